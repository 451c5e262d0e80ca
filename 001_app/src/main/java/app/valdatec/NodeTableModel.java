/*
 * Read-only table model that reads its columns and cells directly from the owning NodeFrame's
 * columnNames and tableData, so the JTable shows whatever refreshTable last built.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class NodeTableModel extends AbstractTableModel
{
    private NodeFrame owner;

    
    NodeTableModel(NodeFrame nodeframe)
    {
        owner = nodeframe;
    }


    public final int getColumnCount()
    {
        return owner.columnNames.length;
    }


    public final int getRowCount()
    {
        return owner.tableData.length;
    }


    public final Object getValueAt(int row, int col)
    {
        return owner.tableData[row][col];
    }


    public final String getColumnName(int col)
    {
        return (String)owner.columnNames[col];
    }


    public final boolean isCellEditable(int i, int j)
    {
        return false;
    }
}
