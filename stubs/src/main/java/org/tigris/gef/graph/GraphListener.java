// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.graph;

/** Told when nodes and edges come into or leave a graph model. */
public interface GraphListener {
    void nodeAdded(Object node);

    void nodeRemoved(Object node);

    void edgeAdded(Object edge);

    void edgeRemoved(Object edge);
}
