/*
 * Draws TechnoScreen table cells as plain text labels; the owner argument is not kept.
 */
package app.valdatec;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class LabelCellRenderer extends DefaultTableCellRenderer
{
	LabelCellRenderer(TechnoScreen owner)
	{
	}
	
	public final Component getTableCellRendererComponent( JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column )
	{
                new Boolean(true);
                // Casts the cell value to String, so a non-String value throws ClassCastException.
                return new JLabel( (String) value );
	}
}
