/*
 * Disposes the TransfoExterne when the user closes that window itself; closing events from any
 * other window are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class TransfoCloseListener extends WindowAdapter {
	private TransfoExterne owner;
	TransfoCloseListener(TransfoExterne owner) {
		this.owner = owner;
	}
	public final void windowClosing(WindowEvent event) {
		Object source=event.getSource();
		if (source == owner) {
			TransfoExterne transfo;
		transfo=owner;
		transfo.dispose();
		}
	}
}
