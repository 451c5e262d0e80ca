/*
 * Sends clicks from DiagramFrame's quit, sort and suppress buttons to the frame's matching
 * methods, comparing the event source by identity; both sort buttons reload the directory listing.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiagramButtonListener implements ActionListener {

	DiagramButtonListener(DiagramFrame diagramframe) {
		owner = diagramframe;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		Object obj = actionevent.getSource();
		if (obj == owner.quitButton)
			owner.dispose();
		else if (obj == owner.sortByDateButton)
			owner.sortByDate();
		else if (obj == owner.sortByNameButton)
			owner.sortByName();
		else if (obj == owner.suppressButton)
			owner.suppressSelected();
	}

	private DiagramFrame owner;
}
