/*
 * Read-only table model that reads a DividerNode's columnNames and tableData on every call instead
 * of keeping a copy. Row and column counts follow the lengths of those arrays, and no cell is
 * editable.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class ResultTableModel extends AbstractTableModel {
    private DividerNode data;

    ResultTableModel(DividerNode data) {
        this.data = data;
    }

    public final int getColumnCount() {
        return data.columnNames.length;
    }

    public final int getRowCount() {
        return data.tableData.length;
    }

    public final Object getValueAt(int row, int column) {
        return data.tableData[row][column];
    }

    public final String getColumnName(int column) {
        return (String) data.columnNames[column];
    }

    public final boolean isCellEditable(int row, int column) {
        return false;
    }
}
