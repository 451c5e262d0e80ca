package app.corps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Implements the <code>ActionListener</code> interface for the ok button contained in this panel.
 */
final class OkButtonListener implements ActionListener {

	private SubstanceFrame _adaptee;

	OkButtonListener(SubstanceFrame frame) {
		_adaptee = frame;
	}

	public final void actionPerformed(java.awt.event.ActionEvent event) {
		Object object = event.getSource();
		// Only the frame's own OK button closes it; events from other sources are ignored.
		if (object == _adaptee.okButton) {
			_adaptee.dispose();
		}
	}
}
