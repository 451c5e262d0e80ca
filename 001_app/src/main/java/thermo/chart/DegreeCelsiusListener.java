package thermo.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.JOptionPane;

import app.util.NumericUtils;

/**
 *  This class implements the item listener for the Celsius menu items.
 *
 */

final class DegreeCelsiusListener implements ItemListener {

	private MixtureChart graph;

	/**
	 * Here references to the diagram are kept to assign the graphic methods on this frame.
	 */

	DegreeCelsiusListener (MixtureChart graph) {

		this.graph = graph;

	}

	/**
	 *  Adjust titles and axis labels after choice of Celsius or kelvin.
	 */
	public final void itemStateChanged (ItemEvent event) {

		// The item is the menu label, compared below with the unit texts.
		Object item = event.getItem ();
		Object obj = event.getItemSelectable ();

		boolean debugFlag = NumericUtils.debugMode;

		if (item.equals ("\u00b0C")) {

			if (graph.editorOpen) { // Editor is open ?

				// showOptionDialog returns the chosen option index, or -1 when the dialog is
				// closed. Only option 0 commits the editor and allows the change.
				graph.pendingCount = JOptionPane.showOptionDialog (graph, graph.editorClosedMessage, graph.warningTitle,
																	JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, graph.options, graph.initialValue);

				if (graph.pendingCount == 0) { // Commit saved values
					graph.tableFrame.setVisible (false);
					graph.refreshColumns ();
					graph.tableFrame.dispose ();
					graph.editorOpen = false;
					// -2 cannot come from showOptionDialog, so it marks that the editor is closed
					// and the unit may change.
					graph.pendingCount = -2;
				}//if

			} // if
			else {
				graph.pendingCount = -2;
			} // else

			// -2: editor closed, the unit may be changed
			if (graph.pendingCount == -2) {

				graph.kelvinItem.setState (false); // temperature in kelvin
				graph.celsiusItem.setState (true); // temperature in Celsius

				graph.tempUnit = "\u00b0C";
				// Display temperatures are kelvin values minus this offset.
				graph.tempOffset = 273.15;
				graph.loadData (graph.paramFile);

				/*
				 * Update state variables in labels at top level
				 * to reflect change in unit.
				 */

				if ((graph.pointX * graph.pointY) != 0.) graph.computeState (graph.pointX, graph.pointY);

				// Reformat temperature values.

				for (int i = 0; i < graph.numCurves; i++) {

					// Names starting with "T = " hold kelvin values and stay unchanged; only the
					// display text is rewritten, e.g. "T = 300" becomes "T = 26.85". Names shorter
					// than four characters make substring throw.
					String temp = graph.hpCurveNames[i];
					String firstPart = temp.substring (0, 4);

					if (firstPart.equals ("T = ") == true) {

						String secondPart = graph.hpCurveNames[i].substring (4, graph.hpCurveNames[i].length ());
						double value = NumericUtils.parseNumber (secondPart.trim (), Locale.US) - 273.15;
						graph.hpCurveTexts[i] = new StringBuffer ().append (firstPart).append (NumericUtils.formatWithUnit (value, 2, "", Locale.US)).toString ();

					} // if

				} // for

				graph.repaint ();
			} // if
			else {

				// The change was declined, so the checkmarks return to kelvin.
				graph.kelvinItem.setState (true); // temperature in kelvin
				graph.celsiusItem.setState (false); // temperature in Celsius

			} // else

		} // if

		else if (item.equals ("K")) {

			if (graph.editorOpen) { // Editor is open ?

				graph.pendingCount = JOptionPane.showOptionDialog (graph, graph.editorClosedMessage, graph.warningTitle,
																	JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, graph.options, graph.initialValue);

				if (graph.pendingCount == 0) { // Commit saved values
					graph.tableFrame.setVisible (false);
					graph.refreshColumns ();
					graph.tableFrame.dispose ();
					graph.editorOpen = false;
					graph.pendingCount = -2;
				}//if

			} // if
			else {
				graph.pendingCount = -2;
			} // else

			if (graph.pendingCount == -2) {

				graph.celsiusItem.setState (false); // temperature in Celsius
				graph.kelvinItem.setState (true); // temperature in kelvin

				graph.tempUnit = "K";
				graph.tempOffset = 0.0;
				graph.loadData (graph.paramFile);

				/*
				 * Reformat temperature values.
				 */

				for (int i = 0; i < graph.numCurves; i++) {

					String temp = graph.hpCurveNames[i];
					String firstPart = temp.substring (0, 4);

					if (firstPart.equals ("T = ") == true) {

						String secondPart = graph.hpCurveNames[i].substring (4, graph.hpCurveNames[i].length ());
						// In kelvin the stored value is shown as it is.
						double value = NumericUtils.parseNumber (secondPart.trim (), Locale.US);
						graph.hpCurveTexts[i] = new StringBuffer ().append (firstPart).append (NumericUtils.formatWithUnit (value, 2, "", Locale.US)).toString ();

					} // if

				} // for

				/*
				 * Update state variables in labels at top level
				 * to reflect change in unit.
				 */

				if ((graph.pointX * graph.pointY) != 0.) graph.computeState (graph.pointX, graph.pointY);

				graph.repaint ();
			} // if
			else {

				graph.celsiusItem.setState (true); // temperature in Celsius
				graph.kelvinItem.setState (false); // temperature in kelvin

			} // else

		} // if

		// Runs even when the change was declined, with the item that was chosen.
		graph.selectItem (item);
		// The column 3 header follows temperatureUnit, so after a declined change it keeps the old
		// unit, e.g. the bundle text followed by " (K)".
		graph.columnNames[3] = new StringBuffer ().append (GraphFrame.labelBundle.getString ("temperature")).append (" (").append (graph.tempUnit).append (")").toString ();

	} // itemStateChanged

} // DegreeCelsiusListener
