/*
 * Reacts to state changes of settings-frame controls. Most branches copy the control's state into
 * a NumericUtils static at once, so those changes hold even if the frame is later cancelled. The
 * unit combo instead converts the exergy field's shown value, and the tools and HP-chart
 * checkboxes are left for saveGlobalProperties to read.
 */
package app.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.diag.DiagramState;
import app.valdatec.Projet;

final class SettingsItemListener implements ItemListener {
    private SettingsFrame frame;

    SettingsItemListener(SettingsFrame owner) {
        frame = owner;
    }

    public final void itemStateChanged(ItemEvent itemEvent) {
        Object source = itemEvent.getSource();
        if (source == frame.unitCombo) {
            String unit = (String) (frame.unitCombo.getSelectedItem());
            // While "K" is the selected item the parsed value gets 136.575 added, otherwise
            // subtracted; this branch runs for every item event the combo sends, and parseValue
            // may show dialogs first.
            double expa = frame.exergyField.parseValue();
            if (unit.equals("K")) { // C unit displayed
                frame.exergyField.setValue(expa + 136.575);
            } else { // K unit displayed
                frame.exergyField.setValue(expa - 136.575);
            }
        } else if (source == frame.recalcDetailsCheck) {
            NumericUtils.displayDetails = (frame.recalcDetailsCheck.isSelected());
            // DiagramState.project must be set before this box is toggled, or the call throws
            // NullPointerException.
            Projet proj = DiagramState.project;
            proj.setToolsVisible(NumericUtils.displayDetails);
        } else if (source == frame.volumicCheck) {
            NumericUtils.displayVolumicFlows = (frame.volumicCheck.isSelected());
        } else if (source == frame.energyAccuracyCombo) {
            // The combo holds five entries, so the stored accuracy is its position, 0 to 4.
            NumericUtils.displayAccuracy = frame.energyAccuracyCombo.getSelectedIndex();
        } else if (source == frame.efficiencyAccuracyCombo) {
            NumericUtils.effDisplayAccuracy = frame.efficiencyAccuracyCombo.getSelectedIndex();
        } else if (source == frame.techToolsCheck || source == frame.hpGasCheck) {
            // can do nothing
        } else if (source == frame.specificUnitsCheck) {
            NumericUtils.displaySpecificUnits = frame.specificUnitsCheck.isSelected();
        }
    }
}
