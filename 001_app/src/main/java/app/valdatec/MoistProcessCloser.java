/*
 * Disposes the MoistProcessFrame it was built with when that frame fires a closing event; closing
 * events from other sources do nothing.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MoistProcessCloser extends WindowAdapter {
    private MoistProcessFrame target;

    MoistProcessCloser(MoistProcessFrame target) {
        this.target = target;
    }

    public final void windowClosing(WindowEvent we) {
        Object source = we.getSource();
        if (source == target) {
		MoistProcessFrame x = target;
                x.dispose();
	}
    }
}
