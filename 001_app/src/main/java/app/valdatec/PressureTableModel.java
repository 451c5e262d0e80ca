package app.valdatec;

import javax.swing.table.AbstractTableModel;

/** class for the model of table of points*/

final class PressureTableModel extends AbstractTableModel {

    private PressureDialog dialog;

    /**
     * Keeps a reference, not a copy, so row count and cells follow the dialog's current tableData
     * array.
     */
    PressureTableModel(PressureDialog dial) {
        dialog = dial;
    }
    /** @return the number of columns of the table. */

    public final int getColumnCount() {
        return dialog.columnNames.length;
    }
    /** @return the number of rows of the table. */

    public final int getRowCount() {
        return dialog.tableData.length;
    }
    /** @return the value at the position (i,j) of the table.
        @param i is the index of the row
        @param j is the index of the column. */

    public final Object getValueAt(int i, int j) {
        return dialog.tableData[i][j];
    }
    /** @return the name of the column. */

    public final String getColumnName(int i) {
        return (String) dialog.columnNames[i];
    }
    /** @return false because the table cannot be edited. */

    public final boolean isCellEditable(int i, int j) {
        // Read-only: clicking a check box never changes a point's selection.
        return false;
    }
}
