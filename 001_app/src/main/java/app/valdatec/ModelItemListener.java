package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ModelItemListener implements ItemListener {
	private CombustionTransfo modelFrame;

	ModelItemListener(CombustionTransfo modelFrame) {
		this.modelFrame = modelFrame;
	}

	public final void itemStateChanged(ItemEvent event) {
		Object origin;
		// The dissociation flag and its four widgets are kept in step. Checking adds the widgets
		// and unchecking removes them.
		if ((origin = event.getSource()) == modelFrame.dissocCheck) {
			if (modelFrame.dissocCheck.isSelected()) {
				modelFrame.dissociationOn = true;
				modelFrame.contentPanel.add(modelFrame.dissocLabel);
				modelFrame.contentPanel.add(modelFrame.dissocField);
				modelFrame.contentPanel.add(modelFrame.quenchField);
				modelFrame.contentPanel.add(modelFrame.quenchLabel);
				modelFrame.repaint();
			} else {
				modelFrame.dissociationOn = false;
				modelFrame.contentPanel.remove(modelFrame.dissocLabel);
				modelFrame.contentPanel.remove(modelFrame.dissocField);
				modelFrame.contentPanel.remove(modelFrame.quenchField);
				modelFrame.contentPanel.remove(modelFrame.quenchLabel);
				modelFrame.repaint();
			}

		} else if (origin == modelFrame.chaTypeCheck) {
			// Checked, the A and hf0 inputs replace the fuel field, run button and fuel flow
			// radio. Unchecked reverses the swap.
			if (modelFrame.chaTypeCheck.isSelected()) {
				modelFrame.contentPanel.add(modelFrame.aLabel);
				modelFrame.contentPanel.add(modelFrame.paramAField);
				modelFrame.contentPanel.add(modelFrame.hf0Label);
				modelFrame.contentPanel.add(modelFrame.hf0Field);
				modelFrame.contentPanel.remove(modelFrame.fuelField);
				modelFrame.contentPanel.remove(modelFrame.runButton);
				modelFrame.contentPanel.remove(modelFrame.fuelFlowRadio);
				modelFrame.chaType = true;
				// With A and hf0 both zero, the label reads "ksi" and the lambda radio is removed.
				// If the lambda radio was selected, the T radio is selected first, so a hidden
				// radio never stays active.
				if (modelFrame.paramA == 0.0 && modelFrame.hf0 == 0.0) {
					modelFrame.lambdaLabel.setText("ksi");
					if (modelFrame.lambdaRadio.isSelected())
						modelFrame.tRadio.setSelected(true);
					modelFrame.contentPanel.remove(modelFrame.lambdaRadio);
				} else {
					modelFrame.lambdaLabel.setText("lambda");
					modelFrame.contentPanel.add(modelFrame.lambdaRadio);
				}

			} else {
				modelFrame.contentPanel.remove(modelFrame.aLabel);
				modelFrame.contentPanel.remove(modelFrame.paramAField);
				modelFrame.contentPanel.remove(modelFrame.hf0Label);
				modelFrame.contentPanel.remove(modelFrame.hf0Field);
				modelFrame.contentPanel.add(modelFrame.fuelField);
				modelFrame.contentPanel.add(modelFrame.runButton);
				modelFrame.contentPanel.add(modelFrame.fuelFlowRadio);
				modelFrame.chaType = false;
				modelFrame.contentPanel.add(modelFrame.lambdaRadio);
				modelFrame.lambdaLabel.setText("lambda");
			}
			modelFrame.repaint();
		}

		// This starts a separate chain. The origin can match only one component, so ordering
		// against the checkbox branch above changes nothing.
		if (origin == modelFrame.lambdaRadio) {
			// Only selection acts. Deselecting a radio is ignored, because its partner's selection
			// sets the state.
			if (modelFrame.lambdaRadio.isSelected()) {
				modelFrame.calculateT = false;
				modelFrame.applyMode(modelFrame.modeField, modelFrame.calculateT);
			}
		}
		else if (origin == modelFrame.tRadio) {
			if (modelFrame.tRadio.isSelected()) {
				modelFrame.calculateT = true;
				modelFrame.applyMode(modelFrame.modeField, modelFrame.calculateT);
			}
		}

		else if (origin == modelFrame.pressureRadio) {
			// The pressure, volume and temperature radios keep exactly one of the three flags
			// true.
			if (modelFrame.pressureRadio.isSelected()) {
				modelFrame.pressureSet = true;
				modelFrame.tempSet = false;
				modelFrame.volumeSet = false;
			}
		} else if (origin == modelFrame.volumeRadio) {
			if (modelFrame.volumeRadio.isSelected()) {
				modelFrame.volumeSet = true;
				modelFrame.pressureSet = false;
				modelFrame.tempSet = false;
			}
		}

		else if (origin == modelFrame.inletRadio) {
			if (modelFrame.inletRadio.isSelected()) {
				modelFrame.inletSelected = true;
			}
		} else if (origin == modelFrame.userRadio) {
			if (modelFrame.userRadio.isSelected()) {
				modelFrame.inletSelected = false;
			}
		}

		else if (origin == modelFrame.tempRadio) {
			if (modelFrame.tempRadio.isSelected()) {
				modelFrame.tempSet = true;
				modelFrame.pressureSet = false;
				modelFrame.volumeSet = false;
			}
		}

		else if (origin == modelFrame.fuelFlowRadio) {
			// This has the same effect as selecting the T radio: calculateT becomes true.
			if (modelFrame.fuelFlowRadio.isSelected()) {
				modelFrame.calculateT = true;
				modelFrame.applyMode(modelFrame.modeField, modelFrame.calculateT);
			}
		}

		else if (origin == modelFrame.premixCheck) {
			// Premix forces chaType on and zeroes A and hf0. It selects the T radio before
			// removing the lambda radio, then hides every fuel and parameter input.
			if (modelFrame.premixCheck.isSelected()) {
				modelFrame.chaType = true;
				modelFrame.paramAField.setValue(0.0);
				modelFrame.hf0Field.setValue(0.0);
				modelFrame.lambdaLabel.setText("ksi");
				modelFrame.tRadio.setSelected(true);
				modelFrame.contentPanel.remove(modelFrame.lambdaRadio);
				modelFrame.contentPanel.remove(modelFrame.chaTypeCheck);
				modelFrame.contentPanel.remove(modelFrame.aLabel);
				modelFrame.contentPanel.remove(modelFrame.paramAField);
				modelFrame.contentPanel.remove(modelFrame.hf0Label);
				modelFrame.contentPanel.remove(modelFrame.hf0Field);
				modelFrame.contentPanel.remove(modelFrame.fuelFlowRadio);
				modelFrame.contentPanel.remove(modelFrame.fuelField);
				modelFrame.contentPanel.remove(modelFrame.runButton);
			} else {
				// On uncheck, what returns depends on chaTypeCheck. If it is still selected, only
				// the A and hf0 inputs come back and chaType stays true.
				modelFrame.contentPanel.add(modelFrame.chaTypeCheck);
				if (!modelFrame.chaTypeCheck.isSelected()) {
					modelFrame.lambdaLabel.setText("lambda");
					modelFrame.contentPanel.add(modelFrame.lambdaRadio);
					modelFrame.contentPanel.add(modelFrame.fuelField);
					modelFrame.contentPanel.add(modelFrame.runButton);
					modelFrame.contentPanel.add(modelFrame.fuelFlowRadio);
					modelFrame.chaType = false;

				} else {
					modelFrame.contentPanel.add(modelFrame.aLabel);
					modelFrame.contentPanel.add(modelFrame.paramAField);
					modelFrame.contentPanel.add(modelFrame.hf0Label);
					modelFrame.contentPanel.add(modelFrame.hf0Field);
				}
			}
			modelFrame.repaint();
		}
	}

}
