/*
 * Read-only table model over ProjetDemo arrays: columnTitles gives the column count and names, and
 * nodeRows gives the rows. The arrays are read afresh on each call, so every row needs a cell per
 * title and every title must be a String.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class ProjectTableModel2 extends AbstractTableModel
{
      private ProjetDemo demo;

      ProjectTableModel2(ProjetDemo demo)
      {
        this.demo = demo;
      }

      public final int getColumnCount() {
        return demo.columnTitles.length;
      }

      public final int getRowCount() {
        return demo.nodeRows.length;
      }

      public final Object getValueAt(int row, int column) {
        return demo.nodeRows[row][column];
      }

      public final String getColumnName(int column) {
        return (String)demo.columnTitles[column];
      }

      public final boolean isCellEditable(int row, int column) {
        return false;
      }
}
