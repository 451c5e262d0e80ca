/*
 * Disposes the unit when its own window is closing; closing events from any other source are
 * ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {
	private AbstractUnit adaptee;

    WindowCloseAdapter(AbstractUnit adaptee_) {adaptee = adaptee_;}

	public final void windowClosing(WindowEvent e) {
		Object obj = e.getSource();
		if (obj == adaptee) {adaptee.dispose();}
	}
}
