// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Point;

import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;

/** The point at a percentage of an edge's route length, shifted by a constant offset. */
public class PathConvPercentPlusConst extends PathConv {
    protected int _percent, _dx, _dy;

    public PathConvPercentPlusConst(Fig f, int percent, int dx, int dy) {
        super(f);
        _percent = percent;
        _dx = dx;
        _dy = dy;
    }

    public Point getPoint() {
        FigEdge e = (FigEdge) _pathFigure;
        Point p = e.pointAlongPerimeter(e.getPerimeterLength() * _percent / 100);
        p.translate(_dx, _dy);
        return p;
    }
}
