package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on the substance field of a point window opens the substance choice, one on
 * the set-pressure name field the choice of the controller.
 */
final class MousePressListener extends MouseAdapter {
	private PointWindow owner;

	MousePressListener(PointWindow owner) {
		this.owner = owner;
	}

	public final void mousePressed(MouseEvent e) {
		if (e.getSource() == owner.corpsNameField) {
			owner.onMouseClicked(e);
		} else if (e.getSource() == owner.pointNameFieldHidden) {
			owner.onPressureNameClicked(e);
		}
	}
}
