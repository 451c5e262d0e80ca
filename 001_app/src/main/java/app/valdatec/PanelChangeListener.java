package app.valdatec;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tells a point window that another tab of its mode panel was chosen.
 */
final class PanelChangeListener implements ChangeListener {
	private PointWindow owner;

	PanelChangeListener(PointWindow owner) {
		this.owner = owner;
	}

	public final void stateChanged(ChangeEvent e) {
		owner.onTabChanged();
	}
}
