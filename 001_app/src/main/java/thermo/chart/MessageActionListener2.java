package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Processes selection by user in dialog box.
 */

final class MessageActionListener2 implements ActionListener {

	private GasDiagram window;

	MessageActionListener2 (GasDiagram window) {

		this.window = window;

	}
	//MessageActionListener2

	/*
	 * Listens for messages triggered from dialog.
	 */

	public final void actionPerformed (ActionEvent event) {

		// Button "OK" clicked ?

		if (event.getActionCommand ().equals ("OK_Message")) {

			// Evaluate subdialog and set new string to be flagged:

			window.selectionDialog.updateSelection ();
			// The pending selection is replaced only on OK; cancel leaves it as it was.
			window.selectedName = window.selectionDialog.selector.selectedNode == null ? "" : window.selectionDialog.selector.selectedNode.toString ();
			window.selectedType = window.selectionDialog.result_type;

		} // if

		// Button "Annuler" (cancel) clicked ?

		if (event.getActionCommand ().equals (GraphFrame.labelBundle.getString ("Annuler"))) {

			// Cancel is recognised by the localized button text, so the cancel button's action
			// command must match that bundle entry.
			window.cancelled = true;
			window.selectedName = "";

		} // if

	} // actionPerformed

} // MessageActionListener2
