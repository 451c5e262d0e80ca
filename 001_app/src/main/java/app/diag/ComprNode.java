/*
 * Diagram node for a compression step. It adds to ProcessNode only a localised type name, a
 * display name that switches to English "Compression" when NumericUtils.referenceRatio is 1.4 or
 * more, and a ComprFig presentation.
 */
package app.diag;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

public class ComprNode extends ProcessNode
    implements Serializable
{

    public ComprNode(String s)
    {
        super(s);
    }

    public ComprNode()
    {
        super("");
    }

    public final String getTypeName()
    {
        return ValdatecNode.bundle.getString("compression");
    }

    public final String getDisplayName()
    {
        if(NumericUtils.referenceRatio < 1.4D)
            return getTypeName();
        else
            return "Compression";
    }

    public FigNode makePresentation(Layer layer)
    {
        return bindPresentation(new ComprFig(), this);
    }
}
