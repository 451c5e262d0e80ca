/*
 * Copies the title field's whole text into the frame's cycle title on every insert, removal or
 * attribute change, so the title always matches what is typed.
 */
package thermo.chart;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextChangeListener implements DocumentListener {
    private GraphFrame owner;

    TextChangeListener(GraphFrame owner) {
        this.owner = owner;
    }

    public final void changedUpdate(DocumentEvent evt) {
        owner.setCycleTitle(owner.titleField.getText());
    }

    public final void insertUpdate(DocumentEvent evt) {
        owner.setCycleTitle(owner.titleField.getText());
    }

    public final void removeUpdate(DocumentEvent evt) {
        owner.setCycleTitle(owner.titleField.getText());
    }
}
