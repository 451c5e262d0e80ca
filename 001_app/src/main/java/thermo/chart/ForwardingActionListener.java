/*
 * Relays button actions from a ColorDialog to the listener stored on it, closing the dialog first
 * when the command is yes.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardingActionListener implements ActionListener {

	private ColorDialog target;
	
	ForwardingActionListener(ColorDialog dialog)
	{
		target= dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
	    if (e.getActionCommand().equals("yes")) {
	        target.dispose();
	    }
		if (target.actionListener != null) {
			// The event is re-sourced to the dialog, keeping its id and command, and is forwarded
			// even after disposal.
			target.actionListener.actionPerformed(new ActionEvent(target, e.getID(), e.getActionCommand()));
		}
	}

}
