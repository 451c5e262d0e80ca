/*
 * Handles the panel-size dialog buttons. OK parses the width and height fields, resizes the
 * drawing through DiagramState and closes the dialog. Cancel only closes it, and any other source
 * does nothing.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.util.NumericUtils;

final class DialogActionListener
	implements ActionListener
{

	private PanelSizeFrame dialog;

	DialogActionListener(PanelSizeFrame paneldialog)
	{
		dialog = paneldialog;
	}

	public final void actionPerformed(ActionEvent actionevent)
	{
		Object obj;
		if ((obj = actionevent.getSource()) == dialog.okButton)
		{
			DiagramState.resizeDrawing(NumericUtils.parseInt(dialog.widthField.getText()), NumericUtils.parseInt(dialog.heightField.getText()));
			dialog.dispose();
			return;
		}
		if (obj == dialog.cancelButton)
			dialog.dispose();
	}
}
