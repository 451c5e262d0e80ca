/*
 * Read-only Swing table model over two ProjetDemo arrays: junctionHeaders supplies the column
 * count and names, and exchangerRows supplies the rows. Both arrays are read on every call, so
 * each row needs at least as many cells as there are headers, and every header must be a String.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class OptionTableModel extends AbstractTableModel
{
      private ProjetDemo demo;

      OptionTableModel(ProjetDemo demo)
      {
        this.demo = demo;
      }

      public final int getColumnCount() {
        return demo.junctionHeaders.length;
      }

      public final int getRowCount() {
        return demo.exchangerRows.length;
      }

      public final Object getValueAt(int row, int column) {
        return demo.exchangerRows[row][column];
      }

      public final String getColumnName(int column) {
        return (String)demo.junctionHeaders[column];
      }

      public final boolean isCellEditable(int row, int column) {
        return false;
      }
}
