package app.diag;

import javax.swing.table.AbstractTableModel;

/**
   Class derived from the class AbstractTableModel allowing to give specific characteristic to window.
*/
final class SelectionTableModel extends AbstractTableModel 
{
  private SelectionFrame frame;

  SelectionTableModel(SelectionFrame fr)
  {
    // Holds the frame so that each call reads the frame's current arrays.
    super();
    frame = fr;
  }

  /**
     Returns the number of column
  */
  public final  int getColumnCount() 
  {
    return frame.columnNames.length;
  }

  /**
     Returns the number of row
  */
  public final  int getRowCount() 
  {
    // tableData is swapped as a whole by refreshTable(), so the row count always matches the last
    // rebuild.
    return frame.tableData.length;
  }
  /**
     Returns the value of the cell corresponding to the rowIndex and columnIndex sent in argument.
  */
  public final Object getValueAt(int rowIndex, int columnIndex) 
  {
    return frame.tableData[rowIndex][columnIndex];
  }
  /**
     Returns the name of the columnIndex has sent in argument.
  */
  public final String getColumnName(int columnIndex)
  {
    return (String) frame.columnNames[columnIndex];
  }

  public final boolean isCellEditable(int rowIndex, int mColIndex) 
  {
    // Cells are read-only; rows change only through the frame's buttons.
    return false;
  }
}
