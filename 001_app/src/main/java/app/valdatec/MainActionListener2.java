/*
 * Sends each button click on the chart frame to its matching action by comparing the source with
 * five buttons: quit disposes, and the others refresh rows, run one of the two update directions,
 * or clear all checks.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MainActionListener2 implements ActionListener {
	private ChartFrame mainFrame;

	MainActionListener2(ChartFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public final void actionPerformed(ActionEvent event) {

		Object origin;

		if ((origin= event.getSource()) == mainFrame.quitButton) {

			mainFrame.dispose();

		} else if (origin == mainFrame.updatePointsButton) {

			mainFrame.refreshRows();

		} else if (origin == mainFrame.updateChartButton) {

			mainFrame.updateChartFromThermoptim();

		} else if (origin == mainFrame.updateSimulatorButton) {

			mainFrame.updateThermoptimFromChart();

		} else if (origin == mainFrame.uncheckAllButton) {

			mainFrame.uncheckAll();
		}

	}

}
