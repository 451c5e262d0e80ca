// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import org.tigris.gef.graph.GraphListener;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.graph.presentation.NetPort;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;
import org.tigris.gef.presentation.FigNode;

/**
 * The layer that shows a graph model: it holds the figures and follows the model, making a figure
 * for each node and edge added and dropping it when removed. New node figures go to the region
 * registered for the node's class.
 */
public class LayerPerspective extends Layer implements GraphListener {
    protected GraphModel _gm;
    protected Vector _contents = new Vector();
    /** class -> Rectangle where its new nodes go */
    protected Hashtable _regions = new Hashtable();

    public LayerPerspective(String name, GraphModel gm) {
        super(name);
        _gm = gm;
        if (gm != null)
            gm.addGraphListener(this);
    }

    public GraphModel getGraphModel() { return _gm; }

    public Vector getContents() { return new Vector(_contents); }

    public void add(Fig f) {
        if (f == null || _contents.contains(f))
            return;
        _contents.addElement(f);
        f.setLayer(this);
        f.damage();
    }

    /** Adds an edge figure behind the nodes. */
    public void addBehind(Fig f) {
        if (f == null || _contents.contains(f))
            return;
        _contents.insertElementAt(f, 0);
        f.setLayer(this);
        f.damage();
    }

    public void remove(Fig f) {
        if (!_contents.contains(f))
            return;
        f.damage();
        _contents.removeElement(f);
        if (f.getLayer() == this)
            f.setLayer(null);
    }

    /** The figure of this layer that shows the model object o, or null. */
    public Fig presentationFor(Object o) {
        for (int i = 0; i < _contents.size(); i++) {
            Fig f = (Fig) _contents.elementAt(i);
            if (f.getOwner() == o)
                return f;
        }
        return null;
    }

    public void paint(Graphics g) {
        Vector v = getContents();
        for (int i = 0; i < v.size(); i++)
            ((Fig) v.elementAt(i)).paint(g);
    }

    public void addNodeTypeRegion(Class c, Rectangle r) {
        _regions.put(c, r);
    }

    /**
     * Moves the figure to the region of its owner's class (the nearest registered superclass),
     * at the first free place of a grid inside it, else at its top-left corner.
     */
    public void putInPosition(Fig f) {
        if (f == null || f.getOwner() == null)
            return;
        Rectangle region = null;
        for (Class c = f.getOwner().getClass(); c != null && region == null; c = c.getSuperclass())
            region = (Rectangle) _regions.get(c);
        if (region == null)
            return;
        Rectangle b = f.getBounds();
        for (int y = region.y; y + b.height <= region.y + region.height || y == region.y; y += b.height + 10)
            for (int x = region.x; x + b.width <= region.x + region.width || x == region.x; x += b.width + 10) {
                if (isFree(f, new Rectangle(x, y, b.width, b.height))) {
                    f.setLocation(x, y);
                    return;
                }
            }
        f.setLocation(region.x, region.y);
    }

    private boolean isFree(Fig f, Rectangle r) {
        for (int i = 0; i < _contents.size(); i++) {
            Fig o = (Fig) _contents.elementAt(i);
            if (o != f && !(o instanceof FigEdge) && o.getBounds().intersects(r))
                return false;
        }
        return true;
    }

    // ---- following the graph model ----
    public void nodeAdded(Object node) {
        if (!(node instanceof NetNode))
            return;
        Fig f = ((NetNode) node).presentationFor(this);
        if (f == null || _contents.contains(f))
            return;
        if (f.getOwner() == null)
            f.setOwner(node);
        add(f);
        putInPosition(f);
    }

    public void nodeRemoved(Object node) {
        Fig f = presentationFor(node);
        if (f != null)
            remove(f);
    }

    public void edgeAdded(Object edge) {
        if (!(edge instanceof NetEdge))
            return;
        NetEdge e = (NetEdge) edge;
        Fig f = e.presentationFor(this);
        if (!(f instanceof FigEdge) || _contents.contains(f))
            return;
        FigEdge fe = (FigEdge) f;
        fe.setOwner(e);
        Object sp = e.getSourcePort(), dp = e.getDestPort();
        FigNode sn = nodeFigFor(sp), dn = nodeFigFor(dp);
        if (sn != null) {
            fe.setSourceFigNode(sn);
            fe.setSourcePortFig(sn.getPortFig(sp));
            sn.addFigEdge(fe);
        }
        if (dn != null) {
            fe.setDestFigNode(dn);
            fe.setDestPortFig(dn.getPortFig(dp));
            dn.addFigEdge(fe);
        }
        fe.computeRoute();
        addBehind(fe);
    }

    private FigNode nodeFigFor(Object port) {
        if (!(port instanceof NetPort) || ((NetPort) port).getParentNode() == null)
            return null;
        NetNode n = ((NetPort) port).getParentNode();
        Fig f = presentationFor(n);
        if (f == null)
            f = n.presentationFor(this);
        return f instanceof FigNode ? (FigNode) f : null;
    }

    public void edgeRemoved(Object edge) {
        Fig f = presentationFor(edge);
        if (f instanceof FigEdge) {
            FigEdge fe = (FigEdge) f;
            if (fe.getSourceFigNode() != null)
                fe.getSourceFigNode().removeFigEdge(fe);
            if (fe.getDestFigNode() != null)
                fe.getDestFigNode().removeFigEdge(fe);
        }
        if (f != null)
            remove(f);
    }
}
