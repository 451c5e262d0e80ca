/*
 * Routes clicks on a PressureDialog's four buttons, found by comparing the event source, to
 * applyFieldValue, save, delete and refreshTable on that dialog; clicks from other sources do
 * nothing.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PressureButtonListener
        implements ActionListener {

    private PressureDialog dialog;

    PressureButtonListener(PressureDialog dial) {
        dialog = dial;
    }

    public final void actionPerformed(ActionEvent actionevent) {
        Object obj = actionevent.getSource();

        // Action commands are not read; a button is matched by identity only.
        if (obj == dialog.notifyButton) {
            dialog.applyFieldValue();
        } else {
            if (obj == dialog.saveButton) {
                dialog.save();
            } else {
                if (obj == dialog.suppressButton) {
                    dialog.delete();
                } else {
                    if (obj == dialog.updateButton) {
                        dialog.refreshTable();
                    }
                }
            }
        }
    }
}
