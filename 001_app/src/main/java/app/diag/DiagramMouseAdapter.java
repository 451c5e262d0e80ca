/*
 * Passes every mouse press to DiagramFrame.openDiagram, which itself checks the click count and
 * that the table is the source.
 */
package app.diag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DiagramMouseAdapter extends MouseAdapter {

	DiagramMouseAdapter(DiagramFrame diagramframe) {
		owner = diagramframe;
	}

	public final void mousePressed(MouseEvent mouseevent) {
		Object obj = mouseevent.getSource();
		owner.openDiagram(mouseevent);
	}

	private DiagramFrame owner;
}
