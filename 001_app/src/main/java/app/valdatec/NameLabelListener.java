/*
 * Shows the frame's detail window when its name label is double-clicked.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NameLabelListener extends MouseAdapter
{
	private DesignFrame frame;

	NameLabelListener(DesignFrame adaptee)
	{
		frame = adaptee;
	}

	public final void mousePressed(MouseEvent event)
	{
		Object object = event.getSource();
		if (object == frame.nameLabel)
		{
			DesignFrame df = frame;
			MouseEvent me = event;

			DesignFrame argIn = df;
			MouseEvent in = me;
			in.getSource();
			int nbc = in.getClickCount();
			// Single presses return early, so only a click count of two or more shows the detail
			// window, and only if one is attached.
			if(nbc < 2)
				return;
			if(argIn.detailWindow != null)
				argIn.detailWindow.setVisible(true);
		}
	}
}
