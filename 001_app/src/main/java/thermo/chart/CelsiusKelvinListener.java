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
				window.selectedIndex = JOptionPane.showOptionDialog (window, window.editorClosedMessage, window.attentionTitle,
																	 JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, window.optionLabels, window.defaultOption);

				if (window.selectedIndex == 0) { // Commit saved values
					window.editorFrame.setVisible (false);
					window.commitEditor ();
					window.editorFrame.dispose ();
					window.editorOpen = false;
					// -2 cannot come from showOptionDialog, so it marks that the editor is closed.
					window.selectedIndex = -2;
				}//if

			} // if
			else {
				window.selectedIndex = -2;
			} // else

			// -2: editor closed, the unit may be changed
			if (window.selectedIndex == -2) {

				window.kelvinItem.setState (false);
				window.celsiusItem.setState (true);

				window.temperatureUnit = "C";
				// Display temperatures are kelvin values minus this offset, e.g. 300 K shows as
				// 26.85.
				window.kelvinOffset = 273.15;
				window.drawDiagram (window.paramFile);

				/*
				 * Update state variables for pointer in labels at top level
				 * to reflect change in unit.
				 */

				if ((window.readoutX * window.readoutY) != 0.) window.updateStateLabels (window.readoutX, window.readoutY);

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

				window.selectedIndex = JOptionPane.showOptionDialog (window, window.editorClosedMessage, window.attentionTitle,
																	 JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, window.optionLabels, window.defaultOption);

				if (window.selectedIndex == 0) { // Commit saved values
					window.editorFrame.setVisible (false);
					window.commitEditor ();
					window.editorFrame.dispose ();
					window.editorOpen = false;
					window.selectedIndex = -2;
				}//if

			} // if
			else {
				window.selectedIndex = -2;
			} // else

			if (window.selectedIndex == -2) {

				window.celsiusItem.setState (false);
				window.kelvinItem.setState (true);

				window.temperatureUnit = "K";
				window.kelvinOffset = 0.0;
				window.drawDiagram (window.paramFile);

				/*
				 * Update state variables for pointer in labels at top level
				 * to reflect change in unit.
				 */

				if ((window.readoutX * window.readoutY) != 0.) window.updateStateLabels (window.readoutX, window.readoutY);

				window.repaint ();
			} // if
			else {

				window.celsiusItem.setState (true);
				window.kelvinItem.setState (false);

			} // else

		} // if

		// Runs even when the change was declined, and the column header follows the unit still in
		// force.
		window.selectUnit (item);
		window.columnNames[3] = new StringBuffer ().append (GraphFrame.labelBundle.getString ("temperature")).append (" (").append (window.temperatureUnit).append (")").toString ();

	} // itemStateChanged

} // CelsiusKelvinListener
