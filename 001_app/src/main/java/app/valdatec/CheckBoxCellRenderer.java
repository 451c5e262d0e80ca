/*
 * Draws TechnoScreen table cells as check boxes; the owner argument is not kept.
 */
package app.valdatec;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class CheckBoxCellRenderer extends DefaultTableCellRenderer
{
	CheckBoxCellRenderer(TechnoScreen owner)
	{
	}
	
	public final Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
    // Builds a fresh unlabelled check box for each cell, ticked only when the value equals
    // Boolean.TRUE, so null or any other value shows unticked.
    return new JCheckBox("", Boolean.TRUE.equals(value));
  }
}
