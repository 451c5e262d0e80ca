package app.corps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Implements the <code>ActionListener</code> interface for the delete button contained in the selection dialog.
 */
final class DeleteListener implements ActionListener {

	private SelectionDialog _dialog;

	DeleteListener(SelectionDialog dialog) {
		_dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		// The dialog stays open; the deletion uses whatever tree node is selected at this moment.
		_dialog.deleteSelected();
	}
}
