// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.tigris.gef.event.ModeChangeEvent;
import org.tigris.gef.event.ModeChangeListener;

/**
 * The current mode of an editor: a selection mode, and over it at most one temporary mode
 * (moving, placing a node, drawing an edge...) that hands back when done. Events and painting go
 * to the current mode; listeners hear of every change.
 */
public class ModeManager {
    protected Editor _editor;
    protected Mode _base, _top;
    protected Vector _listeners = new Vector();

    public ModeManager(Editor ed) {
        _editor = ed;
    }

    public Mode current() { return _top != null ? _top : _base; }

    /**
     * Installs m. A selection mode asked for while the editor has one only ends the temporary
     * mode (each editor keeps its own selection mode).
     */
    public void setMode(Mode m) {
        if (m instanceof ModeSelect && _base != null) {
            if (_top == null)
                return;
            _top = null;
        } else {
            if (m == current())
                return;
            m.setEditor(_editor);
            if (_base == null)
                _base = m;
            else
                _top = m;
        }
        _editor.damageAll();
        fireModeChange();
    }

    /** Ends the temporary mode m; the selection mode becomes the global mode again. */
    public void done(Mode m) {
        if (_top != m)
            return;
        _top = null;
        Globals.mode(_base);
        _editor.damageAll();
        fireModeChange();
    }

    public void addModeChangeListener(ModeChangeListener l) {
        if (!_listeners.contains(l))
            _listeners.addElement(l);
    }

    protected void fireModeChange() {
        ModeChangeEvent e = new ModeChangeEvent(this);
        Vector v = new Vector(_listeners);
        for (int i = 0; i < v.size(); i++)
            ((ModeChangeListener) v.elementAt(i)).modeChange(e);
    }

    public void mouseClicked(MouseEvent e) { if (current() != null) current().mouseClicked(e); }

    public void mousePressed(MouseEvent e) { if (current() != null) current().mousePressed(e); }

    public void mouseReleased(MouseEvent e) { if (current() != null) current().mouseReleased(e); }

    public void mouseEntered(MouseEvent e) { if (current() != null) current().mouseEntered(e); }

    public void mouseExited(MouseEvent e) { if (current() != null) current().mouseExited(e); }

    public void mouseDragged(MouseEvent e) { if (current() != null) current().mouseDragged(e); }

    public void mouseMoved(MouseEvent e) { if (current() != null) current().mouseMoved(e); }

    public void keyTyped(KeyEvent e) { if (current() != null) current().keyTyped(e); }

    public void keyPressed(KeyEvent e) { if (current() != null) current().keyPressed(e); }

    public void keyReleased(KeyEvent e) { if (current() != null) current().keyReleased(e); }

    public void paint(Graphics g) { if (current() != null) current().paint(g); }
}
