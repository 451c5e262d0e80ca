/*
 * Draws each selection cell of the pressure controller's point table as a new, unlabeled check
 * box, ticked only when the cell value is Boolean.TRUE, and ignores selection and focus.
 */
package app.valdatec;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** class for rendering the Boolean elements of the table*/

final class PressureCheckRenderer
        extends DefaultTableCellRenderer {

    PressureCheckRenderer(PressureDialog dial) {}

    public final Component getTableCellRendererComponent(JTable jtable,
            Object value,
            boolean isSelected, boolean hasFocus,
            int row, int column) {
        return new JCheckBox("", Boolean.TRUE.equals(value));
    }
}
