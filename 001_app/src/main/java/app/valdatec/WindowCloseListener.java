/*
 * Disposes the TransfoFrame it was built for when that window is closing; closing events from any
 * other source are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
	WindowCloseListener(TransfoFrame adaptee) {
		this.adaptee = adaptee;
    }
	public final void windowClosing(WindowEvent e) {
		Object object = e.getSource();
		if (object == adaptee) {
			adaptee.dispose();
		}
	}
	private TransfoFrame adaptee;
}
