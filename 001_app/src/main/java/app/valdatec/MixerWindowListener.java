/*
 * Disposes the MixerFrame it was built for when that frame's window-closing event arrives; other
 * sources are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MixerWindowListener extends WindowAdapter {
	private MixerFrame owner;

	MixerWindowListener(MixerFrame fenetreProprietaire) {
		owner = fenetreProprietaire;
	}

	public final void windowClosing(WindowEvent we) {
		Object X = we.getSource();
		if (X == owner) {
			MixerFrame frame = owner;
			frame.dispose();
		}
	}
}
