/*
 * Table model that reads and writes the frame's data array directly, taking column names from
 * tableHeaders. Every cell is editable.
 */
package thermo.chart;

import javax.swing.table.AbstractTableModel;

final class ResultTableModel extends AbstractTableModel {
    private GraphFrame owner;

    ResultTableModel(GraphFrame owner) {
        this.owner = owner;
    }

    public final int getColumnCount() {
        // The column count comes from the headers, so each data row needs at least that many
        // entries.
        return owner.tableHeaders.length;
    }

    public final int getRowCount() {
        return owner.data.length;
    }

    public final Object getValueAt(int row, int col) {
        return owner.data[row][col];
    }

    public final String getColumnName(int col) {
        // The header entries may be of any type, and their toString text becomes the column name.
        return owner.tableHeaders[col].toString();
    }

    public final boolean isCellEditable(int row, int col) {
        return true;
    }

    public final void setValueAt(Object value, int row, int col) {
        owner.data[row][col] = value;
    }
}
