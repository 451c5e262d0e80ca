/*
 * Forwards every mouse press to the chart frame's handleMouse, without filtering by source.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MainMousePressAdapter extends MouseAdapter {
	private ChartFrame mainFrame;

	MainMousePressAdapter(ChartFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public final void mousePressed(MouseEvent event) {
		mainFrame.handleMouse(event);
	}
}
