/*
 * Keeps a combustion frame's content panel and mode flags in step with its checkboxes and radio
 * buttons. Checkbox events add or remove groups of controls and repaint, so the visible inputs
 * depend on the dissociation, chaType and premix states together. Radio events set the frame's
 * flags directly: is_P, is_V or is_T for the imposed quantity, byInletPoint, and calcTemperature,
 * which is passed with the outlet to attachNode. The listener writes the frame's fields itself, so
 * the two share that state.
 */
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
		if ((origin = event.getSource()) == modelFrame.dissociationCheck) {
			// Selecting shows the dissociation and quench labels and fields. Clearing removes the
			// same four and resets dissociationOn.
			if (modelFrame.dissociationCheck.isSelected()) {
				modelFrame.dissociationOn = true;
				modelFrame.contentPanel.add(modelFrame.dissociationLabel);
				modelFrame.contentPanel.add(modelFrame.dissociationField);
				modelFrame.contentPanel.add(modelFrame.quenchField);
				modelFrame.contentPanel.add(modelFrame.quenchLabel);
				modelFrame.repaint();
			} else {
				modelFrame.dissociationOn = false;
				modelFrame.contentPanel.remove(modelFrame.dissociationLabel);
				modelFrame.contentPanel.remove(modelFrame.dissociationField);
				modelFrame.contentPanel.remove(modelFrame.quenchField);
				modelFrame.contentPanel.remove(modelFrame.quenchLabel);
				modelFrame.repaint();
			}

		} else if (origin == modelFrame.chaTypeCheck) {
			// Selecting swaps the fuel field, display button and fuel-flow radio for the a and hf0
			// inputs and sets inner.
			if (modelFrame.chaTypeCheck.isSelected()) {
				modelFrame.contentPanel.add(modelFrame.aLabel);
				modelFrame.contentPanel.add(modelFrame.aField);
				modelFrame.contentPanel.add(modelFrame.hf0Label);
				modelFrame.contentPanel.add(modelFrame.hf0Field);
				modelFrame.contentPanel.remove(modelFrame.fuelField);
				modelFrame.contentPanel.remove(modelFrame.displayButton);
				modelFrame.contentPanel.remove(modelFrame.fuelFlowRadio);
				modelFrame.inner = true;
				// When the frame's a and hfl are both zero, the label reads ksi, a selected lambda
				// radio is moved to the temperature radio, and the lambda radio is removed.
				// Otherwise lambda is offered again.
				if (modelFrame.a == 0.0 && modelFrame.hfl == 0.0) {
					modelFrame.lambdaLabel.setText("ksi");
					if (modelFrame.calcLambdaRadio.isSelected())
						modelFrame.calcTRadio.setSelected(true);
					modelFrame.contentPanel.remove(modelFrame.calcLambdaRadio);
				} else {
					modelFrame.lambdaLabel.setText("lambda");
					modelFrame.contentPanel.add(modelFrame.calcLambdaRadio);
				}

			} else {
				// Clearing restores the fuel controls and the lambda choice and resets inner.
				modelFrame.contentPanel.remove(modelFrame.aLabel);
				modelFrame.contentPanel.remove(modelFrame.aField);
				modelFrame.contentPanel.remove(modelFrame.hf0Label);
				modelFrame.contentPanel.remove(modelFrame.hf0Field);
				modelFrame.contentPanel.add(modelFrame.fuelField);
				modelFrame.contentPanel.add(modelFrame.displayButton);
				modelFrame.contentPanel.add(modelFrame.fuelFlowRadio);
				modelFrame.inner = false;
				modelFrame.contentPanel.add(modelFrame.calcLambdaRadio);
				modelFrame.lambdaLabel.setText("lambda");
			}
			modelFrame.repaint();
		}

		// Radio branches act only on selection, because an ItemListener also receives the
		// deselection of the radio that was turned off.
		if (origin == modelFrame.calcLambdaRadio) {
			if (modelFrame.calcLambdaRadio.isSelected()) {
				// Lambda is computed, so temperature is not, and the outlet is reattached with
				// that choice.
				modelFrame.calcTemperature = false;
				modelFrame.attachNode(modelFrame.outlet, modelFrame.calcTemperature);
			}
		}
		else if (origin == modelFrame.calcTRadio) {
			if (modelFrame.calcTRadio.isSelected()) {
				modelFrame.calcTemperature = true;
				modelFrame.attachNode(modelFrame.outlet, modelFrame.calcTemperature);
			}
		}

		else if (origin == modelFrame.setPressureRadio) {
			// Each of the three imposed-quantity branches sets one flag and clears the other two,
			// so only one stays true.
			if (modelFrame.setPressureRadio.isSelected()) {
				modelFrame.is_P = true;
				modelFrame.is_T = false;
				modelFrame.is_V = false;
			}
		} else if (origin == modelFrame.setVolumeRadio) {
			if (modelFrame.setVolumeRadio.isSelected()) {
				modelFrame.is_V = true;
				modelFrame.is_P = false;
				modelFrame.is_T = false;
			}
		}

		else if (origin == modelFrame.byInletRadio) {
			if (modelFrame.byInletRadio.isSelected()) {
				modelFrame.byInletPoint = true;
			}
		} else if (origin == modelFrame.byUserRadio) {
			if (modelFrame.byUserRadio.isSelected()) {
				modelFrame.byInletPoint = false;
			}
		}

		else if (origin == modelFrame.setTemperatureRadio) {
			if (modelFrame.setTemperatureRadio.isSelected()) {
				modelFrame.is_T = true;
				modelFrame.is_P = false;
				modelFrame.is_V = false;
			}
		}

		else if (origin == modelFrame.fuelFlowRadio) {
			// The fuel-flow radio sets calcTemperature to true, the same effect as calcTRadio.
			if (modelFrame.fuelFlowRadio.isSelected()) {
				modelFrame.calcTemperature = true;
				modelFrame.attachNode(modelFrame.outlet, modelFrame.calcTemperature);
			}
		}

		else if (origin == modelFrame.premixCheck) {
			// Premix forces the ksi, computed-temperature setup: the a and hf0 fields are zeroed,
			// calcTRadio is selected, and the lambda, chaType, a/hf0 and fuel controls are
			// removed.
			if (modelFrame.premixCheck.isSelected()) {
				modelFrame.inner = true;
				modelFrame.aField.setValue(0.0);
				modelFrame.hf0Field.setValue(0.0);
				modelFrame.lambdaLabel.setText("ksi");
				modelFrame.calcTRadio.setSelected(true);
				modelFrame.contentPanel.remove(modelFrame.calcLambdaRadio);
				modelFrame.contentPanel.remove(modelFrame.chaTypeCheck);
				modelFrame.contentPanel.remove(modelFrame.aLabel);
				modelFrame.contentPanel.remove(modelFrame.aField);
				modelFrame.contentPanel.remove(modelFrame.hf0Label);
				modelFrame.contentPanel.remove(modelFrame.hf0Field);
				modelFrame.contentPanel.remove(modelFrame.fuelFlowRadio);
				modelFrame.contentPanel.remove(modelFrame.fuelField);
				modelFrame.contentPanel.remove(modelFrame.displayButton);
			} else {
				// Clearing premix restores chaTypeCheck. It then restores either the fuel controls
				// with lambda when chaTypeCheck is clear, or only the a and hf0 inputs when it is
				// set; in that second case inner stays true and the lambda radio stays removed.
				modelFrame.contentPanel.add(modelFrame.chaTypeCheck);
				if (!modelFrame.chaTypeCheck.isSelected()) {
					modelFrame.lambdaLabel.setText("lambda");
					modelFrame.contentPanel.add(modelFrame.calcLambdaRadio);
					modelFrame.contentPanel.add(modelFrame.fuelField);
					modelFrame.contentPanel.add(modelFrame.displayButton);
					modelFrame.contentPanel.add(modelFrame.fuelFlowRadio);
					modelFrame.inner = false;

				} else {
					modelFrame.contentPanel.add(modelFrame.aLabel);
					modelFrame.contentPanel.add(modelFrame.aField);
					modelFrame.contentPanel.add(modelFrame.hf0Label);
					modelFrame.contentPanel.add(modelFrame.hf0Field);
				}
			}
			modelFrame.repaint();
		}
	}

}
