// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Point;

import org.tigris.gef.presentation.Fig;

/** A place along the path of a figure (an edge), worked out again each time it is asked. */
public abstract class PathConv {
    protected Fig _pathFigure;

    public PathConv(Fig f) {
        _pathFigure = f;
    }

    public abstract Point getPoint();
}
