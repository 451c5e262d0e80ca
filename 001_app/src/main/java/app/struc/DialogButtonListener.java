/*
 * Handles the OK and Cancel buttons of a PanelSizeFrame. OK parses the width and height fields
 * with NumericUtils.parseInt, passes both to StrucState.setDrawingSize and closes the dialog,
 * while Cancel closes it without applying anything.
 */
package app.struc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.util.NumericUtils;

final class DialogButtonListener implements ActionListener {
    private PanelSizeFrame dialog;

    DialogButtonListener(PanelSizeFrame dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // Events from any other source fall through both branches and are ignored.
        if (source == dialog.okButton) {
            PanelSizeFrame dialog = this.dialog;
            StrucState
                    .setDrawingSize(
                            NumericUtils.parseInt(dialog.widthField.getText()),
                            NumericUtils.parseInt(dialog.heightField.getText()));
            dialog.dispose();
        } else if (source == dialog.cancelButton) {
            PanelSizeFrame dialog = this.dialog;
            dialog.dispose();
        }
    }
}
