// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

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

    /** 1 if the port sits on the right half of its node (it faces right), else -1. */
    private static int side(Fig port, FigNode node) {
        if (port == null || node == null)
            return 1;
        Rectangle p = port.getBounds(), n = node.getBounds();
        return p.getCenterX() >= n.getCenterX() ? 1 : -1;
    }

    /**
     * Leaves each port on the side it faces: across at mid x when the ports face each other with
     * room between them, beyond both when they face the same way, else around through mid y (or
     * below both when level).
     */
    protected Polygon layoutRoute(Point a, Point b) {
        int da = side(_sourcePortFig, _sourceFigNode), db = side(_destPortFig, _destFigNode);
        int x1 = a.x + da * STUB, x2 = b.x + db * STUB;
        Polygon p = new Polygon();
        p.addPoint(a.x, a.y);
        if (da != db && (x2 - x1) * da >= 0) {
            if (a.y != b.y) {
                int xm = (a.x + b.x) / 2;
                p.addPoint(xm, a.y);
                p.addPoint(xm, b.y);
            }
        } else if (da == db) {
            int x = da > 0 ? Math.max(x1, x2) : Math.min(x1, x2);
            p.addPoint(x, a.y);
            p.addPoint(x, b.y);
        } else {
            int ym = Math.abs(a.y - b.y) < 2 * STUB ? Math.max(a.y, b.y) + 3 * STUB : (a.y + b.y) / 2;
            p.addPoint(x1, a.y);
            p.addPoint(x1, ym);
            p.addPoint(x2, ym);
            p.addPoint(x2, b.y);
        }
        p.addPoint(b.x, b.y);
        return p;
    }
}
