/*
 * Disposes the manager frame when its own window-closing event arrives; events from any other
 * source are ignored.
 */
package thermo.chart;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter{
	private CycleManagerFrame frame;

	WindowCloseListener(CycleManagerFrame frame) {
		this.frame = frame;
	}

	public final void windowClosing(WindowEvent eve) {
		Object source = eve.getSource();
		if (source == frame) {
			frame.dispose();
		}
	}
}
