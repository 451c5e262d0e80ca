/*
 * Mixer node that also acts as a node provider. It marks the outlet optional, adds a heat-exchange
 * port after the mixer's own initialisation, and returns that port from getPort. Its presentation
 * is an ExternalMixerFig.
 */
package app.diag;

import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

public class ExternalMixerNode extends MixerNode
    implements NodeProvider
{

    public ExternalMixerNode(String s)
    {
        super(s);
    }

    public ExternalMixerNode()
    {
        super("");
    }

    public void initialize(Hashtable hashtable)
    {
        super.initialize(hashtable);
        // The outlet is made optional after MixerNode.initialize has run, so this setting
        // overrides whatever the mixer set.
        outletPort.optional = true;
        hxPort = new HxPort(this);
        addPort(hxPort);
    }

    public final ValdatecPort getPort()
    {
        // The port returned here only exists once initialize has run.
        return hxPort;
    }

    public final String getTypeName()
    {
        return "external mixer";
    }

    public final String getDisplayName()
    {
        if(NumericUtils.referenceRatio < 1.4D)
            return getTypeName();
        else
            return "ExtMixer";
    }

    public FigNode makePresentation(Layer layer)
    {
        return bindPresentation(new ExternalMixerFig(), this);
    }
}
