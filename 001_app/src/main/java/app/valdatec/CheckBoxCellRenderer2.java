/*
 * Renders table cells as a new unlabeled checkbox that is ticked only when the cell value equals
 * Boolean.TRUE; the frame argument is not kept.
 */
package app.valdatec;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class CheckBoxCellRenderer2 extends DefaultTableCellRenderer {
    CheckBoxCellRenderer2(ChartFrame frame) {

    }

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return new JCheckBox("", Boolean.TRUE.equals(value));
    }
}
