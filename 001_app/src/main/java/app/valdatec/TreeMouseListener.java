/*
 * Passes mouse presses on a ComponentTree's tree to the static ClassViewerFrame.onClick; presses
 * from any other source are ignored.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TreeMouseListener extends MouseAdapter {
	private ComponentTree owner;
	TreeMouseListener(ComponentTree owner) {
		this.owner = owner;
	}
	public final void mousePressed(MouseEvent e) {
		Object obj = e.getSource();
		if (obj == owner.tree) {
			ClassViewerFrame.onClick(e);
		}
	}
}
