/*
 * Disposes the PressureDialog it was built for when that dialog's window-closing event arrives;
 * other sources are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ClosingWindowListener extends WindowAdapter {
	private PressureDialog owner;

	ClosingWindowListener(PressureDialog windowOwner) {
		owner = windowOwner;
	}

	public final void windowClosing(WindowEvent we) {
		Object X = we.getSource();

		if (X == owner) {
			PressureDialog frame = owner;
			frame.dispose();
		}
	}
}
