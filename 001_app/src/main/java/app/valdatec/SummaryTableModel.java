/*
 * Read-only table model over ProjetDemo arrays: columnValues gives the column count and names, and
 * tableData gives the rows. Both are read on every call, so every row needs a cell per column and
 * each column value must be a String.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class SummaryTableModel extends AbstractTableModel
{
      private ProjetDemo demo;

      SummaryTableModel(ProjetDemo demo)
      {
        this.demo = demo;
      }

      public final int getColumnCount() {
        return demo.columnValues.length;
      }

      public final int getRowCount() {
        return demo.tableData.length;
      }

      public final Object getValueAt(int row, int column) {
        return demo.tableData[row][column];
      }

      public final String getColumnName(int column) {
        return (String)demo.columnValues[column];
      }

      public final boolean isCellEditable(int row, int column) {
        return false;
      }
}
