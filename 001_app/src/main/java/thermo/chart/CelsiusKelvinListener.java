package thermo.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

import app.util.NumericUtils;

/**
	 *  This class implements the item listener for the Celsius menu items.
	 *
	 **/

final class CelsiusKelvinListener implements ItemListener {

	private GasDiagram window;

	/**
		 * Here references to the diagram are kept to assign the graphic methods on this frame.
		 **/

	CelsiusKelvinListener (GasDiagram window) {

		this.window = window;

	}
	//CelsiusKelvinListener

	/**
		 *  Adjust titles and axis labels after choice of Celsius or kelvin.
		 */
	public final void itemStateChanged (ItemEvent event) {

		Object item = event.getItem ();
		Object obj = event.getItemSelectable ();

		boolean debugFlag = NumericUtils.debugMode;

		if (item.equals ("C")) {

			if (window.editorOpen) { // Editor is open ?

				// Only option 0 commits the editor and allows the change; any other answer,
				// including -1 for a closed dialog, leaves the unit as it is.
				window.pendingCount = JOptionPane.showOptionDialog (window, window.editorClosedMessage, window.warningTitle,
																	 JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, window.options, window.initialValue);

				if (window.pendingCount == 0) { // Commit saved values
					window.tableFrame.setVisible (false);
					window.refreshColumns ();
					window.tableFrame.dispose ();
					window.editorOpen = false;
					// -2 cannot come from showOptionDialog, so it marks that the editor is closed.
					window.pendingCount = -2;
				}//if

			} // if
			else {
				window.pendingCount = -2;
			} // else

			// -2: editor closed, the unit may be changed
			if (window.pendingCount == -2) {

				window.kelvinItem.setState (false);
				window.celsiusItem.setState (true);

				window.tempUnit = "C";
				// Display temperatures are kelvin values minus this offset, e.g. 300 K shows as
				// 26.85.
				window.tempOffset = 273.15;
				window.loadData (window.paramFile);

				/*
				 * Update state variables for pointer in labels at top level
				 * to reflect change in unit.
				 */

				if ((window.pointX * window.pointY) != 0.) window.computeState (window.pointX, window.pointY);

				window.repaint ();
			} // if
			else {

				// The change was declined, so the checkmarks return to kelvin.
				window.kelvinItem.setState (true);
				window.celsiusItem.setState (false);

			} // else

		} // if

		else if (item.equals ("K")) {

			if (window.editorOpen) { // Editor is open ?

				window.pendingCount = JOptionPane.showOptionDialog (window, window.editorClosedMessage, window.warningTitle,
																	 JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, window.options, window.initialValue);

				if (window.pendingCount == 0) { // Commit saved values
					window.tableFrame.setVisible (false);
					window.refreshColumns ();
					window.tableFrame.dispose ();
					window.editorOpen = false;
					window.pendingCount = -2;
				}//if

			} // if
			else {
				window.pendingCount = -2;
			} // else

			if (window.pendingCount == -2) {

				window.celsiusItem.setState (false);
				window.kelvinItem.setState (true);

				window.tempUnit = "K";
				window.tempOffset = 0.0;
				window.loadData (window.paramFile);

				/*
				 * Update state variables for pointer in labels at top level
				 * to reflect change in unit.
				 */

				if ((window.pointX * window.pointY) != 0.) window.computeState (window.pointX, window.pointY);

				window.repaint ();
			} // if
			else {

				window.celsiusItem.setState (true);
				window.kelvinItem.setState (false);

			} // else

		} // if

		// Runs even when the change was declined, and the column header follows the unit still in
		// force.
		window.selectItem (item);
		window.columnNames[3] = new StringBuffer ().append (GraphFrame.labelBundle.getString ("temperature")).append (" (").append (window.tempUnit).append (")").toString ();

	} // itemStateChanged

} // CelsiusKelvinListener
