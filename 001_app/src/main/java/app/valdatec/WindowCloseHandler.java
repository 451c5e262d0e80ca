/*
 * Disposes the watched mixer window when its own close is requested; close events from any other
 * source are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler extends WindowAdapter {

    private MixerExterne mixer;

    WindowCloseHandler(MixerExterne mixer) {
		this.mixer = mixer;
    }

    public final void windowClosing(WindowEvent windowEvent) {
		Object object;
		if ((object = windowEvent.getSource()) == mixer)
			mixer.dispose();
    }
}
