/*
 * Exits the program when the license dialog's own window is closing, so dismissing the license
 * without accepting ends the application.
 */
package app.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LicenseDialogCloseListener extends WindowAdapter {
    private LicenseDialog dialog;

    LicenseDialogCloseListener(LicenseDialog pDialog) {
        dialog = pDialog;
    }

    public final void windowClosing(WindowEvent pWE) {
        Object _obj = pWE.getSource();

        if (_obj == dialog) {
            dialog.exitOnClose();
        }
    }
}
