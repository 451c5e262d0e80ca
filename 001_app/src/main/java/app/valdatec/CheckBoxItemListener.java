/*
 * Reacts to the demo frame's two check boxes and its flow-unit combo box by writing flags straight
 * into shared ProjetDemo fields or by re-applying units.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckBoxItemListener implements ItemListener
{
    private ProjetDemo demo;

    CheckBoxItemListener(ProjetDemo demo)
    {
        this.demo = demo;
    }

    public final void itemStateChanged(ItemEvent event)
    {
        Object source;
        if ((source = event.getSource()) == this.demo.autoCheckBox)
        {
            ProjetDemo frame;
            // Turning the auto box off clears the frame's dirty flag and the modifying flag of
            // every window held in the points, processes and nodes vectors; turning it on only
            // sets dirty again and leaves the windows' flags as they are.
            if (!(frame = this.demo).autoCheckBox.isSelected())
            {
                frame.dirty = false;
                // Each vector must hold only the type cast below, or the loop stops partway with a
                // ClassCastException and the later windows keep their flags.
                int count = frame.points.size();
                for (int i = 0; i < count; i++)
                {
                    PointWindow point;
                    (point = (PointWindow)frame.points.elementAt(i)).modifying = false;
                }
                count = frame.processes.size();
                for (int i = 0; i < count; i++)
                {
                    TransfoWindow process;
                    (process = (TransfoWindow)frame.processes.elementAt(i)).modifying = false;
                }
                count = frame.nodes.size();
                for (int i = 0; i < count; i++)
                {
                    NodeFrame node;
                    (node = (NodeFrame)frame.nodes.elementAt(i)).modifying = false;
                }
            }
            else
            {
                frame.dirty = true;
            }
        }
        else if (source == this.demo.autoFlowCheckBox)
        {
            ProjetDemo frame;
            // The closing flag simply mirrors the selection state of the flow box.
            if (!(frame = this.demo).autoFlowCheckBox.isSelected())
                frame.closing = false;
            else
                frame.closing = true;
        }
        else if (source == this.demo.flowUnitComboBox) {
            this.demo.applyUnits();
        }
    }
}
