/*
 * Action listener that ignores the panel it is given and does nothing.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EmptyActionListener implements ActionListener
{
	EmptyActionListener(PointEditPanel panel)
	{
	}
	
	public final void actionPerformed(ActionEvent actionEvent)
	{
	}
}
