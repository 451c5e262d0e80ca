/*
 * Table model with no storage of its own: it reads and writes the owning composition dialog's
 * columnNames and rows arrays directly, so edits land in the dialog's shared data. Every cell is
 * editable.
 */
package thermo.chart;

import javax.swing.table.AbstractTableModel;

final class DataTableModel extends AbstractTableModel {
    private CompositionDialog owner;

    DataTableModel(CompositionDialog owner) {
        this.owner = owner;
    }

    public final int getColumnCount() {
        return owner.columnNames.length;
    }

    public final int getRowCount() {
        return owner.rows.length;
    }

    public final Object getValueAt(int row, int col) {
        return owner.rows[row][col];
    }

    public final String getColumnName(int col) {
        return (String) owner.columnNames[col];
    }

    /**
     * The class comes from the cell in row 0, so this needs at least one row and a non-null value
     * in that column.
     */
    public final Class getColumnClass(int col) {
        return getValueAt(0, col).getClass();
    }

    public final boolean isCellEditable(int row, int col) {
        return true;
    }

    public final void setValueAt(Object value, int row, int col) {
        owner.rows[row][col] = value;
    }
}
