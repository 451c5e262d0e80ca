/*
 * Process node that stands for an external source and acts as a node provider. Its outlet is fixed
 * in both constructors, and it adds a heat-exchange port during initialize. getPort returns that
 * port, which edges to exchangers start from.
 */
package app.diag;

import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

public class ExternalNode extends ProcessNode
    implements NodeProvider
{

    public ExternalNode(String s)
    {
        super(s);
        // Both constructors set fixedOutlet, so it holds regardless of which constructor built the
        // node.
        fixedOutlet = true;
    }

    public ExternalNode()
    {
        super("");
        fixedOutlet = true;
    }

    public void initialize(Hashtable hashtable)
    {
        super.initialize(hashtable);
        hxPort = new HxPort(this);
        addPort(hxPort);
    }

    public final ValdatecPort getPort()
    {
        // DeleteCmd treats nodes like this as providers, so an edge from here deletes the
        // exchanger named by the destination node's port.
        return hxPort;
    }

    public final String getTypeName()
    {
        return ValdatecNode.bundle.getString("ext");
    }

    public final String getDisplayName()
    {
        if(NumericUtils.referenceRatio < 1.4D)
            return getTypeName();
        else
            return "External";
    }

    public FigNode makePresentation(Layer layer)
    {
        return bindPresentation(new ExternalFig(), this);
    }
}
