/*
 * Disposes the node window when its own close box is used; closing events from any other window
 * registered with this adapter are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class NodeWindowAdapter extends WindowAdapter
{
      private NodeFrame node;

      NodeWindowAdapter(NodeFrame node)
      {
        this.node = node;
      }

      public final void windowClosing(WindowEvent event)
      {
        Object source;
        if ((source = event.getSource()) == this.node)
        {
          NodeFrame frame;
          (frame = this.node).dispose();
        }
      }
}
