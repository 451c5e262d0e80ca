// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/** Light grid lines behind the drawing (hidden while printing). */
public class LayerGrid extends Layer {
    protected int _spacing = 16;
    protected Color _color = new Color(225, 225, 235);

    public LayerGrid() {
        super("Grid");
    }

    public void paint(Graphics g) {
        Rectangle c = g.getClipBounds();
        if (c == null)
            c = new Rectangle(0, 0, 2000, 1000);
        g.setColor(_color);
        int x0 = c.x - c.x % _spacing, y0 = c.y - c.y % _spacing;
        for (int x = x0; x <= c.x + c.width; x += _spacing)
            g.drawLine(x, c.y, x, c.y + c.height);
        for (int y = y0; y <= c.y + c.height; y += _spacing)
            g.drawLine(c.x, y, c.x + c.width, y);
    }
}
