// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.tigris.gef.graph.GraphEdgeRenderer;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.GraphNodeRenderer;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigTextEditor;

/**
 * The editing of one diagram: its layers (a grid named "Grid" and an active LayerPerspective on
 * the graph model), the selection, the current mode, and the canvas it paints on. It receives the
 * canvas' mouse and key events and hands them to the selection, then to the mode.
 */
public class Editor implements MouseListener, MouseMotionListener, KeyListener {
    protected SelectionManager _selectionManager;
    protected ModeManager _modeManager;
    protected LayerManager _layerManager;
    protected GraphModel _graphModel;
    protected Object _activeTextEditor;
    protected Component _jComponent;
    protected GraphNodeRenderer _nodeRenderer;
    protected GraphEdgeRenderer _edgeRenderer;
    /** Figure under the mouse (told of entry and exit). */
    protected Fig _underMouse;
    /** Drawing scale of the last paint, relative to the canvas, to turn mouse points into diagram points. */
    protected double _scale = 1, _baseScale = 1;
    protected boolean _painting;

    public Editor() {
        this(null, null, null);
    }

    public Editor(GraphModel gm, Component c, Layer l) {
        if (gm == null && l instanceof LayerPerspective)
            gm = ((LayerPerspective) l).getGraphModel();
        if (gm == null)
            gm = new DefaultGraphModel();
        _graphModel = gm;
        _jComponent = c;
        _layerManager = new LayerManager(this);
        _layerManager.addLayer(new LayerGrid());
        _layerManager.setActiveLayer(l != null ? l : new LayerPerspective("Diagram", gm));
        _selectionManager = new SelectionManager(this);
        _modeManager = new ModeManager(this);
        Globals.curEditor(this);
    }

    public SelectionManager getSelectionManager() { return _selectionManager; }

    public ModeManager getModeManager() { return _modeManager; }

    public LayerManager getLayerManager() { return _layerManager; }

    public GraphModel getGraphModel() { return _graphModel; }

    /** Edits another model, shown by a new active layer. */
    public void setGraphModel(GraphModel gm) {
        if (gm == _graphModel)
            return;
        _graphModel = gm;
        _selectionManager.deselectAll();
        _layerManager.setActiveLayer(new LayerPerspective("Diagram", gm));
        damageAll();
    }

    public Component getJComponent() { return _jComponent; }

    public void setJComponent(Component c) { _jComponent = c; }

    public void setGraphNodeRenderer(GraphNodeRenderer r) { _nodeRenderer = r; }

    public GraphNodeRenderer getGraphNodeRenderer() { return _nodeRenderer; }

    public void setGraphEdgeRenderer(GraphEdgeRenderer r) { _edgeRenderer = r; }

    public GraphEdgeRenderer getGraphEdgeRenderer() { return _edgeRenderer; }

    // ---- figures ----
    /** The figures of the active layer, back to front. */
    public Enumeration figs() { return _layerManager.getContents().elements(); }

    public void add(Fig f) { _layerManager.getActiveLayer().add(f); }

    public void remove(Fig f) { _layerManager.getActiveLayer().remove(f); }

    /** Called to take a figure out of the diagram. */
    public void removed(Fig f) {
        _selectionManager.deselect(f);
        remove(f);
    }

    /** The front-most figure at p (diagram coordinates), or null. */
    public Fig hit(Point p) {
        Rectangle r = new Rectangle(p.x - 2, p.y - 2, 4, 4);
        Vector v = _layerManager.getContents();
        for (int i = v.size() - 1; i >= 0; i--) {
            Fig f = (Fig) v.elementAt(i);
            if (f.hit(r))
                return f;
        }
        return null;
    }

    // ---- modes, commands, text editing ----
    public void mode(Mode m) {
        if (m != null)
            _modeManager.setMode(m);
    }

    public void executeCmd(Cmd c, InputEvent e) {
        if (c != null)
            c.doIt();
    }

    public Object getActiveTextEditor() { return _activeTextEditor; }

    /** Ends the text edit in progress (committing it) and makes t the active one. */
    public void setActiveTextEditor(Object t) {
        Object old = _activeTextEditor;
        _activeTextEditor = t;
        if (old != t && old instanceof FigTextEditor)
            ((FigTextEditor) old).endEdit();
    }

    // ---- painting ----
    public void paint(Graphics g) {
        _layerManager.paint(g);
        _selectionManager.paint(g);
        _modeManager.paint(g);
    }

    /** Paints the diagram alone (no selection or mode feedback), e.g. onto a printer page. */
    public void print(Graphics g) {
        _layerManager.paint(g);
    }

    /** Called by the canvas around each paint, with the scale its graphics start with. */
    public void paintOn(Graphics2D g) {
        _baseScale = g.getTransform().getScaleX();
        _painting = true;
        try {
            paint(g);
        } finally {
            _painting = false;
        }
    }

    /** Records the drawing scale that the editor set before painting the layers. */
    void noteScale(Graphics2D g) {
        if (_painting && _baseScale != 0)
            _scale = g.getTransform().getScaleX() / _baseScale;
    }

    public double getScale() { return _scale; }

    public void damageAll() {
        if (_jComponent != null)
            _jComponent.repaint();
    }

    public void damaged(Rectangle r) {
        if (_jComponent != null)
            _jComponent.repaint((int) ((r.x - 10) * _scale), (int) ((r.y - 10) * _scale),
                                (int) ((r.width + 20) * _scale) + 2, (int) ((r.height + 20) * _scale) + 2);
    }

    public void damaged(Fig f) { damaged(f.getBounds()); }

    public void damaged(Selection s) { damaged(s.getContent()); }

    public void scrollToShow(int x, int y) {
        if (_jComponent instanceof JComponent)
            ((JComponent) _jComponent).scrollRectToVisible(new Rectangle((int) (x * _scale) - 10, (int) (y * _scale) - 10, 20, 20));
    }

    public Frame findFrame() {
        Component c = _jComponent;
        while (c != null && !(c instanceof Frame))
            c = c.getParent();
        return c != null ? (Frame) c : JOptionPane.getRootFrame();
    }

    // ---- events ----
    /** The point of a mouse event in diagram coordinates. */
    public Point diagramPoint(MouseEvent e) {
        return new Point((int) (e.getX() / _scale), (int) (e.getY() / _scale));
    }

    /** A copy of a mouse event with its point in diagram coordinates. */
    public MouseEvent diagramEvent(MouseEvent e) {
        Point p = diagramPoint(e);
        return new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(), e.getModifiers(),
                              p.x, p.y, e.getClickCount(), e.isPopupTrigger(), e.getButton());
    }

    /** Tells the figures under the mouse and the one it left. */
    public void setUnderMouse(MouseEvent e) {
        Fig f = e == null || e.getSource() != _jComponent ? null : hit(diagramPoint(e));
        if (f == _underMouse)
            return;
        MouseEvent de = e == null ? null : diagramEvent(e);
        if (_underMouse instanceof MouseListener && de != null)
            ((MouseListener) _underMouse).mouseExited(de);
        _underMouse = f;
        if (f instanceof MouseListener)
            ((MouseListener) f).mouseEntered(de);
    }

    public void mouseClicked(MouseEvent e) {
        _selectionManager.mouseClicked(e);
        _modeManager.mouseClicked(e);
    }

    public void mousePressed(MouseEvent e) {
        _selectionManager.mousePressed(e);
        _modeManager.mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        _selectionManager.mouseReleased(e);
        _modeManager.mouseReleased(e);
    }

    public void mouseEntered(MouseEvent e) {
        setUnderMouse(e);
        _modeManager.mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        if (_underMouse instanceof MouseListener)
            ((MouseListener) _underMouse).mouseExited(diagramEvent(e));
        _underMouse = null;
        _modeManager.mouseExited(e);
    }

    public void mouseDragged(MouseEvent e) {
        if (e.getSource() == _jComponent)
            _modeManager.mouseDragged(e);
    }

    public void mouseMoved(MouseEvent e) {
        if (e.getSource() != _jComponent)
            return;
        setUnderMouse(e);
        _modeManager.mouseMoved(e);
    }

    public void keyTyped(KeyEvent e) {
        _selectionManager.keyTyped(e);
        _modeManager.keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
        _selectionManager.keyPressed(e);
        _modeManager.keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
        _modeManager.keyReleased(e);
    }
}
