package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a point window when its own closing event comes.
 */
final class WindowClosedListener extends WindowAdapter {
	private PointWindow owner;

	WindowClosedListener(PointWindow owner) {
		this.owner = owner;
	}

	public final void windowClosing(WindowEvent e) {
		if (e.getSource() == owner) {
			owner.dispose();
		}
	}
}
