/*
 * Read-only table model over ProjetDemo arrays: pointHeaders gives the column count and names, and
 * pipeRows gives the rows. The arrays are read on every call, so each row needs a cell per header
 * and every header must be a String.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class ResultTableModel2 extends AbstractTableModel
{
      private ProjetDemo demo;

      ResultTableModel2(ProjetDemo demo)
      {
        this.demo = demo;
      }

      public final int getColumnCount() {
        return demo.pointHeaders.length;
      }

      public final int getRowCount() {
        return demo.pipeRows.length;
      }

      public final Object getValueAt(int row, int column) {
        return demo.pipeRows[row][column];
      }

      public final String getColumnName(int column) {
        return (String)demo.pointHeaders[column];
      }

      public final boolean isCellEditable(int row, int column) {
        return false;
      }
}
