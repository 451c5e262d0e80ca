/*
 * Read-only table model that fetches column names, row count and cell values from the ChartFrame's
 * columnNames and tableData on every call, so the table follows whatever arrays the frame
 * currently holds.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class PointTableModel extends AbstractTableModel {
    PointTableModel(ChartFrame chartFrame) {

        frame = chartFrame;
    }

    public final int getColumnCount() {
        return frame.columnNames.length;
    }

    public final int getRowCount() {
        return frame.tableData.length;
    }

    public final Object getValueAt(int row, int column) {
        return frame.tableData[row][column];
    }

    public final String getColumnName(int column) {
        return (String) frame.columnNames[column];
    }

    public final boolean isCellEditable(int row, int column) {
        return false;
    }

    private ChartFrame frame;
}
