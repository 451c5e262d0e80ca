/*
 * Read-only table model over NodeFrame.rows and columnNames. Each call reads the current arrays,
 * so the array that refreshRows swaps in is what the table sees next. Each row needs as many
 * entries as there are column names.
 */
package rg.valdatec.gui;

import javax.swing.table.AbstractTableModel;

final class NodeTableModel
    extends AbstractTableModel
{
    private NodeFrame frame;

    NodeTableModel(NodeFrame frame)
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
        return frame.rows.length;
    }

    public final Object getValueAt(int r, int c)
    {
        return frame.rows[r][c];
    }

    public final String getColumnName (int col)
    {
        return (String)frame.columnNames[col];
    }

    public final boolean isCellEditable (int r, int c)
    {
        return false;
    }
}
