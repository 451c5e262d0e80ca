/*
 * Forwards presses on the combustion frame's fuel field to onDoubleClick; this adapter does not
 * check the click count itself.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ModelMousePressAdapter extends MouseAdapter {
	private CombustionTransfo modelFrame;

	ModelMousePressAdapter(CombustionTransfo modelFrame) {
		this.modelFrame = modelFrame;
	}

	public final void mousePressed(MouseEvent event) {

		Object origin;
		if ((origin = event.getSource()) == modelFrame.fuelField) {
			modelFrame.onDoubleClick(event);
		}

	}
}
