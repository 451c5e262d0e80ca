// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

/** A polygon, closed and fillable, or an open polyline (edge routes). */
public class FigPoly extends Fig {
    protected Polygon _poly = new Polygon();
    /** Open polylines are not closed or filled. */
    protected boolean _open;

    public FigPoly() {
        this(Color.black, null);
    }

    public FigPoly(Color lineColor, Color fillColor) {
        super(0, 0, 0, 0, lineColor, fillColor);
    }

    public void setPolygon(Polygon p) {
        damage();
        _poly = new Polygon(p.xpoints, p.ypoints, p.npoints);
        Rectangle b = _poly.getBounds();
        _x = b.x; _y = b.y; _w = b.width; _h = b.height;
        damage();
    }

    /** Moves and stretches the points with the bounds. */
    public void setBounds(int x, int y, int w, int h) {
        Polygon p = new Polygon();
        for (int i = 0; i < _poly.npoints; i++)
            p.addPoint(x + (_w == 0 ? 0 : (_poly.xpoints[i] - _x) * w / _w),
                       y + (_h == 0 ? 0 : (_poly.ypoints[i] - _y) * h / _h));
        setPolygon(p);
    }

    public boolean hit(Rectangle r) {
        if (!_open && _filled && _poly.intersects(r))
            return true;
        Rectangle rr = new Rectangle(r);
        rr.grow(_lineWidth / 2 + 1, _lineWidth / 2 + 1);
        int n = _poly.npoints;
        for (int i = 0; i + 1 < n || (!_open && i < n && n > 2); i++) {
            int j = (i + 1) % n;
            if (new Line2D.Double(_poly.xpoints[i], _poly.ypoints[i], _poly.xpoints[j], _poly.ypoints[j]).intersects(rr))
                return true;
        }
        return false;
    }

    public boolean intersects(Rectangle r) { return hit(r) || super.intersects(r) && !_open; }

    public void paint(Graphics g) {
        if (_poly.npoints == 0)
            return;
        if (!_open) {
            paintShape(g, _poly, true);
            return;
        }
        Path2D.Double path = new Path2D.Double();
        path.moveTo(_poly.xpoints[0], _poly.ypoints[0]);
        for (int i = 1; i < _poly.npoints; i++)
            path.lineTo(_poly.xpoints[i], _poly.ypoints[i]);
        paintShape(g, path, false);
    }
}
