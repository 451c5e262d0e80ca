/*
 * Disposes the project browser when its own window is closing; closing events from other windows
 * are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogWindowAdapter extends WindowAdapter
{
    private ProjectBrowser dialog;

    DialogWindowAdapter(ProjectBrowser dialog)
    {
        this.dialog = dialog;
    }

    public final void windowClosing(WindowEvent event)
    {
        Object source;
        if ((source = event.getSource()) == this.dialog)
        {
            ProjectBrowser browser;
            (browser = this.dialog).dispose();
        }
    }
}
