// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;

/**
 * Dragging the selection: moves the selected figures (their edges follow), or, from a handle of a
 * resizable figure, resizes that figure. The release ends the mode.
 */
public class ModeModify extends Mode {
    protected Point _last;
    protected Fig _resized;
    protected int _handle = -1;
    protected Rectangle _orig;
    protected Point _start;

    public ModeModify(Editor ed, MouseEvent e) {
        super(ed);
        _start = _last = ed.diagramPoint(e);
        Rectangle r = new Rectangle(_start.x - 4, _start.y - 4, 8, 8);
        Vector sels = ed.getSelectionManager().selections();
        for (int i = 0; i < sels.size() && _handle < 0; i++) {
            Selection s = (Selection) sels.elementAt(i);
            _handle = s.hitHandle(r);
            if (_handle >= 0) {
                _resized = s.getContent();
                _orig = _resized.getBounds();
            }
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (e.isConsumed())
            return;
        _editor.setActiveTextEditor(null);
        Point p = _editor.diagramPoint(e);
        if (_resized != null) {
            int dx = p.x - _start.x, dy = p.y - _start.y;
            int x0 = _orig.x, y0 = _orig.y, x1 = _orig.x + _orig.width, y1 = _orig.y + _orig.height;
            if (_handle == 0 || _handle == 6 || _handle == 7) x0 += dx;
            if (_handle >= 2 && _handle <= 4) x1 += dx;
            if (_handle <= 2) y0 += dy;
            if (_handle >= 4 && _handle <= 6) y1 += dy;
            _resized.setBounds(Math.min(x0, x1 - 4), Math.min(y0, y1 - 4), Math.max(4, x1 - x0), Math.max(4, y1 - y0));
        } else {
            Vector v = _editor.getSelectionManager().getFigs();
            for (int i = 0; i < v.size(); i++)
                if (!(v.elementAt(i) instanceof FigEdge))
                    ((Fig) v.elementAt(i)).translate(p.x - _last.x, p.y - _last.y);
        }
        _last = p;
        _editor.scrollToShow(p.x, p.y);
        _editor.damageAll();
        e.consume();
    }

    public void mouseReleased(MouseEvent e) {
        done();
        e.consume();
    }
}
