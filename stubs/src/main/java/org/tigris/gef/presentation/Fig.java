// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

import org.tigris.gef.base.Layer;

/** A figure drawn on a layer: bounds, line and fill style, and the model object it shows. */
public abstract class Fig implements Cloneable {
    protected int _x, _y, _w, _h;
    protected Color _lineColor = Color.black;
    protected Color _fillColor = Color.white;
    protected int _lineWidth = 1;
    protected boolean _filled = true;
    protected Object _owner;
    /** The layer holding this fig, or null. */
    protected Layer _layer;
    /** The node, edge or text owning this fig as a part, or null. */
    protected Fig _group;

    public Fig() {
    }

    public Fig(int x, int y, int w, int h, Color lineColor, Color fillColor) {
        _x = x; _y = y; _w = w; _h = h;
        _lineColor = lineColor;
        _fillColor = fillColor;
        _filled = fillColor != null;
    }

    // ---- geometry ----
    public Rectangle getBounds() { return new Rectangle(_x, _y, _w, _h); }

    public void setBounds(int x, int y, int w, int h) {
        damage();
        _x = x; _y = y; _w = w; _h = h;
        damage();
    }

    public void translate(int dx, int dy) {
        Rectangle b = getBounds();
        setBounds(b.x + dx, b.y + dy, b.width, b.height);
    }

    public void setLocation(int x, int y) {
        Rectangle b = getBounds();
        translate(x - b.x, y - b.y);
    }

    public void setLocation(Point p) { setLocation(p.x, p.y); }

    public Point getLocation() { Rectangle b = getBounds(); return new Point(b.x, b.y); }

    public void setSize(int w, int h) {
        Rectangle b = getBounds();
        setBounds(b.x, b.y, w, h);
    }

    public Dimension getSize() { Rectangle b = getBounds(); return new Dimension(b.width, b.height); }

    public int getX() { return getBounds().x; }

    public int getY() { return getBounds().y; }

    /** True if r touches the fig. */
    public boolean hit(Rectangle r) { return intersects(r); }

    public boolean within(Rectangle r) { return r.contains(getBounds()); }

    public boolean intersects(Rectangle r) {
        Rectangle b = getBounds();
        b.width = Math.max(b.width, 1);
        b.height = Math.max(b.height, 1);
        return b.intersects(r);
    }

    public boolean isResizable() { return true; }

    // ---- style ----
    public void setLineColor(Color c) { _lineColor = c; damage(); }

    public void setLineWidth(int w) { _lineWidth = w; damage(); }

    public void setFillColor(Color c) { _fillColor = c; damage(); }

    public void setFilled(boolean b) { _filled = b; damage(); }

    // ---- model ----
    public Object getOwner() { return _owner; }

    public void setOwner(Object o) { _owner = o; }

    public Layer getLayer() { return _layer; }

    public void setLayer(Layer l) { _layer = l; }

    /** Removes the fig from its layer. */
    public void delete() {
        damage();
        if (_layer != null)
            _layer.remove(this);
    }

    /** Called before a change: repaints the old area. */
    public void startTrans() { damage(); }

    /** Called after a change: repaints the new area. */
    public void endTrans() { damage(); }

    /** Asks the editors showing this fig to repaint it. */
    public void damage() {
        if (_group != null)
            _group.damage();
        else if (_layer != null)
            _layer.damaged(this);
    }

    public String getTipString(MouseEvent e) { return null; }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public void paint(Graphics g) {
    }

    /** Fills (if filled) and outlines (if the line width is above 0) a shape. */
    protected void paintShape(Graphics g, Shape s, boolean fill) {
        Graphics2D g2 = (Graphics2D) g;
        if (fill && _filled && _fillColor != null) {
            g2.setColor(_fillColor);
            g2.fill(s);
        }
        if (_lineWidth > 0 && _lineColor != null) {
            Stroke old = g2.getStroke();
            g2.setStroke(new BasicStroke(_lineWidth));
            g2.setColor(_lineColor);
            g2.draw(s);
            g2.setStroke(old);
        }
    }
}
