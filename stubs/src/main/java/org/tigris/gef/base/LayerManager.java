// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

/** The layers of an editor, painted back to front, one of them active. */
public class LayerManager {
    protected Vector _layers = new Vector();
    protected Layer _active;
    protected Editor _editor;

    public LayerManager(Editor ed) {
        _editor = ed;
    }

    public void addLayer(Layer l) {
        if (!_layers.contains(l))
            _layers.addElement(l);
        if (_editor != null)
            l.addEditor(_editor);
    }

    /** Makes l the active layer, in place of the former one. */
    public void setActiveLayer(Layer l) {
        if (_active != null && _active != l)
            _layers.removeElement(_active);
        addLayer(l);
        _active = l;
    }

    public Layer getActiveLayer() { return _active; }

    /** The figures of the active layer (a copy). */
    public Vector getContents() { return _active == null ? new Vector() : _active.getContents(); }

    public Layer findLayerNamed(String n) {
        for (int i = 0; i < _layers.size(); i++)
            if (n.equals(((Layer) _layers.elementAt(i)).getName()))
                return (Layer) _layers.elementAt(i);
        return null;
    }

    public void paint(Graphics g) {
        if (_editor != null && g instanceof Graphics2D)
            _editor.noteScale((Graphics2D) g);
        for (int i = 0; i < _layers.size(); i++) {
            Layer l = (Layer) _layers.elementAt(i);
            if (!l.getHidden())
                l.paint(g);
        }
    }
}
