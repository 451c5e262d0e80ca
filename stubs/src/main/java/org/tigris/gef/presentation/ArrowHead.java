// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/** Decoration drawn at a point of an edge, pointing from start to end. */
public abstract class ArrowHead {
    protected int arrow_width = 5, arrow_height = 10;
    protected Color arrowFillColor = Color.black, arrowLineColor = Color.black;

    public double dist(double dx, double dy) {
        return Math.sqrt(dx * dx + dy * dy);
    }

    public abstract void paint(Graphics g, Point start, Point end);
}
