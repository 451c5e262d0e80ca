/*
 * On a double press in the unit's list, finds the source named by the selected row's target
 * through the project and shows it if one is found.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class  ListMouseAdapter extends MouseAdapter {
	private AbstractUnit adaptee;

	ListMouseAdapter(AbstractUnit adaptee_) {adaptee = adaptee_;}

	public final void mousePressed(MouseEvent e) {
	int i;
	int clickCount;

	  Object obj = e.getSource();

	  if (obj == adaptee.unitList) {
		  clickCount = e.getClickCount();
		  // The loop acts only on the index equal to the selected index; with no selection
		  // getSelectedIndex returns -1 and nothing opens.
		  if (clickCount >= 2) {
			  {for (i=0; i<adaptee.unitNames.length; i++){
				  if ((adaptee.unitList.getSelectedIndex()==i)) {
					  	HeatExchanger sBox = adaptee.project.findSourceByName (adaptee.unitTargets[i]);
						if (sBox != null) sBox.setVisible(true);
				  }
				}
			  }
		  }
	  }
  	}
}
