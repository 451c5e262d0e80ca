/*
 * Read-only table model over the owner's extern data, sized and filled on each call from
 * TechnoScreen.getExternColumns and getExternRows.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class SummaryTableModel2 extends AbstractTableModel
{
	private TechnoScreen owner;
	
	SummaryTableModel2(TechnoScreen owner)
	{
		this.owner = owner;
	}
	
	public final int getColumnCount() { return TechnoScreen.getExternColumns(owner).length; }
	public final int getRowCount() { return TechnoScreen.getExternRows(owner).length; }
	/**
	 * Reads the owner's current rows directly, so a replaced array shows up on the next repaint.
	 */
	public final Object getValueAt(int row, int column) { return TechnoScreen.getExternRows(owner)[row][column]; }
	/**
	 * Each header is cast to String, so a non-String column entry fails here.
	 */
	public final String getColumnName(int column) { return (String) TechnoScreen.getExternColumns(owner)[column]; }
	public final boolean isCellEditable(int row, int column) { return false; }
}
