/*
 * Routes mouse presses on a node window: presses on typeHintLabel go to onMouse, and every other
 * press goes to handleMouse.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NodeMouseAdapter extends MouseAdapter
{
  private NodeFrame node;

  NodeMouseAdapter(NodeFrame node)
  {
        this.node = node;
  }

  public final void mousePressed(MouseEvent event)
  {
    Object source;
    if ((source = event.getSource()) == this.node.typeHintLabel)
      this.node.onMouse(event);
    else
      this.node.handleMouse(event);
  }
}
