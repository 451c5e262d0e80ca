/*
 * Disposes the owning DiagnosticFrame when that frame's window is closing; closing events whose
 * source is any other window are ignored.
 */
package app.diag;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ConnexionWindowAdapter extends WindowAdapter {

	ConnexionWindowAdapter(DiagnosticFrame diagnosticframe) {
		owner = diagnosticframe;
	}

	public final void windowClosing(WindowEvent windowevent) {
		Object obj = windowevent.getSource();
		if (obj == owner)
			owner.dispose();
	}

	private DiagnosticFrame owner;
}
