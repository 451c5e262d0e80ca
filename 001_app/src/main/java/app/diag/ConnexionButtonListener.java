/*
 * Sends each DiagnosticFrame button click to the matching owner method by comparing the event
 * source with the owner's button fields by identity. A source that matches none of them is
 * ignored.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConnexionButtonListener implements ActionListener {

	ConnexionButtonListener(DiagnosticFrame diagnosticframe) {
		owner = diagnosticframe;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		Object obj = actionevent.getSource();
		// The chain stops at the first matching button, so one click runs at most one action.
		if (obj == owner.quitButton)
			owner.dispose();
		else if (obj == owner.updatePointsButton)
			owner.reloadRows();
		else if (obj == owner.updateChartButton)
			owner.applyChanges();
		else if (obj == owner.updateSimulatorButton)
			owner.validateProject();
		else if (obj == owner.uncheckAllButton)
			owner.uncheckAll();
		else if (obj == owner.printButton)
			owner.printTable();
		else if (obj == owner.locateButton)
			owner.locateSelectedNode();
		else if (obj == owner.discrepancyButton)
			owner.showDiscrepancies();
		else if (obj == owner.suppressButton)
			owner.deleteSelected();
	}

	private DiagnosticFrame owner;
}
