// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.graph;

import java.util.Vector;

/** A graph of nodes, ports and edges, telling its listeners (the layers) of changes. */
public interface GraphModel {
    Vector getNodes();

    Vector getEdges();

    void addNode(Object node);

    boolean canConnect(Object fromPort, Object toPort);

    /** Joins two ports by a new edge; gives the edge, or null if refused. */
    Object connect(Object fromPort, Object toPort);

    void addGraphListener(GraphListener l);
}
