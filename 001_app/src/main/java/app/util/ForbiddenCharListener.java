/*
 * Beeps whenever the owner's text area contains a newline or a tab after a document change. All
 * three callbacks rescan the whole text, so while such a character is present every later edit,
 * removals included, beeps again until it is gone; the text itself is never changed.
 */
package app.util;

import java.awt.Toolkit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//======================//
// auxiliary class(es)  //
//======================//

final
class ForbiddenCharListener implements DocumentListener {
    private ScrollTextPanel owner;

    ForbiddenCharListener(ScrollTextPanel owner) {
        this.owner = owner;
    }

    public final void changedUpdate(DocumentEvent documentEvent) {
        String text = owner.m_textArea.getText();
        // The non-short-circuit | runs both searches every time; a match for either character
        // gives true.
        boolean fcPresent = ((text.indexOf(owner.newlineString) != -1) |
                (text.indexOf(owner.tabString) != -1));
        if (fcPresent) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public final void insertUpdate(DocumentEvent documentEvent) {
        String text = owner.m_textArea.getText();
        boolean fcPresent = ((text.indexOf(owner.newlineString) != -1) |
                (text.indexOf(owner.tabString) != -1));
        if (fcPresent) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public final void removeUpdate(DocumentEvent documentEvent) {
        String text = owner.m_textArea.getText();
        boolean fcPresent = ((text.indexOf(owner.newlineString) != -1) |
                (text.indexOf(owner.tabString) != -1));
        if (fcPresent) {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
