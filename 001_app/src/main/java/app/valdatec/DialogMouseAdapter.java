/*
 * Sends every mouse press, whatever component it came from, to the browser's openProject along
 * with the event.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DialogMouseAdapter extends MouseAdapter
{
    private ProjectBrowser dialog;

    DialogMouseAdapter(ProjectBrowser dialog)
    {
      this.dialog = dialog;
    }

    public final void mousePressed(MouseEvent event)
    {
      this.dialog.openProject(event);
    }
}
