package app.corps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Implements the <code>ActionListener</code> interface for the ok button contained in the selection dialog.
 */
final class DialogOkListener implements ActionListener {

	private SelectionDialog _dialog;

	DialogOkListener(SelectionDialog dialog) {
		_dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		// Disposed before forwarding; the event is re-sent with the dialog as source and the
		// original command kept, so listeners can tell OK from Cancel.
		_dialog.dispose();
		if (_dialog.listener != null) {
			_dialog.listener.actionPerformed(new ActionEvent(_dialog, e.getID(), e.getActionCommand()));
		}
	}
}
