/*
 * Disposes the license frame when its own window is closing, without exiting the program as the
 * license dialog does.
 */
package app.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LicenseFrameListener extends WindowAdapter {
    private LicenseFrame frame;

    LicenseFrameListener(LicenseFrame fr) {
        frame = fr;
    }

    public final void windowClosing(WindowEvent pWE) {
        Object _obj = pWE.getSource();

        if (_obj == frame) {
            frame.dispose();
        }
    }
}
