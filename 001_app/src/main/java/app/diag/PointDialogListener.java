/*
 * Sets the panel's savedText from the selection dialog's outcome; the panel copies it into
 * corpsField after the dialog returns.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PointDialogListener implements ActionListener
{
	private PointEditPanel panel;
    private final String originalText;
	
	PointDialogListener(PointEditPanel initdialog, String initOriginalText)
	{
		this.panel = initdialog;
        this.originalText = initOriginalText;
	}
	
	public final void actionPerformed(ActionEvent actionEvent)
	{
		if (actionEvent.getActionCommand().equals("OK_Message")) { panel.selectionDialog.updateSelection(); }
		if (panel.selectionDialog.selector.selectedNode != null) { panel.savedText = panel.selectionDialog.selector.selectedNode.toString();}
		// Later checks override earlier ones: a result type of zero or less, or the cancel
		// command, restores the pre-dialog text even when a node was selected.
		if (panel.selectionDialog.result_type <= 0) { panel.savedText = originalText;}
		if (actionEvent.getActionCommand().equals(PointEditPanel.getResources().getString("Annuler"))){ panel.savedText = originalText;}
	}
	
}
