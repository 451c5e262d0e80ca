/*
 * Disposes the owning DiagramFrame when its window is closing; closing events whose source is
 * another window are ignored.
 */
package app.diag;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DiagramWindowAdapter extends WindowAdapter {

	DiagramWindowAdapter(DiagramFrame diagramframe) {
		owner = diagramframe;
	}

	public final void windowClosing(WindowEvent windowevent) {
		Object obj = windowevent.getSource();
		if (obj == owner)
			owner.dispose();
	}

	private DiagramFrame owner;
}
