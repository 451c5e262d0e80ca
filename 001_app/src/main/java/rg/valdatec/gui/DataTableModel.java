/*
 * Read-only table model over HxBlockWindow.tableData and columnNames. Every call reads those
 * fields again, so assigning new arrays there changes what the table reports. Column names must be
 * Strings, or the cast throws ClassCastException.
 */
package rg.valdatec.gui;

import javax.swing.table.AbstractTableModel;

final class DataTableModel
    extends AbstractTableModel
{
    private HxBlockWindow frame;

    DataTableModel(HxBlockWindow frame)
    {
        super();
        this.frame = frame;
    }

    public final int getColumnCount()
    {
        return frame.columnNames.length;
    }

    public final int getRowCount()
    {
        return frame.tableData.length;
    }

    public final Object getValueAt(int r, int c)
    {
        return frame.tableData[r][c];
    }

    public final String getColumnName(int col)
    {
        return (String)frame.columnNames[col];
    }

    public final boolean isCellEditable(int r, int c)
    {
        return false;
    }
}
