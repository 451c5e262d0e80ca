/*
 * Horizontal scroll bar with a preferred size of 150 by 20, whose value runs from 0 to 255 (275
 * minus the extent of 20).
 */
package thermo.chart;

import java.awt.Dimension;

import javax.swing.JScrollBar;

final class SizedScrollBar extends JScrollBar {

	public SizedScrollBar(
		ColorDialog dialog,
		int orientation,
		int value,
		int extent,
		int min,
		int max) {
		super(JScrollBar.HORIZONTAL, value, 20, 0, 275);
	}

	public final Dimension getPreferredSize(){
		return new Dimension(150,20);
	}
}
