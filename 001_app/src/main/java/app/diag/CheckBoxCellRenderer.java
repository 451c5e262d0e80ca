/*
 * Renders every cell as a new JCheckBox with no label, ticked only when the cell value equals
 * Boolean.TRUE; selection and focus flags are ignored.
 */
package app.diag;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class CheckBoxCellRenderer extends DefaultTableCellRenderer {

	CheckBoxCellRenderer(DiagnosticFrame diagnosticframe) {
	}

	public final Component getTableCellRendererComponent(JTable jtable,
			Object obj, boolean flag, boolean flag1, int i, int j) {
		return new JCheckBox("", Boolean.TRUE.equals(obj));
	}
}
