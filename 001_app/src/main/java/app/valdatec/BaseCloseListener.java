/*
 * Disposes its TransfoWindow when that window's own close box is used; closing events from any
 * other source are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class BaseCloseListener extends WindowAdapter {
	private TransfoWindow owner;
	BaseCloseListener(TransfoWindow owner) {
		this.owner = owner;
	}
	public final void windowClosing(WindowEvent e) {
		Object source=e.getSource();
		if (source == owner) {
			TransfoWindow window;
		window=owner;
		window.dispose();
		}
	}
}
