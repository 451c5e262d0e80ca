/*
 * Sends each action of a point window to the window method matching its source, compared by
 * identity. An action from the temperature field calculates, like the calculate button. A source
 * that matches none does nothing.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the buttons and text fields of a point window to the window.
 */
final class MainActionListener implements ActionListener {
	private PointWindow owner;

	MainActionListener(PointWindow owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == owner.calculateButton || source == owner.temperatureField) {
			owner.Calculate();
		} else if (source == owner.saveButton) {
			owner.commit();
		} else if (source == owner.corpsNameField) {
			owner.rebuildCorps();
		} else if (source == owner.duplicateButton) {
			owner.duplicatePoint();
		} else if (source == owner.suppressButton) {
			owner.deletePoint();
		} else if (source == owner.quitButton) {
			owner.dispose();
		} else if (source == owner.displayButton) {
			owner.showCorpsWindow();
		} else if (source == owner.setWButton) {
			owner.computeHumidFromWater();
		} else if (source == owner.setEpsiButton) {
			owner.computeHumidFromTemp();
		} else if (source == owner.setHumidGasButton) {
			owner.onHumidityClick();
		} else if (source == owner.prevButton || source == owner.nextButton) {
			// tableRow is the point's index in project.points, as precision is for a process.
			ProjetDemo demo = owner.project;
			// Steps one point back or forward; from tableRow 2, prev gives 1. Past the first or
			// last point, the index falls outside 0..size-1 and nothing happens.
			int i = owner.tableRow + (source == owner.prevButton ? -1 : 1);
			if (i >= 0 && i < demo.points.size()) {
				owner.dispose();
				PointWindow other = (PointWindow) demo.points.elementAt(i);
				// The window shown next gets its index, so its own prev and next step from there.
				other.tableRow = i;
				other.setVisible(true);
			}
		}
	}
}
