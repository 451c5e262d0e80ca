/*
 * Closes the parameter settings frame by disposing it when its own window-close request arrives;
 * close events from any other window are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ParamSettingsWindowListener
        extends WindowAdapter {

    private LicenseFrame2 dialog;

    ParamSettingsWindowListener(LicenseFrame2 frame) {
        dialog = frame;
    }

    public final void windowClosing(WindowEvent windowevent) {
        Object obj = windowevent.getSource();

        if (obj == dialog) {
            dialog.dispose();
        }
    }
}
