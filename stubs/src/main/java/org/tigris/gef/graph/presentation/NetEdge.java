// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.graph.presentation;

import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;

/** A graph edge from a source port to a destination port; it makes its own figure. */
public abstract class NetEdge {
    protected Object _sourcePort, _destPort;

    public NetEdge() {
    }

    public Object getSourcePort() { return _sourcePort; }

    public Object getDestPort() { return _destPort; }

    /**
     * Joins the two ports, then tells both nodes (the destination first):
     * postConnect(gm, otherNode, itsOwnPort, otherPort).
     */
    public boolean connect(GraphModel gm, Object srcPort, Object destPort) {
        _sourcePort = srcPort;
        _destPort = destPort;
        NetPort s = (NetPort) srcPort, d = (NetPort) destPort;
        s.addEdge(this);
        d.addEdge(this);
        if (d.getParentNode() != null)
            d.getParentNode().postConnect(gm, s.getParentNode(), d, s);
        if (s.getParentNode() != null)
            s.getParentNode().postConnect(gm, d.getParentNode(), s, d);
        return true;
    }

    /** The figure showing this edge in the layer: the one already there, else a new one. */
    public Fig presentationFor(Layer l) {
        if (l instanceof LayerPerspective) {
            Fig f = ((LayerPerspective) l).presentationFor(this);
            if (f != null)
                return f;
        }
        return makePresentation(l);
    }

    public FigEdge makePresentation(Layer l) { return null; }

    public String getId() { return ""; }
}
