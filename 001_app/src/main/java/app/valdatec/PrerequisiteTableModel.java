/*
 * Read-only Swing table model for the prerequisite table; column names and cells come live from
 * the owner's prerequisiteHeaders and prerequisiteRows.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class PrerequisiteTableModel extends AbstractTableModel {
	private ElementDialog owner;
	
	PrerequisiteTableModel (ElementDialog owner) {
		this.owner = owner;
	}
    
	public final int getColumnCount() {		 
		return owner.prerequisiteHeaders.length;
	}

	public final int getRowCount() {
		return owner.prerequisiteRows.length;
	}
	
	public final Object getValueAt(int row, int col) {
		return owner.prerequisiteRows[row][col];
	}

	public final String getColumnName(int col) {
		// The cast requires every header entry to be a String.
		return (String)owner.prerequisiteHeaders[col];
	}
	
	public final boolean isCellEditable(int row, int col) {
		return false;
	}
}
