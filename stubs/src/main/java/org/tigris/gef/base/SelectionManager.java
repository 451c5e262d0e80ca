// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;
import org.tigris.gef.presentation.FigNode;
import org.tigris.gef.presentation.Handle;

/**
 * The selected figures of an editor. It gets the mouse events before the mode: it passes them to
 * the figure under the mouse when that figure listens to the mouse, and a plain press on a port
 * figure starts drawing an edge from that port.
 */
public class SelectionManager {
    protected Editor _editor;
    protected Vector _selections = new Vector();

    public SelectionManager(Editor ed) {
        _editor = ed;
    }

    protected Selection find(Fig f) {
        for (int i = 0; i < _selections.size(); i++)
            if (((Selection) _selections.elementAt(i)).getContent() == f)
                return (Selection) _selections.elementAt(i);
        return null;
    }

    public boolean containsFig(Fig f) { return find(f) != null; }

    protected void addFig(Fig f) {
        if (f != null && !containsFig(f))
            _selections.addElement(new Selection(f));
    }

    public void select(Fig f) {
        _selections.removeAllElements();
        addFig(f);
        _editor.damageAll();
    }

    public void select(Vector v) {
        _selections.removeAllElements();
        for (int i = 0; i < v.size(); i++)
            addFig((Fig) v.elementAt(i));
        _editor.damageAll();
    }

    public void toggle(Fig f) {
        Selection s = find(f);
        if (s != null)
            _selections.removeElement(s);
        else
            addFig(f);
        _editor.damageAll();
    }

    public void toggle(Vector v) {
        for (int i = 0; i < v.size(); i++)
            toggle((Fig) v.elementAt(i));
    }

    public void deselect(Fig f) {
        Selection s = find(f);
        if (s != null) {
            _selections.removeElement(s);
            _editor.damageAll();
        }
    }

    public void deselectAll() {
        _selections.removeAllElements();
        _editor.damageAll();
    }

    /** The selected figures (a copy). */
    public Vector getFigs() {
        Vector v = new Vector();
        for (int i = 0; i < _selections.size(); i++)
            v.addElement(((Selection) _selections.elementAt(i)).getContent());
        return v;
    }

    /** The Selection objects (a copy). */
    public Vector selections() { return new Vector(_selections); }

    public boolean hit(Rectangle r) {
        for (int i = 0; i < _selections.size(); i++)
            if (((Selection) _selections.elementAt(i)).hit(r))
                return true;
        return false;
    }

    /** Sets h.index to the handle of a selected figure touching r, or to -1. */
    public void hitHandle(Rectangle r, Handle h) {
        h.index = -1;
        for (int i = 0; i < _selections.size() && h.index < 0; i++)
            h.index = ((Selection) _selections.elementAt(i)).hitHandle(r);
    }

    public void paint(Graphics g) {
        Vector v = selections();
        for (int i = 0; i < v.size(); i++)
            ((Selection) v.elementAt(i)).paint(g);
    }

    /**
     * Takes the selected figures out of the diagram (through Editor.removed), a node's edges
     * first, and clears the selection.
     */
    public void delete() {
        Vector figs = getFigs();
        deselectAll();
        for (int i = 0; i < figs.size(); i++) {
            Fig f = (Fig) figs.elementAt(i);
            if (f instanceof FigNode) {
                Vector edges = new Vector(((FigNode) f).getFigEdges());
                for (int j = 0; j < edges.size(); j++)
                    _editor.removed((Fig) edges.elementAt(j));
            }
            _editor.removed(f);
        }
        _editor.damageAll();
    }

    // ---- events ----
    /** Passes an event, in diagram coordinates, to the figure under the mouse if it listens. */
    protected void forward(MouseEvent e, int id) {
        Fig f = _editor.hit(_editor.diagramPoint(e));
        if (!(f instanceof MouseListener))
            return;
        MouseEvent de = _editor.diagramEvent(e);
        MouseListener l = (MouseListener) f;
        if (id == MouseEvent.MOUSE_CLICKED)
            l.mouseClicked(de);
        else if (id == MouseEvent.MOUSE_PRESSED)
            l.mousePressed(de);
        else
            l.mouseReleased(de);
        if (de.isConsumed())
            e.consume();
    }

    public void mouseClicked(MouseEvent e) {
        forward(e, MouseEvent.MOUSE_CLICKED);
    }

    public void mousePressed(MouseEvent e) {
        if (e.isConsumed())
            return;
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1 && !e.isShiftDown()
            && !e.isControlDown() && !e.isAltDown()) {
            Point p = _editor.diagramPoint(e);
            Fig f = _editor.hit(p);
            if (f instanceof FigNode) {
                Object port = ((FigNode) f).hitPort(new Rectangle(p.x - 1, p.y - 1, 2, 2));
                if (port != null) {
                    _editor.mode(new ModeCreateEdge(_editor, (FigNode) f, port, p));
                    e.consume();
                    return;
                }
            }
        }
        forward(e, MouseEvent.MOUSE_PRESSED);
    }

    public void mouseReleased(MouseEvent e) {
        forward(e, MouseEvent.MOUSE_RELEASED);
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }
}
