/*
 * Disposes the heating frame when that frame itself reports window closing; events from other
 * sources are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HumidHeatingFrameCloser extends WindowAdapter {

	HumidHeatingFrameCloser(HumidHeatingFrame frame) {
		target = frame;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		Object source;
		if((source = e.getSource()) == target) target.dispose();
	}
	private HumidHeatingFrame target;
}
