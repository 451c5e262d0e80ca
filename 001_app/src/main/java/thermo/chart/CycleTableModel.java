/*
 * Serves the frame's tableData and columnNames to the JTable, reading the frame's fields on every
 * call so a replaced array shows at the next repaint. No cell is editable, so changes come only
 * through the frame's handlers.
 */
package thermo.chart;

import javax.swing.table.AbstractTableModel;

final class CycleTableModel extends AbstractTableModel {
	private CycleManagerFrame frame;

	CycleTableModel(CycleManagerFrame frame) {
		this.frame = frame;
	}

	public final int getColumnCount() {
		return this.frame.columnNames.length;
	}

	public final int getRowCount() {
		return this.frame.tableData.length;
	}

	public final Object getValueAt(int row, int col) {
		return this.frame.tableData[row][col];
	}

	public final String getColumnName(int column) {
		return (String)this.frame.columnNames[column];
	}

	public final boolean isCellEditable(int row, int col) {
		return false;
	}
}
