/*
 * Disposes the ReferenceManualFrame when its quitButton fires an action; actions whose source is
 * any other component are ignored.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogActionListener implements ActionListener {
	private ReferenceManualFrame owner;
	DialogActionListener(ReferenceManualFrame owner) {
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent e) {
		Object source=e.getSource();
		if (source == owner.quitButton) {
			ReferenceManualFrame frame;
		frame=owner;
		frame.dispose();
		}
	}
}
