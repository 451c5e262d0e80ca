/*
 * Read-only model over DiagramFrame's columnNames and cells arrays, read on every call; the row
 * count follows whichever cells array loadDiagrams last built.
 */
package app.diag;

import javax.swing.table.AbstractTableModel;

final class DiagramTableModel extends AbstractTableModel {

	DiagramTableModel(DiagramFrame diagramframe) {
		owner = diagramframe;
	}

	public final int getColumnCount() {
		return owner.columnNames.length;
	}

	public final int getRowCount() {
		return owner.cells.length;
	}

	public final Object getValueAt(int i, int j) {
		return owner.cells[i][j];
	}

	public final String getColumnName(int i) {
		return (String) owner.columnNames[i];
	}

	public final boolean isCellEditable(int i, int j) {
		return false;
	}

	private DiagramFrame owner;
}
