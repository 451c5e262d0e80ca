/*
 * Disposes the PanelSizeFrame it was built with when that frame is being closed, and ignores
 * closing events from any other window.
 */
package app.struc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogWindowListener2 extends WindowAdapter {
    private PanelSizeFrame dialog;

    DialogWindowListener2(PanelSizeFrame dialog) {
        this.dialog = dialog;
    }

    public final void windowClosing(WindowEvent event) {
        if (event.getSource() == dialog) {
            PanelSizeFrame dialog = this.dialog;
            dialog.dispose();
        }
    }
}
