package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Deals with the user's multiple mouse clicks
 */
final class MouseHandler extends MouseAdapter {

	private ElementDialog owner;
	
	MouseHandler(ElementDialog owner) {
		this.owner = owner;
	}
	
	public final void mousePressed(MouseEvent event) {
		owner.handleMouse(event);						
	}
}
