/*
 * Routes each button click from a HeatExchanger window to that window's matching action, comparing
 * the event source against the window's button fields in turn. The previous and next buttons close
 * the current window and show the neighbouring exchanger from the project's heatExchangers list,
 * giving it its new position first.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener implements ActionListener {

	private HeatExchanger owner;

	ButtonActionListener (HeatExchanger owner) {
		this.owner = owner;
	}

	// Fonction appelée si appui sur un bouton
    public final void actionPerformed (ActionEvent e) {
	    // Sources are compared by identity, so only the exact button objects held by the window
	    // match; any other source passes every branch and nothing happens.
	    Object obj = e.getSource();
	       // duplicateButton is matched but does nothing.
	       if (obj == owner.hotDisplayButton) {
	          owner.showHotStream();
	       } else if (obj == owner.coldDisplayButton) {
	          owner.showColdStream();
	       } else if (obj == owner.duplicateButton) {
	       } else if (obj == owner.suppressButton) {
	          owner.confirmDelete();
	       } else if (obj == owner.saveButton) {
	          owner.save();
	       } else if (obj == owner.quitButton) {
	          owner.dispose();
	       } else if (obj == owner.calculateButton) {
	           owner.recalculateAndRegister();
           } else if (obj == owner.prevButton) {

               ProjetDemo Owner = owner.project;
               HeatExchanger w = owner;
               // From here on the local owner shadows the field and means the project, while w
               // holds the window.
               ProjetDemo owner = Owner;
               // At index 0 there is no earlier exchanger, so the click is ignored and the window
               // stays open.
               if (w.index > 0) {
                  w.dispose();
                  HeatExchanger other = (HeatExchanger)owner.heatExchangers.elementAt(w.index-1);
                  // The position is set before showing so that the shown window's own prev and
                  // next buttons start from the right place.
                  other.index = w.index-1;
                  other.setVisible(true);
               }
           } else if (obj == owner.nextButton) {
               ProjetDemo Owner = owner.project;
               HeatExchanger w = owner;
               ProjetDemo owner = Owner;
               // With 3 exchangers the last index is 2, so at index 2 the click is ignored.
               if (w.index < owner.heatExchangers.size()-1) {
                  w.dispose();
                  HeatExchanger other = (HeatExchanger)owner.heatExchangers.elementAt(w.index+1);
                  other.index = w.index+1;
                  other.setVisible(true);
               }
           }
	}
}
