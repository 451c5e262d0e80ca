// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/** How the editor reacts to the mouse and keys (select, move, place, draw an edge...). */
public abstract class Mode implements MouseListener, MouseMotionListener, KeyListener {
    protected Editor _editor;

    public Mode() {
    }

    public Mode(Editor e) {
        _editor = e;
    }

    public Editor getEditor() { return _editor; }

    public void setEditor(Editor e) { _editor = e; }

    /** Ends this (temporary) mode: the editor goes back to its selection mode. */
    public void done() {
        if (_editor != null)
            _editor.getModeManager().done(this);
    }

    public void mouseClicked(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mouseDragged(MouseEvent e) {}

    public void mouseMoved(MouseEvent e) {}

    public void keyTyped(KeyEvent e) {}

    public void keyPressed(KeyEvent e) {}

    public void keyReleased(KeyEvent e) {}

    public void paint(Graphics g) {}
}
