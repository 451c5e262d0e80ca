/*
 * Diagram node for an expansion step. It adds to ProcessNode a localised type name, an English
 * "Expansion" display name once referenceRatio reaches 1.4, and an ExpansionFig presentation.
 */
package app.diag;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

public class ExpanNode extends ProcessNode
    implements Serializable
{

    public ExpanNode(String s)
    {
        super(s);
    }

    public ExpanNode()
    {
        super("");
    }

    public final String getTypeName()
    {
        return ValdatecNode.bundle.getString("detente");
    }

    public final String getDisplayName()
    {
        if(NumericUtils.referenceRatio < 1.4D)
            return getTypeName();
        else
            return "Expansion";
    }

    public FigNode makePresentation(Layer layer)
    {
        return bindPresentation(new ExpansionFig(), this);
    }
}
