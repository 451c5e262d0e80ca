/*
 * Keeps two pairs of selectable buttons on an HxBlockWindow exclusive: parallel with series, and
 * upper with lower constraint. Selecting one clears its partner, but clearing one leaves its
 * partner alone, so both buttons of a pair can end up unselected.
 */
package rg.valdatec.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckBoxListener implements ItemListener {
    private HxBlockWindow frame;

    CheckBoxListener(HxBlockWindow frame) {
        this.frame = frame;
    }

    public final void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        if (source == frame.parallelRadio) {
            // The isSelected check stops the event that the partner's own deselection raises.
            if (frame.parallelRadio.isSelected())
                frame.seriesRadio.setSelected(false);
        } else if (source == frame.seriesRadio) {
            if (frame.seriesRadio.isSelected())
                frame.parallelRadio.setSelected(false);
        } else if (source == frame.upperConstraintRadio) {
            if (frame.upperConstraintRadio.isSelected())
                frame.lowerConstraintRadio.setSelected(false);
        } else if (source == frame.lowerConstraintRadio) {
            if (frame.lowerConstraintRadio.isSelected())
                frame.upperConstraintRadio.setSelected(false);
        }
    }
}
