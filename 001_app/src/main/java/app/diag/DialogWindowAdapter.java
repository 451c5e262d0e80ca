/*
 * Disposes the panel-size dialog when its own window is closed; closing events from any other
 * window are ignored.
 */
package app.diag;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogWindowAdapter extends WindowAdapter
{

	private PanelSizeFrame dialog;

	DialogWindowAdapter(PanelSizeFrame paneldialog)
	{
		dialog = paneldialog;
	}

	public final void windowClosing(WindowEvent windowevent)
	{
		Object obj;
		if ((obj = windowevent.getSource()) == dialog)
			dialog.dispose();
	}
}
