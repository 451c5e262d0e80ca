// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.Fig;

/**
 * Placing a new node: an outline follows the mouse; a press puts the node's figure there, adds
 * the node to the graph model and calls the node's postPlacement. Escape gives up.
 */
public class ModePlace extends Mode {
    protected NetNode _node;
    protected Point _p;

    public ModePlace(Editor ed, NetNode node) {
        super(ed);
        _node = node;
    }

    protected Fig fig() {
        return _node.presentationFor(_editor.getLayerManager().getActiveLayer());
    }

    public void mouseMoved(MouseEvent e) {
        _p = _editor.diagramPoint(e);
        _editor.damageAll();
    }

    public void mouseDragged(MouseEvent e) {
        mouseMoved(e);
    }

    public void mousePressed(MouseEvent e) {
        if (e.isConsumed())
            return;
        e.consume();
        Point p = _editor.diagramPoint(e);
        Fig f = fig();
        if (f != null) {
            Rectangle b = f.getBounds();
            _editor.add(f);
            f.setLocation(p.x - b.width / 2, p.y - b.height / 2);
        }
        GraphModel gm = _editor.getGraphModel();
        gm.addNode(_node);
        done();
        _node.postPlacement(_editor);
        _editor.damageAll();
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            done();
    }

    public void paint(Graphics g) {
        if (_p == null)
            return;
        Fig f = fig();
        Rectangle b = f == null ? new Rectangle(0, 0, 40, 40) : f.getBounds();
        g.setColor(Color.gray);
        g.drawRect(_p.x - b.width / 2, _p.y - b.height / 2, b.width, b.height);
    }
}
