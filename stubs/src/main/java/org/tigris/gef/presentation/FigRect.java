// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/** A rectangle. */
public class FigRect extends Fig {
    public FigRect(int x, int y, int w, int h) {
        this(x, y, w, h, Color.black, Color.white);
    }

    public FigRect(int x, int y, int w, int h, Color lineColor, Color fillColor) {
        super(x, y, w, h, lineColor, fillColor);
    }

    public void paint(Graphics g) {
        paintShape(g, new Rectangle(_x, _y, _w, _h), true);
    }
}
