package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reads the substance chosen in a point window's selection dialog into its corpsName. Cancel
 * leaves corpsName empty, so the substance is kept.
 */
final class MessageActionListener implements ActionListener {
	private PointWindow owner;

	MessageActionListener(PointWindow owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("OK_Message")) {
			owner.gasDialog.updateSelection();
			if (owner.gasDialog.selector.selectedNode != null) {
				owner.corpsName = owner.gasDialog.selector.selectedNode.toString();
			}
		}
	}
}
