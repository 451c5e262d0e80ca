/*
 * Handles the color dialog's answer. On the "yes" command it builds a Color from the dialog's red,
 * green and blue fields, gives it to the frame's selected cycle and repaints the chart. The dialog
 * is disposed after every command.
 */
package thermo.chart;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorChooserListener implements ActionListener {
	private CycleManagerFrame frame;

	ColorChooserListener(CycleManagerFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent ev) {
		if (ev.getActionCommand().equals("yes")) {
			ChartData cycle = this.frame.selectedCycle;
			ColorDialog theFrame = this.frame.colorDialog;
			Color newColor = new Color(theFrame.red, theFrame.green, theFrame.blue);
			ChartData selected = cycle;
			cycle.color = newColor;
			this.frame.chart.repaint();
		}

		this.frame.colorDialog.dispose();
	}
}
