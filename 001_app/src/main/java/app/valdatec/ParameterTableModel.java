/*
 * Read-only table model over ProjetDemo arrays: nodeRow gives the column count and names, and
 * processRows gives the rows. The arrays are read on each call, so each row needs a cell for every
 * column and each header must be a String.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class ParameterTableModel extends AbstractTableModel
{
      private ProjetDemo demo;

      ParameterTableModel(ProjetDemo demo)
      {
        this.demo = demo;
      }

      public final int getColumnCount() {
        return demo.nodeRow.length;
      }

      public final int getRowCount() {
        return demo.processRows.length;
      }

      public final Object getValueAt(int row, int column) {
        return demo.processRows[row][column];
      }

      public final String getColumnName(int column) {
        return (String)demo.nodeRow[column];
      }

      public final boolean isCellEditable(int row, int column) {
        return false;
      }
}
