// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.graph;

/** Makes the figure of an edge (kept by the editor; the edges here make their own figures). */
public interface GraphEdgeRenderer {
}
