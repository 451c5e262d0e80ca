package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the pilot test frame when it is closed.
 */
final class DialogCloseListener extends WindowAdapter {
	private PilotTestFrame owner;
	DialogCloseListener(PilotTestFrame owner) {
		this.owner = owner;
	}

	public final void windowClosing(WindowEvent event) {
		if (event.getSource() == owner) {
			owner.dispose();
		}
	}
}
