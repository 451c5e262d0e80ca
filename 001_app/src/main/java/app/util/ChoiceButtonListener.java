/*
 * Handles both ListChoiceDialog buttons: OK copies the combo box's current item into the shared
 * static selection and sets selected, any other command clears selected, and both dispose the
 * dialog.
 */
package app.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChoiceButtonListener implements ActionListener {
    private ListChoiceDialog dlg;

    ChoiceButtonListener(ListChoiceDialog paramMessageDialog) {
        dlg = paramMessageDialog;
    }

    public final void actionPerformed(ActionEvent pAE) {
        String str = pAE.getActionCommand();

        if (str.equals("OK_Message")) {
            dlg.selection = (String) dlg.choices.getSelectedItem();
            dlg.selected = true;
        } else {
            dlg.selected = false;
        }

        dlg.dispose();
    }
}
