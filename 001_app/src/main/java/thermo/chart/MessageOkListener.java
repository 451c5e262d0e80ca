package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Processes selection by user in dialog box.
 */

final class MessageOkListener implements ActionListener {

	private GasDiagram window;

	MessageOkListener (GasDiagram window) {

		this.window = window;

	}
	//MessageOkListener

	/**
	 * Listens for messages triggered from dialog.
	 */
	public final void actionPerformed (ActionEvent event) {

		/*
		 * Button "OK" clicked ?
		 */

		if (event.getActionCommand ().equals ("OK_Message")) {

			/*
			 * Evaluate subdialog and set new string to be flagged:
			 */

			window.selectDialog.confirm ();

			/*
			 * Check if label has been entered.
			 */

			if (window.selectDialog.selection.text != null) {

				// Without entered text, an empty string and selection 0 are stored.
				window.pendingText = window.selectDialog.selection.text.toString ();
				window.pendingSelection = window.selectDialog.chosenValue;

			} // if
			else {

				window.pendingText = "";
				window.pendingSelection = 0;

			} // else

		} // if
		// Any other button (cancel) clicked
		else {

			// Any command other than "OK_Message" counts as cancel and clears both pending values.
			window.cancelled = true;
			window.pendingText = "";
			window.pendingSelection = 0;

		} // else

	} // actionPerformed

} // MessageOkListener
