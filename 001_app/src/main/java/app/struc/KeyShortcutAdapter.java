package app.struc;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key presses on the frame to its key handler.
*/
final class KeyShortcutAdapter extends KeyAdapter {
	
	/** The frame whose key presses are handled */
	private StructEditFrame editor;
	
	/**
	* Creates the key shortcut adapter class
	* @param frame  the application's frame instance
	*/
	KeyShortcutAdapter(StructEditFrame frame) {
		
		editor = frame;
	}
	
	/**
	 * Passes key presses coming from the frame to its handler.
	 * @param event  The keyboard event
	 */
	public void keyPressed(KeyEvent event) {
		
		Object src = event.getSource();
		// Events from any other source are ignored. handleKeyPress is static, so the frame only
		// serves as the filter.
		if (src == editor) editor.handleKeyPress(event);
	}
}
