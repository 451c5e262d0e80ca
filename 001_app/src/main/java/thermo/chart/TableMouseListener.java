/*
 * Forwards every mouse press on the frame, table or header to handleTableClick, which filters by
 * source and click count.
 */
package thermo.chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TableMouseListener extends MouseAdapter {
	private CycleManagerFrame frame;

	TableMouseListener(CycleManagerFrame frame) {
		this.frame = frame;
	}

	public final void mousePressed(MouseEvent eve) {
		Object source = eve.getSource();
		this.frame.handleTableClick(eve);
	}
}
