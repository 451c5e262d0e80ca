/*
 * Routes clicks from a unit's two buttons by comparing the event source. The links button opens a
 * new links dialog.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener4 implements ActionListener {
  private AbstractUnit adaptee;

  ButtonActionListener4(AbstractUnit adaptee_) {adaptee = adaptee_;}

  public final void actionPerformed(ActionEvent evt) {
	  Object obj = evt.getSource();

	  if (obj == adaptee.linksButton) {
		  adaptee.openLinks();
	  } else if (obj == adaptee.techDesignButton) {
		  // The external design window is created and registered in project.extras on the first
		  // click only; later clicks show the same instance again.
		  if (adaptee.technoDesign==null) {
			  adaptee.technoDesign = new TechnoDesignExterne(adaptee.project, adaptee);
			  adaptee.project.extras.addElement(adaptee.technoDesign);
		  }
		  adaptee.technoDesign.setVisible(true);
	  }
  }
}
