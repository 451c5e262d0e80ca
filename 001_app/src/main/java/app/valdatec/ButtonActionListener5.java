/*
 * Routes BlockDiagramFrame menu actions: the open item calls chooseImage and the suppress item
 * calls removeImage, and events from any other source are ignored.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener5 implements ActionListener {
	private BlockDiagramFrame owner;

	ButtonActionListener5(BlockDiagramFrame blockDiagramFrame) {
		this.owner = blockDiagramFrame;
	}

	public final void actionPerformed(ActionEvent e) {
		Object source;
		if ((source = e.getSource()) == owner.openItem) {
			this.owner.chooseImage();
		} else if (source == owner.suppressItem) {
			this.owner.removeImage();
		}
	}
}
