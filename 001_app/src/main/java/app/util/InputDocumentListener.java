/*
 * Keeps InputDialog.text equal to the field's contents: all three document callbacks reread the
 * whole text, so insertions, removals and attribute changes all leave text current for the OK
 * handler.
 */
package app.util;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class InputDocumentListener implements DocumentListener {
    private InputDialog dlg;

    InputDocumentListener(InputDialog paramMessageDialog) {
        dlg = paramMessageDialog;
    }

    public final void changedUpdate(DocumentEvent paramDocumentEvent) {
        dlg.text = dlg.input.getText();
    }

    public final void insertUpdate(DocumentEvent paramDocumentEvent) {
        dlg.text = dlg.input.getText();
    }

    public final void removeUpdate(DocumentEvent paramDocumentEvent) {
        dlg.text = dlg.input.getText();
    }
}
