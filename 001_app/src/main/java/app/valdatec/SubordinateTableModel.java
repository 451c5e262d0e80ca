/*
 * Read-only Swing table model for the subordinate table; it reads the owner's subordinateHeaders
 * and subordinateRows on every call.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class SubordinateTableModel extends AbstractTableModel {
	private ElementDialog owner;
	
	SubordinateTableModel (ElementDialog owner) {
		this.owner = owner;
	}
    
	public final int getColumnCount() {		 
		return owner.subordinateHeaders.length;
	}

	public final int getRowCount() {
		return owner.subordinateRows.length;
	}
	
	public final Object getValueAt(int row, int col) {
		return owner.subordinateRows[row][col];
	}

	public final String getColumnName(int col) {
		return (String)owner.subordinateHeaders[col];
	}
	
	/**
	 * Always false, so double clicks reach handleMouse instead of starting an edit.
	 */
	public final boolean isCellEditable(int row, int col) {
		return false;
	}
}
