/*
 * Handles the OK and Cancel buttons of a RangeDialog. On OK it parses the four fields into the
 * dialog, then stores and validates them. A failure shows the dialog again with the values already
 * stored. Success disposes the dialog and forwards a new event, with this listener as source, to
 * okListener. Any other command just disposes the dialog.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RangeDialogListener implements ActionListener
{
	private RangeDialog dialog;
	
	RangeDialogListener(RangeDialog rangedialog)
	{
		dialog = rangedialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals("OK"))
		{
			dialog.maxPressure = dialog.maxPressField.parseValue();
			dialog.minPressure = dialog.minPressField.parseValue();
			dialog.maxTemp = dialog.maxTempField.parseValue();
			dialog.minTemp = dialog.minTempField.parseValue();
			dialog.storeValues();
			if(!RangeDialog.isValidFor(dialog, true))
			{
				dialog.show();
				return;
			} else
			{
				dialog.dispose();
				if(dialog.okListener != null)
					dialog.okListener.actionPerformed(new ActionEvent(this, e.getID(), e.getActionCommand()));
				return;
			}
		} 
		dialog.dispose();
	}
}

/* vim: set ts=8: */
