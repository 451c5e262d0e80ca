/*
 * Read-only table model over the owning DiagnosticFrame's columnNames and tableData arrays. It
 * reads them on every call, so the table shows whichever arrays the owner holds at that moment.
 */
package app.diag;

import javax.swing.table.AbstractTableModel;

final class ConnexionTableModel extends AbstractTableModel {

	ConnexionTableModel(DiagnosticFrame diagnosticframe) {
		owner = diagnosticframe;
	}

	public final int getColumnCount() {
		return owner.columnNames.length;
	}

	public final int getRowCount() {
		return owner.tableData.length;
	}

	public final Object getValueAt(int i, int j) {
		return owner.tableData[i][j];
	}

	public final String getColumnName(int i) {
		return (String) owner.columnNames[i];
	}

	public final boolean isCellEditable(int i, int j) {
		return false;
	}

	private DiagnosticFrame owner;
}
