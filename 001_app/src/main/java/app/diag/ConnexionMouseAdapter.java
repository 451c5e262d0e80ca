/*
 * Passes every mouse press, from any component it is registered on, to the owning
 * DiagnosticFrame's handleTableClick.
 */
package app.diag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ConnexionMouseAdapter extends MouseAdapter {

	ConnexionMouseAdapter(DiagnosticFrame diagnosticframe) {
		owner = diagnosticframe;
	}

	public final void mousePressed(MouseEvent mouseevent) {
		Object obj = mouseevent.getSource();
		owner.handleTableClick(mouseevent);
	}

	private DiagnosticFrame owner;
}
