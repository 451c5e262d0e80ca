package app.diag;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

/**
 * gère la fermeture de la fenetre
 */
final class WindowCloseHandler extends WindowAdapter {

	private SchematicFrame frame;

	WindowCloseHandler(SchematicFrame g) {
		frame = g;
	}

	/**
	 * Met la fenetre invisible 
	 * 
	 * @param evt
	 *            Evenement
	 */
	public final void windowClosing(WindowEvent evt) {
		// JFrame applies its default close operation after listeners run. Switching it to
		// DO_NOTHING here keeps the frame from being disposed even on the first close. It is then
		// hidden explicitly.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.setVisible(false);
	}
}
