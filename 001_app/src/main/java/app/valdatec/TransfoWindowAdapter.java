/*
 * Disposes a TransfoFrame2 when its own close box is used; events whose source is another window
 * are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class TransfoWindowAdapter extends WindowAdapter
{
      private TransfoFrame2 frame2;

      TransfoWindowAdapter(TransfoFrame2 frame2)
      {
        this.frame2 = frame2;
      }

      public final void windowClosing(WindowEvent event)
      {
        Object source;
        if ((source = event.getSource()) == this.frame2)
        {
          TransfoFrame2 frame;
          (frame = this.frame2).dispose();
        }
      }
}
