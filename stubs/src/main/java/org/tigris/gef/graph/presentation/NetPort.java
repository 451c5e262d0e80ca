// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.graph.presentation;

import java.util.Vector;

import org.tigris.gef.graph.GraphModel;

/** A port of a node, where edges attach. */
public class NetPort {
    protected NetNode _parent;
    protected Vector _edges = new Vector();

    public NetPort() {
    }

    public NetPort(NetNode parent) {
        _parent = parent;
    }

    public Object getParent() { return _parent; }

    public NetNode getParentNode() { return _parent; }

    public Vector getEdges() { return _edges; }

    public void addEdge(NetEdge e) {
        if (!_edges.contains(e))
            _edges.addElement(e);
    }

    public void removeEdge(NetEdge e) { _edges.removeElement(e); }

    /** Asks the parent node whether this port may be joined to the other port. */
    public boolean canConnectTo(GraphModel gm, Object otherPort) {
        if (!(otherPort instanceof NetPort))
            return false;
        if (_parent == null)
            return true;
        NetPort o = (NetPort) otherPort;
        return _parent.canConnectTo(gm, o.getParentNode(), o, this);
    }

    /** A new edge of the class defaultEdgeClass gives (null if none). */
    public NetEdge makeEdgeFor(NetPort otherEnd) {
        Class c = defaultEdgeClass(otherEnd);
        if (c == null)
            return null;
        try {
            return (NetEdge) c.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("cannot create edge " + c, e);
        }
    }

    protected Class defaultEdgeClass(NetPort otherEnd) { return null; }
}
