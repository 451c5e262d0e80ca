/*
 * Disposes its design frame when the user closes that window; events from other windows are
 * ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameCloseListener3 extends WindowAdapter
{
	private DesignFrame frame;

	FrameCloseListener3(DesignFrame adaptee)
	{
		frame = adaptee;
	}

	public final void windowClosing(WindowEvent event)
	{
		Object object = event.getSource();
		if (object == frame)
			{frame.dispose();}
	}
}
