/*
 * Passes mouse presses on the desiccation frame's substance field to handleSubstanceClick, which
 * reacts only to double clicks.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SubstanceFieldMouseListener extends MouseAdapter {

	SubstanceFieldMouseListener(HumidDesiccationFrame frame) {
		target = frame;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		Object source;
		if((source = e.getSource()) == target.substanceField) target.handleSubstanceClick(e);
	}
	private HumidDesiccationFrame target;
}
