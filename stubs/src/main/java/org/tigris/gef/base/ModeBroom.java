// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;
import java.awt.event.MouseEvent;

import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;

/**
 * The broom: a line across the drag direction, as wide as BROOM, that pushes the figures it meets
 * ahead of it, lining them up along it. The release ends the mode.
 */
public class ModeBroom extends Mode {
    public static final int BROOM = 120;
    protected Point _start, _p;
    /** Drag direction, set once the mouse has moved: 1 right, 2 left, 3 down, 4 up. */
    protected int _dir;

    public ModeBroom(Editor ed, MouseEvent e) {
        super(ed);
        _start = ed.diagramPoint(e);
    }

    public void mouseDragged(MouseEvent e) {
        _p = _editor.diagramPoint(e);
        int dx = _p.x - _start.x, dy = _p.y - _start.y;
        if (_dir == 0 && Math.abs(dx) + Math.abs(dy) > 6)
            _dir = Math.abs(dx) >= Math.abs(dy) ? (dx > 0 ? 1 : 2) : (dy > 0 ? 3 : 4);
        if (_dir != 0) {
            Vector v = _editor.getLayerManager().getContents();
            for (int i = 0; i < v.size(); i++) {
                Fig f = (Fig) v.elementAt(i);
                if (f instanceof FigEdge)
                    continue;
                Rectangle b = f.getBounds();
                boolean across = _dir <= 2 ? b.y + b.height > _p.y - BROOM / 2 && b.y < _p.y + BROOM / 2
                                           : b.x + b.width > _p.x - BROOM / 2 && b.x < _p.x + BROOM / 2;
                if (!across)
                    continue;
                if (_dir == 1 && b.x >= _start.x && b.x < _p.x) f.translate(_p.x - b.x, 0);
                if (_dir == 2 && b.x + b.width <= _start.x && b.x + b.width > _p.x) f.translate(_p.x - b.x - b.width, 0);
                if (_dir == 3 && b.y >= _start.y && b.y < _p.y) f.translate(0, _p.y - b.y);
                if (_dir == 4 && b.y + b.height <= _start.y && b.y + b.height > _p.y) f.translate(0, _p.y - b.y - b.height);
            }
        }
        _editor.damageAll();
        e.consume();
    }

    public void mouseReleased(MouseEvent e) {
        done();
        e.consume();
    }

    public void paint(Graphics g) {
        if (_p == null || _dir == 0)
            return;
        g.setColor(Color.red);
        if (_dir <= 2)
            g.drawLine(_p.x, _p.y - BROOM / 2, _p.x, _p.y + BROOM / 2);
        else
            g.drawLine(_p.x - BROOM / 2, _p.y, _p.x + BROOM / 2, _p.y);
    }
}
