/*
 * Read-only table model over the owner's techno data, sized and filled on each call from
 * TechnoScreen.getTechnoColumns and getTechnoRows.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class ResultTableModel3 extends AbstractTableModel
{
	private TechnoScreen owner;
	
	ResultTableModel3(TechnoScreen owner)
	{
		this.owner = owner;
	}
	
	public final int getColumnCount() { return TechnoScreen.getTechnoColumns(owner).length; }
	public final int getRowCount() { return TechnoScreen.getTechnoRows(owner).length; }
	/**
	 * A row index past the current array length throws ArrayIndexOutOfBoundsException.
	 */
	public final Object getValueAt(int row, int column) { return TechnoScreen.getTechnoRows(owner)[row][column]; }
	/**
	 * Each header is cast to String, so a non-String column entry fails here.
	 */
	public final String getColumnName(int column) { return (String) TechnoScreen.getTechnoColumns(owner)[column]; }
	public final boolean isCellEditable(int row, int column) { return false; }
}
