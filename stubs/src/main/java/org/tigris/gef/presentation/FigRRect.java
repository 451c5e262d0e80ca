// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.RoundRectangle2D;

/** A rectangle with rounded corners. */
public class FigRRect extends Fig {
    public FigRRect(int x, int y, int w, int h, Color lineColor, Color fillColor) {
        super(x, y, w, h, lineColor, fillColor);
    }

    public void paint(Graphics g) {
        int r = Math.min(16, Math.min(_w, _h) / 2);
        paintShape(g, new RoundRectangle2D.Double(_x, _y, _w, _h, r, r), true);
    }
}
