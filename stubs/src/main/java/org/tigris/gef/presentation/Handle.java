// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

/** Which selection handle was hit: 0..7 clockwise from the top-left corner, -1 for none. */
public class Handle {
    public int index;

    public Handle(int i) {
        index = i;
    }
}
