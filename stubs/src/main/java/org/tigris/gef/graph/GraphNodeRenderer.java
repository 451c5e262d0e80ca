// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.graph;

/** Makes the figure of a node (kept by the editor; the nodes here make their own figures). */
public interface GraphNodeRenderer {
}
