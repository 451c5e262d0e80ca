/*
 * Disposes the settings frame when the user asks to close it; window events from any other source
 * are ignored.
 */
package app.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseListener extends WindowAdapter {
    private SettingsFrame frame;

    CloseListener(SettingsFrame frame) {
        this.frame = frame;
    }

    public final void windowClosing(WindowEvent windowEvent) {
        Object source = windowEvent.getSource();
        if (source == frame) {
            frame.dispose();
        }
    }
}
