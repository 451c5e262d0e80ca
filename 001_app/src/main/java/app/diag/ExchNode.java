/*
 * Diagram node for a heat-exchange step. After the base initialize it adds a heat-exchange port.
 * Its names follow the same referenceRatio switch at 1.4 as the other nodes, and its presentation
 * is an ExchangeFig.
 */
package app.diag;

import java.io.Serializable;
import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

public class ExchNode extends ProcessNode
    implements Serializable
{

    public ExchNode(String s)
    {
        super(s);
    }

    public ExchNode()
    {
        super("");
    }

    public String getTypeName()
    {
        return ValdatecNode.bundle.getString("echange");
    }

    public String getDisplayName()
    {
        if(NumericUtils.referenceRatio < 1.4D)
            return getTypeName();
        else
            return "Exchange";
    }

    public void initialize(Hashtable hashtable)
    {
        super.initialize(hashtable);
        // The exchange port is created only here, so hxPort exists only once initialize has run.
        hxPort = new HxPort(this);
        addPort(hxPort);
    }

    public FigNode makePresentation(Layer layer)
    {
        return bindPresentation(new ExchangeFig(), this);
    }
}
