// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Graphics;
import java.util.Vector;

import org.tigris.gef.presentation.Fig;

/** One sheet of the drawing, painted in the editors that show it. */
public abstract class Layer {
    protected String _name;
    protected boolean _hidden;
    /** The editors showing this layer. */
    protected Vector _editors = new Vector();

    public Layer() {
        this("Layer");
    }

    public Layer(String name) {
        _name = name;
    }

    public String getName() { return _name; }

    public void setHidden(boolean b) {
        _hidden = b;
        damageAll();
    }

    public boolean getHidden() { return _hidden; }

    public void addEditor(Editor ed) {
        if (!_editors.contains(ed))
            _editors.addElement(ed);
    }

    /** The figures of this layer, back to front (a copy). */
    public Vector getContents() { return new Vector(); }

    public void add(Fig f) {
    }

    public void remove(Fig f) {
    }

    public abstract void paint(Graphics g);

    public void damaged(Fig f) {
        for (int i = 0; i < _editors.size(); i++)
            ((Editor) _editors.elementAt(i)).damaged(f);
    }

    public void damageAll() {
        for (int i = 0; i < _editors.size(); i++)
            ((Editor) _editors.elementAt(i)).damageAll();
    }
}
