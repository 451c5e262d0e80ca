/*
 * Hides, then disposes, whichever window raises the closing event, taking that window from the
 * event itself.
 */
package thermo.chart;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloser extends WindowAdapter {

	WindowCloser(ColorDialog dialog)
	{

	}

	public final void windowClosing(WindowEvent e)
	{
		Window w = e.getWindow();
		w.setVisible(false);
		w.dispose();
	}

}
