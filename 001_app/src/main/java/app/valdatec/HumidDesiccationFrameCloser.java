/*
 * Disposes the desiccation frame when that frame itself reports window closing; events from other
 * sources are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HumidDesiccationFrameCloser extends WindowAdapter {

	HumidDesiccationFrameCloser(HumidDesiccationFrame frame) {
		target = frame;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		Object source;
		if((source = e.getSource()) == target) target.dispose();
	}
	private HumidDesiccationFrame target;
}
