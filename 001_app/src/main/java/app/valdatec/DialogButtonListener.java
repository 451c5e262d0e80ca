/*
 * Maps the project browser's four buttons to its actions: quitButton disposes the dialog,
 * sortDateButton runs loadReadOnly, sortNameButton runs loadWritable and suppressButton runs
 * deleteProject. Events from any other source are ignored.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogButtonListener implements ActionListener
{
      private ProjectBrowser dialog;

      DialogButtonListener(ProjectBrowser dialog)
      {
        this.dialog = dialog;
      }

      public final void actionPerformed(ActionEvent event)
      {
        Object source;
        if ((source = event.getSource()) == this.dialog.quitButton)
        {
          ProjectBrowser browser;
          (browser = this.dialog).dispose();
        }
        else if (source == this.dialog.sortDateButton)
        {
          this.dialog.loadReadOnly();
        }
        else if (source == this.dialog.sortNameButton)
        {
          this.dialog.loadWritable();
        }
        else if (source == this.dialog.suppressButton)
        {
          this.dialog.deleteProject();
        }
      }

}
