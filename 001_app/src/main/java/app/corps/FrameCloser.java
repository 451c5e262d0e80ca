package app.corps;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Implements the <code>WindowListener</code> to enable the closing action then releasing the allocated resources when the
 * window is closed using the ' X ' button
 */
final class FrameCloser extends WindowAdapter {

	private SubstanceFrame _adaptee;

	FrameCloser(SubstanceFrame frame) {
		_adaptee = frame;
	}

	public final void windowClosing(WindowEvent event) {
		Object object = event.getSource();
		// Disposes instead of the JFrame default of only hiding, which frees the window resources.
		if (object == _adaptee) {
			_adaptee.dispose();
		}
	}
}
