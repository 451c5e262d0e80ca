/*
 * Closing the input dialog's window hides and disposes it and resets confirmed and result, so
 * prompt returns null exactly as it does after cancel.
 */
package app.util;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class InputWindowListener extends WindowAdapter {
    InputWindowListener(InputDialog dlg) {
    }

    public final void windowClosing(WindowEvent paramWindowEvent) {
        Window localWindow = paramWindowEvent.getWindow();
        localWindow.setVisible(false);
        localWindow.dispose();
        InputDialog.confirmed = false;
        InputDialog.result = null;
    }
}
