// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

/** An ellipse inside its bounds. */
public class FigCircle extends Fig {
    public FigCircle(int x, int y, int w, int h, Color lineColor, Color fillColor) {
        super(x, y, w, h, lineColor, fillColor);
    }

    public boolean hit(Rectangle r) {
        return new Ellipse2D.Double(_x, _y, Math.max(_w, 1), Math.max(_h, 1)).intersects(r);
    }

    public void paint(Graphics g) {
        paintShape(g, new Ellipse2D.Double(_x, _y, _w, _h), true);
    }
}
