/*
 * Keeps the node window's autoCalculate flag equal to the selection state of its isobaricCheckBox;
 * item events from other sources are ignored.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class NodeItemListener implements ItemListener
{
    private NodeFrame node;

    NodeItemListener(NodeFrame node)
    {
        this.node = node;
    }

    public final void itemStateChanged(ItemEvent event)
    {
        Object source;
        if ((source = event.getSource()) == this.node.isobaricCheckBox)
        {
            NodeFrame frame;
            if ((frame = this.node).isobaricCheckBox.isSelected())
                frame.autoCalculate = true;
            else
                frame.autoCalculate = false;
        }
    }
}
