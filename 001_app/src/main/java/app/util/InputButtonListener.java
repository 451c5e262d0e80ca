/*
 * Handles both InputDialog buttons: OK copies the dialog's live text into the static result and
 * sets confirmed, and any other command clears confirmed. Either way, disposing the dialog ends
 * its modal wait so prompt can read the outcome.
 */
package app.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InputButtonListener implements ActionListener {
    private InputDialog dlg;

    InputButtonListener(InputDialog paramMessageDialog) {
        dlg = paramMessageDialog;
    }

    public final void actionPerformed(ActionEvent pAE) {
        String str = pAE.getActionCommand();

        if (str.equals("OK_Message")) {
            dlg.result = dlg.text;
            dlg.confirmed = true;
        } else {
            dlg.confirmed = false;
        }

        dlg.dispose();
    }
}
