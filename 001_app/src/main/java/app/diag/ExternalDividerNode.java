/*
 * Divider node that also acts as a node provider by exposing a heat-exchange port. It inherits the
 * divider's name-only validation. It adds the exchange port in initialize, and its type and
 * display names are fixed English strings.
 */
package app.diag;

import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

public class ExternalDividerNode extends DividerNode
    implements NodeProvider
{

    public ExternalDividerNode(String s)
    {
        super(s);
    }

    public ExternalDividerNode()
    {
        super("");
    }

    public void initialize(Hashtable hashtable)
    {
        super.initialize(hashtable);
        // The optional flag is already set by DividerNode.initialize, and setting it again leaves
        // it true.
        outletPort.optional = true;
        hxPort = new HxPort(this);
        addPort(hxPort);
    }

    public final ValdatecPort getPort()
    {
        // Returns the port created in initialize, which DeleteCmd reads through hxPort for edges
        // starting at a provider.
        return hxPort;
    }

    public final String getTypeName()
    {
        return "external divider";
    }

    public final String getDisplayName()
    {
        if(NumericUtils.referenceRatio < 1.4D)
            return getTypeName();
        else
            return "ExtDivider";
    }

    public FigNode makePresentation(Layer layer)
    {
        return bindPresentation(new ExternalDividerFig(), this);
    }
}
