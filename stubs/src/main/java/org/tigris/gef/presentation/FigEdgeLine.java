// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

import java.awt.Color;

/** An edge drawn as one straight line. */
public class FigEdgeLine extends FigEdge {
    public FigEdgeLine() {
    }

    protected Fig makeEdgeFig() {
        return new FigLine(0, 0, 0, 0, Color.black);
    }
}
