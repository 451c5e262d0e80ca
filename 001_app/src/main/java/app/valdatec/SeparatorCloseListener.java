/*
 * Disposes the SeparatorNodeFrame when that frame's own close box is used; closing events whose
 * source is another window do nothing.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * closing listener
 */
final class SeparatorCloseListener extends WindowAdapter {
	private SeparatorNodeFrame owner;
	SeparatorCloseListener(SeparatorNodeFrame owner) {
		this.owner = owner;
	}
	public final void windowClosing(WindowEvent event) {
		Object source=event.getSource();
			if (source == owner) {
					SeparatorNodeFrame frame;
				frame=owner;
				frame.dispose();
			}
	}
}
