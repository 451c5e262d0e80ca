package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  This class implements the action listener for clicks on a button
 *  of the axis dialog.
 */

final class AxisDialogActionListener implements ActionListener {

	private AxisSettingsDialog dialog;

	/*
	 * Here the reference is kept to attach local methods to this dialog.
	 */


	AxisDialogActionListener (AxisSettingsDialog myDialog) {

		this.dialog = myDialog;

	} // AxisDialogActionListener

	/*
	 *  Reaction to button.
	 */
	public final void actionPerformed (ActionEvent event) {

		// Any other command, including the cancel button's, closes the dialog without committing.
		if (event.getActionCommand ().equals ("OK")) {

			// collectValues sets clamped and the transients, which the test below relies on.
			AxisSettingsDialog.collectValues (dialog);

			/*
			 * Check whether everything is within range.
			 * If not, show erroneous parameters again.
			 */

			if ((dialog.clamped == true) || (!AxisSettingsDialog.validateDialog (dialog, true))) {

				// A reset entry keeps the dialog open even when the ranges pass, so the user sees
				// the replaced values; validateDialog is not called then.
				dialog.show ();

			} // if
			else {

				// Disposed before notifying, and the forwarded event names this listener as its
				// source rather than the button.
				dialog.dispose ();

				if (dialog.okListener != null) {

					dialog.okListener.actionPerformed (new ActionEvent (this, event.getID (), event.getActionCommand ()));

				} // if

			} // else

		} // if
		else { // cancel

			dialog.dispose ();

		} // else

	} // actionPerformed

} // AxisDialogActionListener
