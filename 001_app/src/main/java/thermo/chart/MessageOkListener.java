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

			window.selectionDialog.updateSelection ();

			/*
			 * Check if label has been entered.
			 */

			if (window.selectionDialog.selector.selectedNode != null) {

				// Without entered text, an empty string and selection 0 are stored.
				window.selectedName = window.selectionDialog.selector.selectedNode.toString ();
				window.selectedType = window.selectionDialog.result_type;

			} // if
			else {

				window.selectedName = "";
				window.selectedType = 0;

			} // else

		} // if
		// Any other button (cancel) clicked
		else {

			// Any command other than "OK_Message" counts as cancel and clears both pending values.
			window.cancelled = true;
			window.selectedName = "";
			window.selectedType = 0;

		} // else

	} // actionPerformed

} // MessageOkListener
