/*
 * Keeps BlockDiagramFrame's image label sized to the frame on each resize and rebuilds its
 * ScaledImageIcon from the stored image at the new size.
 */
package app.valdatec;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeHandler extends ComponentAdapter {
	private BlockDiagramFrame owner;

	ResizeHandler(BlockDiagramFrame owner) {
		this.owner = owner;
	}

	public final void componentResized(ComponentEvent evt) {
		if (evt.getSource() ==

				this.owner) {
			// For example, an 800 by 600 frame gives a 795 by 550 label.
			this.owner.imageLabel.setBounds(0, 0, this.owner.getBounds().width - 5,
					this.owner.getBounds().height -
							50);
			this.owner.imageLabel.setIcon(new ScaledImageIcon(this.owner.imageLabel, this.owner.image,
					this.owner.imageLabel.getWidth(), this.owner.imageLabel.getHeight()));
		}
	}
}
