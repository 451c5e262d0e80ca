/*
 * Read-only table model that shows TechnoScreen's observed columns and chart rows, reading both
 * arrays anew through the screen's static accessors on each call, so replaced arrays appear on the
 * next repaint.
 */
package app.valdatec;

import javax.swing.table.AbstractTableModel;

final class NameTableModel extends AbstractTableModel {
	private TechnoScreen screen;

	NameTableModel(final TechnoScreen theScreen) {
		this.screen = theScreen;
	}

	@Override
	public final int getColumnCount() {
		return TechnoScreen.getObservedColumns(this.screen).length;
	}

	@Override
	public final int getRowCount() {
		return TechnoScreen.getChartRows(this.screen).length;
	}

	@Override
	public final Object getValueAt(final int rowIndex,
			final int columnIndex) {
		return TechnoScreen.getChartRows(this.screen)[rowIndex][columnIndex];
	}

	@Override
	public final String getColumnName(final int columnIndex) {
		// The cast holds because the screen builds this array from bundle strings.
		return (String) TechnoScreen.getObservedColumns(this.screen)[columnIndex];
	}

	@Override
	public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
		return false;
	}
}
