/*
 * Read-only Swing table model over the owner's point data: the column count and headers come from
 * TechnoScreen.getPointColumns, and the rows and cells come from getPointRows.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class ParameterTableModel2 extends AbstractTableModel
{
	private TechnoScreen owner;
	
	ParameterTableModel2(TechnoScreen owner)
	{
		this.owner = owner;
	}
	
	public final int getColumnCount() { return TechnoScreen.getPointColumns(owner).length; }
	public final int getRowCount() { return TechnoScreen.getPointRows(owner).length; }
	/**
	 * Rows are re-fetched on every call, so the table reads whatever array the owner currently
	 * holds.
	 */
	public final Object getValueAt(int row, int column) { return TechnoScreen.getPointRows(owner)[row][column]; }
	/**
	 * Each header entry is cast to String, so it must be a String or null.
	 */
	public final String getColumnName(int column) { return (String) TechnoScreen.getPointColumns(owner)[column]; }
	public final boolean isCellEditable(int row, int column) { return false; }
}
