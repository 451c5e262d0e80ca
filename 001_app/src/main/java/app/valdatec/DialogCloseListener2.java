/*
 * Disposes the ReferenceManualFrame when the user closes that frame itself; closing events from
 * any other window are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener2 extends WindowAdapter {
	private ReferenceManualFrame owner;
	DialogCloseListener2(ReferenceManualFrame owner) {
		this.owner = owner;
	}
				
	public final void windowClosing(WindowEvent event) {
		Object source=event.getSource();
		if (source == owner) {
			ReferenceManualFrame frame;
		frame=owner;
		frame.dispose();
		}
	}
}
