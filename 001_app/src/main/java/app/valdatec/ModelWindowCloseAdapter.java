/*
 * Disposes the combustion frame when it raises a window-closing event; closing events from any
 * other source are left alone.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ModelWindowCloseAdapter extends WindowAdapter {
	private CombustionTransfo modelFrame;

	ModelWindowCloseAdapter(CombustionTransfo modelFrame) {
		this.modelFrame = modelFrame;
	}

	public final void windowClosing(WindowEvent event) {

		Object origin;

		if ((origin = event.getSource()) == modelFrame) {
			modelFrame.dispose();
		}

	}

}
