/*
 * Sends each button click to the matching manager-frame action by comparing the event source with
 * each button field. Because it tests identity, one shared listener still routes every button
 * correctly. A source that matches no branch is ignored.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonListener implements ActionListener {
	private CycleManagerFrame frame;

	ButtonListener(CycleManagerFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == this.frame.quitButton) {
			// Closes only this manager window; the chart it edits is not disposed here.
			this.frame.dispose();
		} else if (source == this.frame.updateCyclesButton) {
			this.frame.reloadTable();
		} else if (source == this.frame.suppressButton) {
			this.frame.deleteSelected();
		} else if (source == this.frame.defaultCycleButton) {
			this.frame.selectDefaultCycle();
		} else if (source == this.frame.colorButton) {
			this.frame.chooseCycleColor();
		} else if (source == this.frame.deselectButton) {
			this.frame.uncheckAll();
		}

	}
}
