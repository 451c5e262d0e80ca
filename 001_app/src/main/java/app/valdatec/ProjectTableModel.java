/*
 * Exposes the browser's rows and columnNames to the JTable without copying, so a reload that
 * replaces rows shows up on the next repaint; no cell can be edited.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;


final class ProjectTableModel extends AbstractTableModel {
	private ProjectBrowser adaptee;
	ProjectTableModel (ProjectBrowser adaptee_) {this.adaptee = adaptee_; }

	public final int getColumnCount() { return adaptee.columnNames.length; }

	public final int getRowCount() { return adaptee.rows.length;}

	public final Object getValueAt(int row, int col) {return adaptee.rows[row][col]; }

	public final String getColumnName(int col) {return (String)adaptee.columnNames[col]; }

	public final boolean isCellEditable(int row, int col)
        {return false; }
}
