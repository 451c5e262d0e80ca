/*
 * Routes clicks from the import frame's buttons and menu items to its run methods. It compares
 * each event source with the frame's component fields by identity, so action command strings play
 * no part. It reads and flips the frame's simulateWithoutSaving flag directly.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDispatcher implements ActionListener {

    private ImportExportFrame frame;

    ActionDispatcher(ImportExportFrame frame) {
		super();
		this.frame = frame;

    }

    public final void actionPerformed(ActionEvent actionEvent) {
		Object object;

		if ((object = actionEvent.getSource())
			== frame.importCompressorItem) {
				frame.runPointsImportFromMenu();
		} else if (object
			== frame.savePointsItem) {
				frame.runCondenserImportFromButton();
		} else if (object
			== frame.simulateAndSaveItem) {
				// Each click toggles the flag and rewrites the label in fixed English, replacing
				// the localized text the frame set at construction.
				frame.simulateWithoutSaving = !frame.simulateWithoutSaving;
				if (frame.simulateWithoutSaving) {
					frame.simulateAndSaveItem.setText(
						"Simulate without saving");
				}
				else {
					frame.simulateAndSaveItem.setText(
						"Simulate and save");
				}
		} else if (object
			   == frame.modifyAndSaveButton) {
			frame.runEvaporatorImport();
		} else if (object
			   == frame.simulateButton) {
			frame.runCondenserImport();
		} else if (object
			   == frame.stopButton) {
			Thread loadThread = null;
			loadThread.stop();
		} else if (object
			   == frame.importEvaporatorItem) {
			frame.runEvaporatorImportFromMenu();
		} else if (object
			   == frame.importCompressorButton) {
			frame.runPointsImport();
		}
    }
}
