package thermo.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *  This class implements the item listener for the checkbox fields of the axis
 *  dialog.
 */

final class AxisGraduationListener implements ItemListener {

	private AxisSettingsDialog dialog;

	AxisGraduationListener (AxisSettingsDialog myDialog) {

		/*
		 *  Keep a reference to the spawning dialog.
		 */

		this.dialog = myDialog;

	}
	// AxisGraduationListener

	/*
	 *  Reaction to selection of checkbox.
	 */
	public final void itemStateChanged (ItemEvent event) {

		/*
		 *  Automatic scale ?
		 */

		if (dialog.autoScaleBox.isSelected ()) {

			// The two tests are complementary, so exactly one block runs per event. Automatic
			// scale locks all four entries.
			dialog.minField.setEditable (false);
			dialog.maxField.setEditable (false);
			dialog.majorStepField.setEditable (false);
			dialog.minorStepField.setEditable (false);
			dialog.repaint ();

		}
		// if

		if (!dialog.autoScaleBox.isSelected ()) {

			dialog.minField.setEditable (true);
			dialog.maxField.setEditable (true);
			dialog.majorStepField.setEditable (true);
			dialog.minorStepField.setEditable (true);
			dialog.repaint ();

		}
		// if

		/* 
		 *  Get values...
		 */

		dialog.graduationsOn = dialog.graduationsBox.isSelected ();
		// Every box is read on each event, not just the changed one, so the transients always
		// match the boxes before commitValues.
		dialog.autoScale = dialog.autoScaleBox.isSelected ();
		dialog.logScale = dialog.logScaleBox.isSelected ();
		dialog.autoMajor = dialog.autoMajorBox.isSelected ();
		dialog.autoMinor = dialog.autoMinorBox.isSelected ();

		/*
		 *  ... and assign to axis parameters.
		 */

		dialog.commitValues ();

	}
	//itemStateChanged

}
// AxisGraduationListener
