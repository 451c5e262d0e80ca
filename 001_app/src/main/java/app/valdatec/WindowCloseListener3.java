package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This listener will close and dispose of the parent window.
 */
final class WindowCloseListener3 extends WindowAdapter {
	
	private ElementDialog owner;
	
	WindowCloseListener3(ElementDialog owner) {
		this.owner = owner;
	}
	
	public final void windowClosing(WindowEvent event) {
		Object object = event.getSource();
		if (object == owner) {
			owner.dispose();
		}
	}
}
