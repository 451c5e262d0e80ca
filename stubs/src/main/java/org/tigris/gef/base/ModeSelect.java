// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.Handle;

/**
 * The selection mode: a click selects the figure under the mouse (Shift toggles it), a press on
 * the selection drags it (ModeModify), a press on empty space draws a rubber band that selects
 * the figures inside it, and Ctrl-press pushes figures with a broom (ModeBroom).
 */
public class ModeSelect extends Mode {
    protected Point _start;
    protected Rectangle _band;
    protected boolean _toggle;

    public ModeSelect() {
    }

    public ModeSelect(Editor e) {
        super(e);
    }

    public void gotoModifyMode(MouseEvent e) {
        _editor.mode(new ModeModify(_editor, e));
    }

    public void gotoBroomMode(MouseEvent e) {
        _editor.mode(new ModeBroom(_editor, e));
    }

    public void mousePressed(MouseEvent e) {
        if (e.isConsumed() || e.isAltDown() || e.isMetaDown())
            return;
        if (e.isControlDown()) {
            gotoBroomMode(e);
            return;
        }
        Point p = _editor.diagramPoint(e);
        Rectangle r = new Rectangle(p.x - 4, p.y - 4, 8, 8);
        SelectionManager sm = _editor.getSelectionManager();
        _toggle = e.isShiftDown();
        _band = null;
        _start = p;
        Handle h = new Handle(-1);
        sm.hitHandle(r, h);
        if (h.index >= 0) {
            gotoModifyMode(e);
            e.consume();
            return;
        }
        Fig f = _editor.hit(p);
        if (f == null)
            return;
        if (_toggle)
            sm.toggle(f);
        else if (!sm.containsFig(f))
            sm.select(f);
        if (sm.hit(r))
            gotoModifyMode(e);
        _start = null;
        e.consume();
    }

    public void mouseDragged(MouseEvent e) {
        if (e.isConsumed() || _start == null)
            return;
        Point p = _editor.diagramPoint(e);
        _band = new Rectangle(Math.min(_start.x, p.x), Math.min(_start.y, p.y), Math.abs(p.x - _start.x), Math.abs(p.y - _start.y));
        _editor.damageAll();
        _editor.scrollToShow(p.x, p.y);
        e.consume();
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isConsumed() || _start == null)
            return;
        Vector v = new Vector();
        if (_band != null) {
            for (Enumeration en = _editor.figs(); en.hasMoreElements();) {
                Fig f = (Fig) en.nextElement();
                if (f.within(_band))
                    v.addElement(f);
            }
        }
        if (_toggle)
            _editor.getSelectionManager().toggle(v);
        else
            _editor.getSelectionManager().select(v);
        _start = null;
        _band = null;
        _editor.damageAll();
        e.consume();
    }

    public void paint(Graphics g) {
        if (_band != null) {
            g.setColor(Globals.getPrefs().getRubberbandColor());
            g.drawRect(_band.x, _band.y, _band.width, _band.height);
        }
    }
}
