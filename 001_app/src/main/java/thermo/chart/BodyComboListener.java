/*
 * Passes changes in the frame's combo box to updateCycleBody, which copies the chosen item onto
 * the cycle in the selected table row.
 */
package thermo.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class BodyComboListener implements ItemListener {
	private CycleManagerFrame frame;

	BodyComboListener(CycleManagerFrame frame) {
		this.frame = frame;
	}

	public final void itemStateChanged(ItemEvent event) {
		Object source = event.getSource();
		if (source == this.frame.bodyCombo) {
			this.frame.updateCycleBody();
		}

	}
}
