/*
 * Switches a MixerFrame between its two modes when either radio button changes. Selecting open
 * system sets initialized to true, labels the global field "h global" and adds the isobaric
 * checkbox; selecting closed system clears and removes that checkbox, sets initialized to false
 * and labels the field "u global". Deselection events only repaint.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class MixerItemListener implements ItemListener {
	private MixerFrame owner;

	MixerItemListener(MixerFrame windowOwner) {
		owner = windowOwner;
	}

	public final void itemStateChanged(ItemEvent ie) {
		Object X = ie.getSource();

		if (X == owner.customValueSelector) {
			if (owner.customValueSelector.isSelected()) {
				MixerFrame frame = owner;
				frame.initialized = true;
				frame.hGlobalLabel.setText("h global");
				frame.panel.add(frame.isobaricCheckBox);
			}
			MixerFrame frame = owner;
			frame.repaint();
		} else if (X == owner.copyFromNodeSelector) {
			if (owner.copyFromNodeSelector.isSelected()) {
				MixerFrame frame = owner;
				frame.isobaricCheckBox.setSelected(false);
				frame.panel.remove(frame.isobaricCheckBox);
				frame.initialized = false;
				frame.hGlobalLabel.setText("u global");
			}
			MixerFrame frame = owner;
			frame.repaint();
		}
	}
}
