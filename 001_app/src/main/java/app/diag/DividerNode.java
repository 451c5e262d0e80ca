/*
 * Diagram node for a divider whose outlet port is optional. validate requires only a non-empty
 * name. getPortArray reports an empty port array, and the presentation is a DividerFig.
 */
package app.diag;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

public class DividerNode extends ConnectableNode
{

    public DividerNode(String s)
    {
        super(s);
    }

    public DividerNode()
    {
        super("");
    }

    public void initialize(Hashtable hashtable)
    {
        super.initialize(hashtable);
        // Marks the outlet as optional after the base initialize has created it. Subclasses that
        // call this initialize inherit the optional outlet.
        outletPort.optional = true;
    }

    /**
     * Only a non-empty name is required. quiet true suppresses the dialog, and the body turns
     * yellow on failure and white on success.
     */
    public final boolean validate(boolean quiet)
    {
        boolean nameOK = getName() != null && !getName().equals("");
        if(!nameOK)
        {
            if(!quiet)
            {
                // The dialog text is the "comp_non_def" header, the name, a newline, then the
                // request to enter a name. A null name is appended as the text "null".
                String s = (new StringBuilder(String.valueOf(ValdatecNode.bundle.getString("comp_non_def")))).append(getName()).append("\n").append(ValdatecNode.bundle.getString("Entrez_nom_comp")).toString();
                JOptionPane.showMessageDialog(DiagramState.editor, s);
            }
            presentation.setBodyColor(Color.yellow.brighter());
            return false;
        } else
        {
            presentation.setBodyColor(Color.white);
            return true;
        }
    }

    public final ValdatecPort[] getPortArray()
    {
        // Returns a new empty array on each call, not the node's actual ports.
        return new ValdatecPort[0];
    }

    public String getTypeName()
    {
        return ValdatecNode.bundle.getString("diviseur");
    }

    public String getDisplayName()
    {
        // Below a referenceRatio of 1.4 the localised "diviseur" text is shown. At 1.4 or above
        // the English "Divider" is shown.
        if(NumericUtils.referenceRatio < 1.4D)
            return getTypeName();
        else
            return "Divider";
    }

    public FigNode makePresentation(Layer layer)
    {
        return bindPresentation(new DividerFig(), this);
    }
}
