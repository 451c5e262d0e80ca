// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.graph.presentation;

import java.util.Vector;

import org.tigris.gef.graph.GraphListener;
import org.tigris.gef.graph.GraphModel;

/** A graph model of NetNodes, NetPorts and NetEdges. */
public class DefaultGraphModel implements GraphModel {
    protected Vector _nodes = new Vector();
    protected Vector _edges = new Vector();
    protected Vector _listeners = new Vector();

    public DefaultGraphModel() {
    }

    public Vector getNodes() { return _nodes; }

    public Vector getEdges() { return _edges; }

    public void addGraphListener(GraphListener l) {
        if (!_listeners.contains(l))
            _listeners.addElement(l);
    }

    protected GraphListener[] listeners() {
        return (GraphListener[]) _listeners.toArray(new GraphListener[0]);
    }

    public void addNode(Object n) {
        if (_nodes.contains(n))
            return;
        _nodes.addElement(n);
        GraphListener[] l = listeners();
        for (int i = 0; i < l.length; i++)
            l[i].nodeAdded(n);
    }

    public void removeNode(Object n) {
        if (!_nodes.removeElement(n))
            return;
        GraphListener[] l = listeners();
        for (int i = 0; i < l.length; i++)
            l[i].nodeRemoved(n);
    }

    public void addEdge(Object e) {
        if (_edges.contains(e))
            return;
        _edges.addElement(e);
        GraphListener[] l = listeners();
        for (int i = 0; i < l.length; i++)
            l[i].edgeAdded(e);
    }

    /** Takes the edge out of the model and out of its ports' edge lists. */
    public void removeEdge(Object e) {
        if (!_edges.removeElement(e))
            return;
        if (e instanceof NetEdge) {
            Object sp = ((NetEdge) e).getSourcePort(), dp = ((NetEdge) e).getDestPort();
            if (sp instanceof NetPort)
                ((NetPort) sp).removeEdge((NetEdge) e);
            if (dp instanceof NetPort)
                ((NetPort) dp).removeEdge((NetEdge) e);
        }
        GraphListener[] l = listeners();
        for (int i = 0; i < l.length; i++)
            l[i].edgeRemoved(e);
    }

    public Object getSourcePort(Object edge) { return ((NetEdge) edge).getSourcePort(); }

    public Object getDestPort(Object edge) { return ((NetEdge) edge).getDestPort(); }

    /** Two different ports that accept each other. */
    public boolean canConnect(Object a, Object b) {
        return a instanceof NetPort && b instanceof NetPort && a != b
            && ((NetPort) a).canConnectTo(this, b) && ((NetPort) b).canConnectTo(this, a);
    }

    public boolean canConnect(Object a, Object b, Class edgeClass) { return canConnect(a, b); }

    /** Joins two ports by an edge of the class the source port chooses; null if refused. */
    public Object connect(Object a, Object b) {
        if (!canConnect(a, b))
            return null;
        NetEdge e = ((NetPort) a).makeEdgeFor((NetPort) b);
        return e == null ? null : connectEdge(e, a, b);
    }

    public Object connect(Object a, Object b, Class edgeClass) {
        if (!canConnect(a, b))
            return null;
        try {
            return connectEdge((NetEdge) edgeClass.newInstance(), a, b);
        } catch (InstantiationException | IllegalAccessException ex) {
            return null;
        }
    }

    private Object connectEdge(NetEdge e, Object a, Object b) {
        e.connect(this, a, b);
        addEdge(e);
        return e;
    }
}
