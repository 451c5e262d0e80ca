package app.struc;

import javax.swing.table.AbstractTableModel;

/** Read-only table model over the frame's column names and data. */
final class ResultsTableModel extends AbstractTableModel {
  private ExergyBalanceFrame frame;

  ResultsTableModel(ExergyBalanceFrame p) {
    frame = p;
  }

  public final int getColumnCount() {
    // Counts are read live from the frame, so replacing tableData changes the row count without
    // any model update.
    return frame.columnNames.length;
  }

  public final int getRowCount() {
    return frame.tableData.length;
  }

  public final Object getValueAt(int row, int col) {
    return frame.tableData[row][col];
  }

  /** Header text of the given column. */
  public final String getColumnName(int col) {
    return (String)frame.columnNames[col];
  }

  public final boolean isCellEditable(int row, int col) {
    // Every cell is read-only; the table only displays computed results.
    return false;
  }
}
