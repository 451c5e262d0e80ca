/*
 * A modal dialog that edits one chart axis: range, major and minor steps, and the grid,
 * automatic-range, log-scale and automatic-step flags. The constructor copies the chart's current
 * axis settings into transient fields, builds the form, and calls commitValues, which writes the
 * transients back into the chart's output fields and quietly checks them. Checkbox changes go
 * through the graduation listener, which updates the flags and commits. The OK button runs
 * collectValues and then validateDialog, in that order, because validation reads the transients
 * that collectValues fills; the dialog is shown again on failure, or disposed and okListener
 * notified.
 */
package thermo.chart;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import app.util.DoubleChamp;
import app.util.NumericUtils;

/**
 * Dialog box for setting the axis parameters.
 */

public final class AxisSettingsDialog extends JDialog {

	/*
	 * Ressource bundle to support different languages.
	 * Default value is as specified in "NumericUtils".
	 */

	private static ResourceBundle bundle = ResourceBundle.getBundle (NumericUtils.defaultBundleBaseName,
																	 NumericUtils.defaultLocale);

	/**
	 * Chooses which side of the chart the transients are read from in the constructor and written
	 * to in commitValues; both use the same test, so they always pick the same side.
	 */
	private String axisKind;

	/*
	 * Components and transient containers to keep axis settings.
	 */


	JCheckBox graduationsBox, autoScaleBox, logScaleBox;

	/**
	 * On a log scale these fields show exp of the stored values, and collectValues takes the log
	 * again when it reads them.
	 */
	DoubleChamp minField, maxField, majorStepField, minorStepField;

	JCheckBox autoMajorBox, autoMinorBox;

	private GraphFrame chart;

	private JButton okButton, cancelButton;

	/**
	 * Package-private so the graduation listener can write them directly before it calls
	 * commitValues.
	 */
	boolean graduationsOn, autoScale, logScale, autoMajor, autoMinor;
	private boolean stepFlag;
	/**
	 * Working copies of the axis values; on a log scale they hold logarithms, not the numbers
	 * typed by the user.
	 */
	private double minValue, maxValue, majorStep, minorStep, scaleValue;

	/**
	 * Stays null until addOkListener is called; the OK handler checks for null before firing it.
	 */
	protected ActionListener okListener = null;

	/*
	 * Flag set when non-positive entries on a logarithmic scale had to be reset.
	 */

	boolean clamped = false;

	/**
	 * A null cancelCaption means no Cancel button is created, so OK is the only way to close
	 * through the buttons.
	 */
	public AxisSettingsDialog (Frame frame, String title, GraphFrame chart, String whichAxis, String okCaption,
							   String cancelCaption) {

		// Modal, so showing the dialog blocks the caller until it is hidden or disposed.
		super (frame, title, true);

		this.chart = chart;
		this.axisKind = whichAxis;

		setFont (chart.menuFont);
		AxisGraduationListener listener = new AxisGraduationListener (this);
		AxisDialogActionListener buttonListener = new AxisDialogActionListener (this);

		/*
		 * Initialize transients to hold axis parameters.
		 */

		if (axisKind != "X") {

			/*
			 * TsDiagram keeps temperatures in kelvin: shift by the offset of the current unit.
			 */

			if (chart.currentMode instanceof TsDiagram == true) {
				// The offset comes from params.offsetKelvin when params exists, otherwise from
				// tempOffset; e.g. xMin 273.15 with offset 273.15 gives minValue 0, and
				// commitValues adds the offset back to get 273.15.
				double offset = 0.0;
				if (chart.params != null) offset = chart.params.offsetKelvin;
				else offset = chart.tempOffset;
				minValue = chart.xMin - offset;
				maxValue = chart.xMax - offset;
			} // if
			else {
				minValue = chart.xMin;
				maxValue = chart.xMax;
			} // else

			graduationsOn = chart.xGridVisible;
			autoScale = chart.xAutoRange;
			logScale = chart.logX;
			scaleValue = chart.xScaleValue;
			autoMajor = chart.xAutoMajor;
			autoMinor = chart.xAutoMinor;
			stepFlag = chart.xStepFlag;
			majorStep = chart.xMajorStep;
			minorStep = chart.xMinorStep;

		} // if

		else {

			minValue = chart.yMin;
			maxValue = chart.yMax;
			graduationsOn = chart.yGridVisible;
			majorStep = chart.yMajorStep;
			minorStep = chart.yMinorStep;
			scaleValue = chart.yScaleValue;
			autoScale = chart.yAutoRange;
			logScale = chart.logY;
			autoMajor = chart.yAutoMajor;
			autoMinor = chart.yAutoMinor;
			stepFlag = chart.yStepFlag;

		} // else

		// Writes the initial transients to the chart's output fields at once, so they are set even
		// if the dialog is cancelled; its silent check may beep if the starting values are
		// inconsistent.
		commitValues ();

		/*
		 * Layout components.
		 */


		getContentPane ().setLayout (new BorderLayout (15,15));


		/*
		 * Container for OK and Cancel buttons.
		 */

		JPanel okPanel = new JPanel ();
		Container okPanelContent = okPanel;
		okPanel.setFont (chart.menuFont);
		okPanelContent.setLayout (new FlowLayout (FlowLayout.CENTER, 25, 15));
		getContentPane ().add (BorderLayout.SOUTH, okPanelContent);

		okButton = new JButton (okCaption);
		okButton.setActionCommand ("OK");
		okButton.addActionListener (buttonListener);
		okPanelContent.add (okButton);

		if (cancelCaption != null) {

			cancelButton = new JButton (cancelCaption);
			cancelButton.setActionCommand ("Annuler");
			cancelButton.addActionListener (buttonListener);
			okPanelContent.add (cancelButton);

		} // if

		/*
		 * Container for text entries.
		 */

		JPanel miscellaneousPanel = new JPanel ();
		Container miscellaneousPanelContent = miscellaneousPanel;
		miscellaneousPanel.setFont (chart.menuFont);
		// GridLayout with a nonzero row count works out the columns from the component count: 12
		// components in 5 rows gives (12 + 4) / 5 = 3 columns, so each row holds a label, a field
		// and a checkbox or blank.
		miscellaneousPanelContent.setLayout (new GridLayout (5, 1, 5, 5));
		getContentPane ().add (BorderLayout.WEST, miscellaneousPanelContent);

		/*
		 * Text fields for axis ranges (the axis caption label is created but not placed).
		 */

		if (whichAxis != "Y") {

			new JLabel (bundle.getString ("ordonnee_de_l'axe"));

			/*
			 * Text fields for numeric ranges.
			 */

			if (logScale == false) {

				minField = new DoubleChamp (chart.yMin, 8);
				maxField = new DoubleChamp (chart.yMax, 8);

				majorStepField = new DoubleChamp (chart.yMajorStep, 8);
				minorStepField = new DoubleChamp (chart.yMinorStep, 8);

			} // if
			else {

				/*
				 * Text fields for exponential ranges.
				 */

				minField = new DoubleChamp (Math.exp (chart.yMin), 8);
				// Stored values are logarithms, so a stored 0 shows as 1 and a stored 2.302585
				// shows as about 10.
				maxField = new DoubleChamp (Math.exp (chart.yMax), 8);

				majorStepField = new DoubleChamp (Math.exp (chart.yMajorStep), 8);
				minorStepField = new DoubleChamp (Math.exp (chart.yMinorStep), 8);

			} // else

		} // if
		else {

			new JLabel (bundle.getString ("abscisse_de_l'axe"));

			if (logScale == false) {

				/*
				 * TsDiagram keeps temperatures in kelvin: shift by the offset of the current unit.
				 */

				if (chart.currentMode instanceof TsDiagram == true) {

					double offset = 0.0;
					if (chart.params != null) offset = chart.params.offsetKelvin;
					else offset = chart.tempOffset;
					// Same kelvin shift as the transients above, so the fields and the transients
					// show the same numbers.
					double minX = chart.xMin - offset;
					double maxX = chart.xMax - offset;

					/*
					 * Text fields for numeric ranges (this diagram uses kelvin values).
					 */

					minField = new DoubleChamp (minX, 8);
					maxField = new DoubleChamp (maxX, 8);

				} // if
				else {

					/*
					 * Text fields for numeric ranges.
					 */

					minField = new DoubleChamp (chart.xMin, 8);
					maxField = new DoubleChamp (chart.xMax, 8);

				} // else

				majorStepField = new DoubleChamp (chart.xMajorStep, 8);
				minorStepField = new DoubleChamp (chart.xMinorStep, 8);

			} // if

			else {
				/*
				 * Text fields for exponential ranges.
				 */

				minField = new DoubleChamp (Math.exp (chart.xMin), 8);
				maxField = new DoubleChamp (Math.exp (chart.xMax), 8);

				majorStepField = new DoubleChamp (Math.exp (chart.xMajorStep), 8);
				minorStepField = new DoubleChamp (Math.exp (chart.xMinorStep), 8);

			} // else

		} // else

		autoMajorBox = new JCheckBox (bundle.getString ("Auto"));
		autoMinorBox = new JCheckBox (bundle.getString ("Auto"));

		// Blank cells fill the third column in the Minimum and Maximum rows, keeping the grid
		// aligned with the two step rows that end in an Auto box.
		JLabel empty1 = new JLabel ("");
		JLabel empty2 = new JLabel ("");

		miscellaneousPanelContent.add (new JLabel (bundle.getString ("Minimum")));
		miscellaneousPanelContent.add (minField);
		miscellaneousPanelContent.add (empty1);

		miscellaneousPanelContent.add (new JLabel (bundle.getString ("Maximum")));
		miscellaneousPanelContent.add (maxField);
		miscellaneousPanelContent.add (empty2);

		miscellaneousPanelContent.add (new JLabel (bundle.getString ("Pas_principal")));
		miscellaneousPanelContent.add (majorStepField);
		miscellaneousPanelContent.add (autoMajorBox);

		miscellaneousPanelContent.add (new JLabel (bundle.getString ("Pas_secondaire")));
		miscellaneousPanelContent.add (minorStepField);
		miscellaneousPanelContent.add (autoMinorBox);

		/*
		 * Container for checkboxes.
		 */

		JPanel optionsPanel = new JPanel ();
		Container optionsPanelContent = optionsPanel;
		optionsPanel.setFont (chart.menuFont);
		optionsPanelContent.setLayout (new FlowLayout (FlowLayout.CENTER, 25, 15));
		getContentPane ().add (BorderLayout.NORTH, optionsPanelContent);

		graduationsBox = new JCheckBox (bundle.getString ("Graduations"));
		autoScaleBox = new JCheckBox (bundle.getString ("Echelle_automatique"));
		logScaleBox = new JCheckBox (bundle.getString ("Echelle_logarithmique"));

		// The listener is attached before the boxes are set, so each setSelected below that
		// changes a box fires itemStateChanged, which rereads all five boxes, toggles field
		// editability and commits; only after the last call do the flags match every box.
		graduationsBox.addItemListener (listener);
		logScaleBox.addItemListener (listener);
		autoScaleBox.addItemListener (listener);
		autoMajorBox.addItemListener (listener);
		autoMinorBox.addItemListener (listener);

		if (whichAxis != "Y") {

			graduationsBox.setSelected (chart.yGridVisible);
			logScaleBox.setSelected (chart.logY);
			autoScaleBox.setSelected (chart.yAutoRange);
			autoMajorBox.setSelected (chart.yAutoMajorCheck);
			autoMinorBox.setSelected (chart.yAutoMinorCheck);

		} // if
		else {

			graduationsBox.setSelected (chart.xGridVisible);
			logScaleBox.setSelected (chart.logX);
			autoScaleBox.setSelected (chart.xAutoRange);
			autoMajorBox.setSelected (chart.xAutoMajorCheck);
			autoMinorBox.setSelected (chart.xAutoMinorCheck);

		} // else

		optionsPanelContent.add (graduationsBox);

		optionsPanelContent.add (autoScaleBox);

		optionsPanelContent.add (logScaleBox);

		JRootPane rootPane = getRootPane ();
		// Pressing Enter in the dialog triggers OK.
		rootPane.setDefaultButton (okButton);

		// Sizes and positions the components while the BorderLayout is still installed.
		pack ();

		chart.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
		// With no layout manager from here on, the bounds that pack computed stay fixed.
		getContentPane ().setLayout (null);
		// Left hidden; the caller decides when to show it.
		setVisible (false);

	} // AxisSettingsDialog

	public final void addOkListener (ActionListener listener) {

		// The multicaster returns the new listener alone when okListener is null and a chained
		// listener otherwise, so several listeners can each receive the OK event.
		okListener = AWTEventMulticaster.add (okListener, listener);

	} // addOkListener

	/*
	 * Assigns transients to axis parameters.
	 */

	public final void commitValues () {

		// Range, steps and flags go to the chart's Out fields, but the auto-step flags and
		// stepFlag are written to the chart's live fields.
		if (axisKind != "X") {

			chart.xGridVisibleOut = graduationsOn;
			chart.xAutoRangeOut = autoScale;
			chart.logXOut = logScale;
			if (chart.currentMode instanceof TsDiagram == true) {
				double offset = 0.0;
				if (chart.params != null) offset = chart.params.offsetKelvin;
				else offset = chart.tempOffset;
				// Inverse of the constructor's shift: display values go back to kelvin before they
				// are stored.
				chart.xMinOut = minValue + offset;
				chart.xMaxOut = maxValue + offset;
			}
			else {
				chart.xMinOut = minValue;
				chart.xMaxOut = maxValue;
			}
			chart.xMajorStepOut = majorStep;
			chart.xMinorStepOut = minorStep;
			chart.xScaleValueOut = scaleValue;
			chart.xAutoMajor = autoMajor;
			chart.xAutoMinor = autoMinor;
			chart.xStepFlag = stepFlag;

		} // if
		else {

			chart.yGridVisibleOut = graduationsOn;
			chart.yAutoRangeOut = autoScale;
			chart.logYOut = logScale;
			chart.yMinOut = minValue;
			chart.yMaxOut = maxValue;
			chart.yMajorStepOut = majorStep;
			chart.yMinorStepOut = minorStep;
			chart.yScaleValueOut = scaleValue;
			chart.yAutoMajor = autoMajor;
			chart.yAutoMinor = autoMinor;
			chart.yStepFlag = stepFlag;

		} // else

		// The result is discarded; with false, an inconsistent range only beeps.
		validateRanges (false);

	} // commitValues

	/*
	 * Check consistency of entered axis limits and steps.
	 */

	private boolean validateRanges (boolean showMessages) {

		String message;

		// Checks run in order and the first one that fails returns; each check is skipped when its
		// automatic flag is set. E.g. min 0, max 10, major step 10: the range passes, but 10 >= 10
		// - 0 fails on the step-size check.
		if ((minValue >= maxValue) && (autoScale == false)) {

			message = bundle.getString ("min>max");

			// With messages on, a modal message box explains the error; otherwise only a beep is
			// given.
			if (showMessages) JOptionPane.showMessageDialog (this, message);
			else Toolkit.getDefaultToolkit ().beep ();

			return false;

		} // if

		if ((majorStep >= maxValue - minValue) && (autoMajor == false)) {

			message = bundle.getString ("Grad>max-min");

			if (showMessages) JOptionPane.showMessageDialog (this, message);
			else Toolkit.getDefaultToolkit ().beep ();

			return false;

		} // if

		if ((majorStep <= 0.) && (autoMajor == false)) {

			message = bundle.getString ("Grad<=0");

			if (showMessages) JOptionPane.showMessageDialog (this, message);
			else Toolkit.getDefaultToolkit ().beep ();

			return false;

		} // if

		// Strict comparison, so a minor step equal to the major step passes; on a log scale all of
		// these comparisons are made on logarithms.
		if ((minorStep > majorStep) && (autoMinor == false)) {

			message = bundle.getString ("Gradsec>Gradprinc");

			if (showMessages) JOptionPane.showMessageDialog (this, message);
			else Toolkit.getDefaultToolkit ().beep ();

			return false;

		} // if

		if ((minorStep <= 0.) && (autoMinor == false)) {

			message = bundle.getString ("Gradsec<=0");

			if (showMessages) JOptionPane.showMessageDialog (this, message);
			else Toolkit.getDefaultToolkit ().beep ();

			return false;

		} // if

		return true;

	} // validateRanges

	/*
	 * Get axis settings from input fields and store in transients.
	 * If warranted, message about discarded non-positive values
	 * and reset entries.
	 */

	static void collectValues (AxisSettingsDialog inputDialog) {

		// Cleared on every call, so only this round's entries decide whether the OK handler
		// reopens the dialog.
		inputDialog.clamped = false; // no problem now

		// The previous transients are kept so that rejected log-scale entries can be restored.
		double priorMin = inputDialog.minValue, priorMax = inputDialog.maxValue;
		double priorMajor = inputDialog.majorStep, priorMinor = inputDialog.minorStep;
		// On a log scale these raw parses serve only for the sign test; positive entries are
		// parsed again and replaced by their logarithm.
		inputDialog.minValue = inputDialog.minField.parseValue ();
		inputDialog.maxValue = inputDialog.maxField.parseValue ();
		inputDialog.majorStep = inputDialog.majorStepField.parseValue ();
		inputDialog.minorStep = inputDialog.minorStepField.parseValue ();

		if (inputDialog.logScale == true) {

			String message;

			// Math.log gives -Infinity for 0 and NaN for negatives, so such entries are replaced
			// by the previous logarithmic value, and the field is reset to show its exp.
			if (inputDialog.minValue > 0.) inputDialog.minValue = Math.log (inputDialog.minField.parseValue ());
			else {

				inputDialog.minValue = priorMin;
				// The field is reset to exp of the last accepted value, e.g. a prior 0 shows as 1,
				// so it again displays a valid positive number.
				inputDialog.minField.setValueChecked (Math.exp (priorMin), 8);
				inputDialog.clamped = true;

			} // else

			if (inputDialog.maxValue > 0.) inputDialog.maxValue = Math.log (inputDialog.maxField.parseValue ());
			else {

				inputDialog.maxValue = priorMax;
				inputDialog.maxField.setValueChecked (Math.exp (priorMax), 8);
				inputDialog.clamped = true;

			} // else

			if (inputDialog.majorStep > 0.) inputDialog.majorStep = Math.log (inputDialog.majorStepField.parseValue ());
			else {

				inputDialog.majorStep = priorMajor;
				inputDialog.majorStepField.setValueChecked (Math.exp (priorMajor), 8);
				inputDialog.clamped = true;

			} // else

			if (inputDialog.minorStep > 0.) inputDialog.minorStep = Math.log (inputDialog.minorStepField.parseValue ());
			else {

				inputDialog.minorStep = priorMinor;
				inputDialog.minorStepField.setValueChecked (Math.exp (priorMinor), 8);
				inputDialog.clamped = true;

			} // else

			// A single message covers any number of fields that were reset.
			if (inputDialog.clamped == true) {

				message = bundle.getString ("log_neg");
				JOptionPane.showMessageDialog (inputDialog, message);

			} // if

		} // if

		// Pushes the new transients, including any restored values, into the chart before the
		// caller validates them.
		inputDialog.commitValues ();

	} // collectValues

	/*
	 * Check whether axis settings entered in dialog are valid.
	 * Messages are always shown to the user; returns the result.
	 */

	static boolean validateDialog (AxisSettingsDialog targetDialog, boolean showMessages) {

		// Validation runs on the dialog's current transients, so collectValues must have been
		// called first for the typed values to be checked.
		return targetDialog.validateRanges (true);

	} // validateDialog

} // AxisSettingsDialog
