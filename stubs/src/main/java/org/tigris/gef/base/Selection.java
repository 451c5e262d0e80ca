// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;

/**
 * A selected figure and its handles: eight resize handles (0..7 clockwise from the top-left
 * corner) for a resizable figure, an outline for the others, the route points for an edge.
 */
public class Selection {
    public static final int HANDLE = 6;
    protected Fig _content;

    public Selection(Fig f) {
        _content = f;
    }

    public Fig getContent() { return _content; }

    /** The handle rectangles of a resizable figure, in index order. */
    public Rectangle[] handles() {
        if (!_content.isResizable())
            return new Rectangle[0];
        Rectangle b = _content.getBounds();
        int[] xs = { b.x, b.x + b.width / 2, b.x + b.width, b.x + b.width, b.x + b.width, b.x + b.width / 2, b.x, b.x };
        int[] ys = { b.y, b.y, b.y, b.y + b.height / 2, b.y + b.height, b.y + b.height, b.y + b.height, b.y + b.height / 2 };
        Rectangle[] r = new Rectangle[8];
        for (int i = 0; i < 8; i++)
            r[i] = new Rectangle(xs[i] - HANDLE / 2, ys[i] - HANDLE / 2, HANDLE, HANDLE);
        return r;
    }

    /** The index of the handle touching r, or -1. */
    public int hitHandle(Rectangle r) {
        Rectangle[] h = handles();
        for (int i = 0; i < h.length; i++)
            if (h[i].intersects(r))
                return i;
        return -1;
    }

    public boolean hit(Rectangle r) {
        return _content.hit(r) || hitHandle(r) >= 0;
    }

    public void paint(Graphics g) {
        g.setColor(Color.blue);
        if (_content instanceof FigEdge) {
            Polygon p = ((FigEdge) _content).getRoute();
            for (int i = 0; i < p.npoints; i++)
                g.fillRect(p.xpoints[i] - HANDLE / 2, p.ypoints[i] - HANDLE / 2, HANDLE, HANDLE);
            return;
        }
        Rectangle b = _content.getBounds();
        g.drawRect(b.x - 2, b.y - 2, b.width + 4, b.height + 4);
        Rectangle[] h = handles();
        for (int i = 0; i < h.length; i++)
            g.fillRect(h[i].x, h[i].y, h[i].width, h[i].height);
    }
}
