package thermo.chart;

import java.awt.Toolkit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps cycle.description in step with nameField on every document event. The field text itself is never
 * changed here.
 */
final class InputFilterListener implements DocumentListener {
    private GraphFrame owner;

    InputFilterListener(GraphFrame owner) {
        this.owner = owner;
    }

    public final void changedUpdate(DocumentEvent evt) {
        String nameText = owner.nameField.getText();
        // The non-short-circuit | runs both searches. A hit on either forbidden character beeps.
        boolean hasTabOrNewline = nameText.indexOf(owner.forbiddenTab) != -1
                | nameText.indexOf(owner.forbiddenNewline) != -1;

        if (hasTabOrNewline) {
            Toolkit.getDefaultToolkit().beep();
            String cleaned = nameText.replace('\t', ' ');
            // Tabs and newlines become spaces in the stored name only: "a\tb" is kept as "a b".
            owner.cycle.description = cleaned.replace('\n', ' ');
        } else {
            owner.cycle.description = owner.nameField.getText();
        }
    }

    public final void insertUpdate(DocumentEvent evt) {
        String nameText = owner.nameField.getText();
        boolean hasTabOrNewline = nameText.indexOf(owner.forbiddenTab) != -1
                | nameText.indexOf(owner.forbiddenNewline) != -1;

        if (hasTabOrNewline) {
            Toolkit.getDefaultToolkit().beep();
            String cleaned = nameText.replace('\t', ' ');
            owner.cycle.description = cleaned.replace('\n', ' ');
        } else {
            owner.cycle.description = owner.nameField.getText();
        }
    }

    public final void removeUpdate(DocumentEvent evt) {
        String nameText = owner.nameField.getText();
        boolean hasTabOrNewline = nameText.indexOf(owner.forbiddenTab) != -1
                | nameText.indexOf(owner.forbiddenNewline) != -1;

        if (hasTabOrNewline) {
            Toolkit.getDefaultToolkit().beep();
            String cleaned = nameText.replace('\t', ' ');
            owner.cycle.description = cleaned.replace('\n', ' ');
        } else {
            owner.cycle.description = owner.nameField.getText();
        }
    }
}
