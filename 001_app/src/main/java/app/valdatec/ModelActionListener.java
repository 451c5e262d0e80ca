/*
 * Calls showLinked on the combustion frame when its display button fires; actions from any other
 * source are ignored.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModelActionListener implements ActionListener {
	private CombustionTransfo modelFrame;

	ModelActionListener(CombustionTransfo modelFrame) {
		this.modelFrame = modelFrame;
	}

	public final void actionPerformed(ActionEvent event) {

		Object origin;
		if ((origin = event.getSource()) == modelFrame.displayButton) {
			modelFrame.showLinked();

		}

	}
}
