package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Load button of the pilot test frame: the text typed in the frame is read by the project's pilot
 * as its parameters.
 */
final class ChartCommandListener implements ActionListener {
	private PilotTestFrame owner;
	ChartCommandListener(PilotTestFrame owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		if (event.getSource() == owner.loadButton && owner.projet != null && owner.projet.pilotFrame != null) {
			owner.projet.pilotFrame.readCaract(owner.textArea.getText());
		}
	}
}
