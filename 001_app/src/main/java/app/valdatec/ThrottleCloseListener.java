/*
 * Disposes the ThrottleFrame when the user closes that frame itself; closing events from any other
 * window are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ThrottleCloseListener extends WindowAdapter {
	private ThrottleFrame owner;
	ThrottleCloseListener(ThrottleFrame owner) {
		this.owner = owner;
	}
				
	public final void windowClosing(WindowEvent e) {
		Object source=e.getSource();
		if (source == owner) {
			ThrottleFrame frame;
		frame=owner;
		frame.dispose();
		}
	}
}
