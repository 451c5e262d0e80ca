/*
 * Draws the third column, which marks the chart's current cycle, as a new checkbox that is ticked
 * only for a Boolean.TRUE cell.
 */
package thermo.chart;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class ActiveRenderer extends DefaultTableCellRenderer {
	ActiveRenderer(CycleManagerFrame frame) {
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		return new JCheckBox("", Boolean.TRUE.equals(value));
	}
}
