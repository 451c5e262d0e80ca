/*
 * Disposes the cooling frame when that frame itself reports window closing; events from other
 * sources are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HumidCoolingFrameCloser extends WindowAdapter {

	HumidCoolingFrameCloser(HumidCoolingFrame frame) {
		target = frame;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		Object source;
		if((source = e.getSource()) == target) target.dispose();
	}
	private HumidCoolingFrame target;
}
