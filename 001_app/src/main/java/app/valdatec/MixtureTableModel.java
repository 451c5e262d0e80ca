/*
 * Presents the editor's tableData and columnNames to the JTable without copying them, so cell
 * edits are written straight into the editor's array. The column count and headers follow
 * columnNames, and the name column cannot be edited.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class MixtureTableModel extends AbstractTableModel {
    private MixtureEditor ed;

    MixtureTableModel(MixtureEditor ed)
    {
        this.ed = ed;
    }

    public final int getColumnCount() {
        return ed.columnNames.length;
    }

    public final int getRowCount() {
        return ed.tableData.length;
    }

    public final Object getValueAt(int row, int col) {
        return ed.tableData[row][col];
    }

    public final String getColumnName(int c) {
        return (String) ed.columnNames[c];
    }

    /**
     * The class is read from row 0, so tableData must have at least one row with non-null values.
     */
    public final Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
    }

    public final boolean isCellEditable(int row, int col) {
        // We may want col to point the selected substance... but no!

        if (col == 0)
            return false;

        return true;
    }

    /**
     * No change event is fired; the value is only stored in the editor's array.
     */
    public final void setValueAt(Object value, int row, int col) {

        ed.tableData[row][col] = value;
    }
}
