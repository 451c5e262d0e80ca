/*
 * Turns item events of a point window's mode controls into window calls and mode flags, matching
 * the source by identity.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps the calculation modes of a point window in step with its radio buttons and boxes.
 */
final class OptionItemListener implements ItemListener {
	private PointWindow owner;

	OptionItemListener(PointWindow owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		if (source == owner.setPsatButton) {
			owner.updateSetPsat();
		} else if (source == owner.setPControlledBox) {
			owner.toggleExtraFields();
		} else if (source == owner.pTKnownButton || source == owner.pHKnownButton
				|| source == owner.pSKnownButton) {
			// Both flags are read back from the buttons' current state, so deselect and select
			// events agree. Both flags are false when neither the pT nor the pS button is
			// selected.
			owner.pTMode = owner.pTKnownButton.isSelected();
			owner.spMode = owner.pSKnownButton.isSelected();
		} else if (source == owner.vTKnownButton || source == owner.vUKnownButton
				|| source == owner.vSKnownButton) {
			owner.vTMode = owner.vTKnownButton.isSelected();
			owner.vSMode = owner.vSKnownButton.isSelected();
		}
	}
}
