/*
 * Disposes a ClassViewerFrame when that frame's own window-closing event arrives; closing events
 * from other windows are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener2 extends WindowAdapter {
	private ClassViewerFrame owner;
	WindowCloseListener2(ClassViewerFrame owner) {
		this.owner = owner;
	}
	public final void windowClosing(WindowEvent e) {
		Object obj = e.getSource();
		if (obj == owner) {
			owner.dispose();
		}
	}
}
