// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.graph.presentation;

import java.util.Hashtable;
import java.util.Vector;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigNode;

/** A graph node with ports; it makes its own figure. */
public abstract class NetNode {
    protected Vector _ports = new Vector();

    public NetNode() {
    }

    /** Called after creation by a command, with its arguments (may be null): make the ports. */
    public void initialize(Hashtable args) {
    }

    public void addPort(NetPort p) {
        if (!_ports.contains(p))
            _ports.addElement(p);
    }

    /** The figure showing this node in the layer: the one already there, else a new one. */
    public Fig presentationFor(Layer l) {
        if (l instanceof LayerPerspective) {
            Fig f = ((LayerPerspective) l).presentationFor(this);
            if (f != null)
                return f;
        }
        return makePresentation(l);
    }

    public FigNode makePresentation(Layer l) { return null; }

    /** Called once the user has placed the node in an editor. */
    public void postPlacement(Editor e) {
    }

    /** Whether myPort of this node may be joined to otherPort of otherNode. */
    public boolean canConnectTo(GraphModel gm, Object otherNode, Object otherPort, Object myPort) {
        return true;
    }

    /** Called after myPort of this node was joined to otherPort of otherNode. */
    public void postConnect(GraphModel gm, Object otherNode, Object myPort, Object otherPort) {
    }

    public String getId() { return ""; }
}
