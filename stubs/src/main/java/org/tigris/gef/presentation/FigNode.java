// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The figure of a graph node: a group of part figures (absolute coordinates), some of them bound
 * to the node's ports, and the edges attached to it, which follow it when it moves.
 */
public class FigNode extends Fig implements MouseListener {
    protected Vector _figs = new Vector();
    protected Vector _figEdges = new Vector();
    /** port -> its fig */
    protected Hashtable _portFigs = new Hashtable();

    public FigNode() {
    }

    public void addFig(Fig f) {
        if (!_figs.contains(f))
            _figs.addElement(f);
        f._group = this;
        damage();
    }

    public void removeFig(Fig f) {
        damage();
        _figs.removeElement(f);
        if (f._group == this)
            f._group = null;
    }

    /** Binds a model port to the part that shows it; the part becomes owned by the port. */
    public void bindPort(Object port, Fig f) {
        if (port != null)
            _portFigs.put(port, f);
        f.setOwner(port);
    }

    public Fig getPortFig(Object port) { return port == null ? null : (Fig) _portFigs.get(port); }

    /** The port whose visible part touches r, or null. */
    public Object hitPort(Rectangle r) {
        for (Enumeration e = _portFigs.keys(); e.hasMoreElements();) {
            Object port = e.nextElement();
            Fig f = (Fig) _portFigs.get(port);
            if (_figs.contains(f) && f.hit(r))
                return port;
        }
        return null;
    }

    public Vector getFigEdges() { return _figEdges; }

    public void addFigEdge(FigEdge e) {
        if (!_figEdges.contains(e))
            _figEdges.addElement(e);
    }

    public void removeFigEdge(FigEdge e) { _figEdges.removeElement(e); }

    public Rectangle getBounds() {
        Rectangle r = null;
        for (int i = 0; i < _figs.size(); i++) {
            Rectangle b = ((Fig) _figs.elementAt(i)).getBounds();
            if (r == null)
                r = b;
            else
                r.add(b);
        }
        return r == null ? new Rectangle(_x, _y, 0, 0) : r;
    }

    /** Moves (and, for a new size, stretches) the parts, then re-routes the attached edges. */
    public void setBounds(int x, int y, int w, int h) {
        damage();
        Rectangle old = getBounds();
        for (int i = 0; i < _figs.size(); i++) {
            Fig f = (Fig) _figs.elementAt(i);
            Rectangle b = f.getBounds();
            if (old.width == w && old.height == h)
                f.translate(x - old.x, y - old.y);
            else
                f.setBounds(x + (old.width == 0 ? 0 : (b.x - old.x) * w / old.width),
                            y + (old.height == 0 ? 0 : (b.y - old.y) * h / old.height),
                            old.width == 0 ? b.width : b.width * w / old.width,
                            old.height == 0 ? b.height : b.height * h / old.height);
        }
        _x = x; _y = y;
        updateEdges();
        damage();
    }

    public void translate(int dx, int dy) {
        damage();
        for (int i = 0; i < _figs.size(); i++)
            ((Fig) _figs.elementAt(i)).translate(dx, dy);
        _x += dx; _y += dy;
        updateEdges();
        damage();
    }

    /** Re-routes every attached edge. */
    public void updateEdges() {
        Vector v = new Vector(_figEdges);
        for (int i = 0; i < v.size(); i++)
            ((FigEdge) v.elementAt(i)).computeRoute();
    }

    public boolean hit(Rectangle r) {
        for (int i = 0; i < _figs.size(); i++)
            if (((Fig) _figs.elementAt(i)).hit(r))
                return true;
        return false;
    }

    public void paint(Graphics g) {
        for (int i = 0; i < _figs.size(); i++)
            ((Fig) _figs.elementAt(i)).paint(g);
    }

    public void mouseClicked(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}
}
