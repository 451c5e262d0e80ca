/*
 * Routes mouse clicks on a PointEditPanel: clicks on corpsField open the selection dialog, clicks
 * on nameField go to the edit warning, and other sources are ignored. Each handler checks the
 * click count itself.
 */
package app.diag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FieldClickListener extends MouseAdapter
{
	private PointEditPanel panel;
    
    FieldClickListener(PointEditPanel panel)
    {
        this.panel = panel;
    }
    public final void mouseClicked(MouseEvent mouseEvent)
    {
        if (mouseEvent.getSource() == panel.corpsField)
        {
            panel.openSelectionDialog(mouseEvent);
            return;
        }
        if (mouseEvent.getSource() == panel.nameField)
        {
            panel.showEditWarning(mouseEvent);
            return;
        }
    }
}
