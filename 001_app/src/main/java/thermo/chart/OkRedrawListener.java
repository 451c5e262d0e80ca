package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Recomputes x axis and redraws on "OK".
 */

final class OkRedrawListener implements ActionListener {

	private GasDiagram window;

	OkRedrawListener (GasDiagram window) {

		this.window = window;

	}

	public final void actionPerformed (ActionEvent event) {

		if (event.getActionCommand ().equals ("OK")) {

			/*
			 * Obtain ranges for x axis.
			 */

			synchronized (window.lock) {

				// Holding window.lock keeps the range computation from interleaving with other
				// code that locks it.
				window.applyDialogValues ();

			} // synchronized

			/*
			 * Redraw new curve on revised axis.
			 */

			window.reloadFile (window.paramFile);
			// The file is reloaded before refreshing, so the curve is rebuilt on the new range.
			window.refreshScale();
			window.repaint ();

		} // if

	} // actionPerformed

} // OkRedrawListener
