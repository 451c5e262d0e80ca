// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;

/** An edge drawn with horizontal and vertical segments only. */
public class FigEdgeRectiline extends FigEdge {
    /** How far the route leaves a port before it turns back. */
    private static final int STUB = 15;

    public FigEdgeRectiline() {
    }

    protected Fig makeEdgeFig() {
        FigPoly p = new FigPoly(Color.black, null);
        p._open = true;
        return p;
    }

    /**
     * Forward (b right of a): out horizontally, across at mid x, in horizontally. Backward: out
     * right, across at mid y (or below both when level), back left, in from the left.
     */
    protected Polygon layoutRoute(Point a, Point b) {
        Polygon p = new Polygon();
        p.addPoint(a.x, a.y);
        if (a.y == b.y && b.x >= a.x) {
            // straight
        } else if (b.x >= a.x + 2 * STUB) {
            int xm = (a.x + b.x) / 2;
            p.addPoint(xm, a.y);
            p.addPoint(xm, b.y);
        } else {
            int ym = Math.abs(a.y - b.y) < 2 * STUB ? Math.max(a.y, b.y) + 3 * STUB : (a.y + b.y) / 2;
            p.addPoint(a.x + STUB, a.y);
            p.addPoint(a.x + STUB, ym);
            p.addPoint(b.x - STUB, ym);
            p.addPoint(b.x - STUB, b.y);
        }
        p.addPoint(b.x, b.y);
        return p;
    }
}
