/*
 * Read-only Swing table model for the upstream table, reading live from the owner's
 * upstreamHeaders and upstreamRows.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class UpstreamTableModel extends AbstractTableModel {
	private ElementDialog owner;
	
	UpstreamTableModel (ElementDialog owner) {
		this.owner = owner;
	}
    
	public final int getColumnCount() {		 
		return owner.upstreamHeaders.length;
	}

	public final int getRowCount() {
		// The row count follows whichever array fillUpstream last stored.
		return owner.upstreamRows.length;
	}
	
	public final Object getValueAt(int row, int col) {
		return owner.upstreamRows[row][col];
	}

	public final String getColumnName(int col) {
		return (String)owner.upstreamHeaders[col];
	}
	
	public final boolean isCellEditable(int row, int col) {
		return false;
	}
}
