// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigNode;

/**
 * Drawing an edge: started by a press on a port figure, a line follows the mouse; releasing on a
 * port of another node asks the graph model to connect the two ports (it may refuse).
 */
public class ModeCreateEdge extends Mode {
    protected FigNode _fromNode;
    protected Object _fromPort;
    protected Point _start, _end;

    public ModeCreateEdge(Editor ed, FigNode fromNode, Object fromPort, Point start) {
        super(ed);
        _fromNode = fromNode;
        _fromPort = fromPort;
        Fig pf = fromNode.getPortFig(fromPort);
        Rectangle b = pf != null ? pf.getBounds() : new Rectangle(start);
        _start = new Point((int) b.getCenterX(), (int) b.getCenterY());
    }

    public void mouseDragged(MouseEvent e) {
        _end = _editor.diagramPoint(e);
        _editor.scrollToShow(_end.x, _end.y);
        _editor.damageAll();
        e.consume();
    }

    public void mouseReleased(MouseEvent e) {
        Point p = _editor.diagramPoint(e);
        Fig f = _editor.hit(p);
        done();
        if (f instanceof FigNode && f != _fromNode) {
            Object port = ((FigNode) f).hitPort(new Rectangle(p.x - 4, p.y - 4, 8, 8));
            if (port != null)
                _editor.getGraphModel().connect(_fromPort, port);
        }
        _editor.damageAll();
        e.consume();
    }

    public void paint(Graphics g) {
        if (_end == null)
            return;
        g.setColor(Color.black);
        g.drawLine(_start.x, _start.y, _end.x, _end.y);
    }
}
