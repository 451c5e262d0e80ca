/*
 * Read-only Swing table model that serves its column names and cells straight from the owning
 * ElementDialog's downstreamHeaders and downstreamRows fields, so the table always shows whichever
 * row array the dialog currently holds.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class DownstreamTableModel extends AbstractTableModel {
	private ElementDialog owner;
	
	DownstreamTableModel (ElementDialog owner) {
		this.owner = owner;
	}
    
	public final int getColumnCount() {		 
		return owner.downstreamHeaders.length;
	}

	public final int getRowCount() {
		return owner.downstreamRows.length;
	}
	
	public final Object getValueAt(int row, int col) {
		return owner.downstreamRows[row][col];
	}

	public final String getColumnName(int col) {
		return (String)owner.downstreamHeaders[col];
	}
	
	public final boolean isCellEditable(int row, int col) {
		return false;
	}
}
