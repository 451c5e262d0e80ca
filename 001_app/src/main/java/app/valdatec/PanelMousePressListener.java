/*
 * Forwards mouse presses on a TransfoWindow's inlet, outlet and usage fields to the owner's
 * matching handler with the event; presses on other components are ignored.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelMousePressListener extends MouseAdapter {
	private TransfoWindow owner;
	PanelMousePressListener(TransfoWindow owner) {
		this.owner = owner;
	}
				
	public final void mousePressed(MouseEvent event) {
		Object source=event.getSource();
		if(source == owner.inletField) { owner.onInletDoubleClick(event); }
		else if(source == owner.outletField) { owner.onOutletDoubleClick(event); }
		else if(source == owner.usageField) { owner.onTypeDoubleClick(event); }
	}
}
