package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TransfoMouseListener extends MouseAdapter {
	private TransfoExterne owner;
	TransfoMouseListener(TransfoExterne owner) {
		this.owner = owner;
	}
	/**
	 * Only presses on externalTypeLabel are forwarded to the owner. Other sources are ignored.
	 */
	public final void mousePressed(MouseEvent event) {
		Object source=event.getSource();
		if(source == owner.externalTypeLabel)
		{
			owner.handleTypeClick(event);
		}
	}
}
