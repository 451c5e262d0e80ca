/*
 * Disposes the HumidMixerFrame it was given when a closing event comes from that same frame;
 * events from any other window are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainWindowCloser extends WindowAdapter {
    private HumidMixerFrame target;

    MainWindowCloser(HumidMixerFrame target) {
        this.target = target;
    }

    public final void windowClosing(WindowEvent we) {
        Object source = we.getSource();
        if (source == target) {
		HumidMixerFrame x = target;
                x.dispose();
	}
    }
}
