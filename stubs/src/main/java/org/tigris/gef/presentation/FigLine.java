// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

/** A straight line between two points. */
public class FigLine extends Fig {
    protected int _x1, _y1, _x2, _y2;

    public FigLine(int x1, int y1, int x2, int y2, Color lineColor) {
        super(0, 0, 0, 0, lineColor, null);
        setShape(x1, y1, x2, y2);
    }

    public void setShape(int x1, int y1, int x2, int y2) {
        damage();
        _x1 = x1; _y1 = y1; _x2 = x2; _y2 = y2;
        _x = Math.min(x1, x2); _y = Math.min(y1, y2);
        _w = Math.abs(x2 - x1); _h = Math.abs(y2 - y1);
        damage();
    }

    public int getX1() { return _x1; }

    public int getY1() { return _y1; }

    public int getX2() { return _x2; }

    public int getY2() { return _y2; }

    /** Moves and stretches both end points with the bounds. */
    public void setBounds(int x, int y, int w, int h) {
        int x1 = x + (_w == 0 ? 0 : (_x1 - _x) * w / _w), x2 = x + (_w == 0 ? 0 : (_x2 - _x) * w / _w);
        int y1 = y + (_h == 0 ? 0 : (_y1 - _y) * h / _h), y2 = y + (_h == 0 ? 0 : (_y2 - _y) * h / _h);
        setShape(x1, y1, x2, y2);
    }

    public boolean hit(Rectangle r) {
        Rectangle rr = new Rectangle(r);
        rr.grow(_lineWidth / 2 + 1, _lineWidth / 2 + 1);
        return new Line2D.Double(_x1, _y1, _x2, _y2).intersects(rr);
    }

    public boolean intersects(Rectangle r) { return hit(r); }

    public void paint(Graphics g) {
        paintShape(g, new Line2D.Double(_x1, _y1, _x2, _y2), false);
    }
}
