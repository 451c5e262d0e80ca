/*
 * Handles both buttons of the settings frame by source identity: OK saves, which also hides the
 * frame, while Cancel only hides it, leaving in place any statics the item listener already
 * changed.
 */
package app.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkCancelListener implements ActionListener {
    private SettingsFrame frame;

    OkCancelListener(SettingsFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent event) {
        Object eventSource = event.getSource();
        if (eventSource == frame.okButton) {
            frame.saveGlobalProperties();
        } else if (eventSource == frame.cancelButton) {
            frame.setVisible(false);
        }
    }
}
