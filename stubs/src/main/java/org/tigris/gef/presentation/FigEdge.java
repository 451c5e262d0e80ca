// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

import org.tigris.gef.base.PathConv;

/**
 * The figure of a graph edge: a route from the source port figure to the destination port
 * figure, drawn by the figure that makeEdgeFig gives, with an arrow head and path items (labels
 * kept at a place along the route).
 */
public abstract class FigEdge extends Fig {
    public FigNode _sourceFigNode, _destFigNode;
    protected Fig _sourcePortFig, _destPortFig;
    public ArrowHead _arrowHeadEnd;
    /** End points on the port outlines nearest to the other end, instead of the port centres. */
    public boolean _useNearest;
    protected boolean _initiallyLaidOut;
    protected Fig _fig;
    protected Polygon _route = new Polygon();
    /** Path items: figs and their PathConv, side by side. */
    protected Vector _pathFigs = new Vector(), _pathConvs = new Vector();

    public FigEdge() {
        super(0, 0, 0, 0, Color.black, null);
    }

    protected abstract Fig makeEdgeFig();

    /** The line figure (made once by makeEdgeFig). */
    public Fig getFig() {
        if (_fig == null) {
            _fig = makeEdgeFig();
            _fig._group = this;
        }
        return _fig;
    }

    public FigNode getSourceFigNode() { return _sourceFigNode; }

    public FigNode getDestFigNode() { return _destFigNode; }

    public void setSourceFigNode(FigNode n) { _sourceFigNode = n; }

    public void setDestFigNode(FigNode n) { _destFigNode = n; }

    public Fig getSourcePortFig() { return _sourcePortFig; }

    public Fig getDestPortFig() { return _destPortFig; }

    public void setSourcePortFig(Fig f) { _sourcePortFig = f; }

    public void setDestPortFig(Fig f) { _destPortFig = f; }

    public void setDestArrowHead(ArrowHead a) { _arrowHeadEnd = a; }

    public Polygon getRoute() { return new Polygon(_route.xpoints, _route.ypoints, _route.npoints); }

    /** Lays the route out between the two port figures and places the path items. */
    public void computeRoute() {
        Fig from = _sourcePortFig != null ? _sourcePortFig : _sourceFigNode;
        Fig to = _destPortFig != null ? _destPortFig : _destFigNode;
        if (from == null || to == null)
            return;
        damage();
        Rectangle sb = from.getBounds(), db = to.getBounds();
        Point a = new Point((int) sb.getCenterX(), (int) sb.getCenterY());
        Point b = new Point((int) db.getCenterX(), (int) db.getCenterY());
        if (_useNearest) {
            Point a2 = nearest(sb, b);
            b = nearest(db, a);
            a = a2;
        }
        _route = layoutRoute(a, b);
        _initiallyLaidOut = true;
        Fig f = getFig();
        if (f instanceof FigLine)
            ((FigLine) f).setShape(a.x, a.y, b.x, b.y);
        else if (f instanceof FigPoly)
            ((FigPoly) f).setPolygon(_route);
        Rectangle r = _route.getBounds();
        _x = r.x; _y = r.y; _w = r.width; _h = r.height;
        for (int i = 0; i < _pathFigs.size(); i++) {
            Fig item = (Fig) _pathFigs.elementAt(i);
            Point p = ((PathConv) _pathConvs.elementAt(i)).getPoint();
            Rectangle ib = item.getBounds();
            item.setLocation(p.x - ib.width / 2, p.y - ib.height / 2);
        }
        damage();
    }

    private static Point nearest(Rectangle r, Point p) {
        return new Point(Math.max(r.x, Math.min(p.x, r.x + r.width)), Math.max(r.y, Math.min(p.y, r.y + r.height)));
    }

    /** The route points from a to b; a straight line here. */
    protected Polygon layoutRoute(Point a, Point b) {
        Polygon p = new Polygon();
        p.addPoint(a.x, a.y);
        p.addPoint(b.x, b.y);
        return p;
    }

    public int getPerimeterLength() {
        double len = 0;
        for (int i = 1; i < _route.npoints; i++)
            len += Point.distance(_route.xpoints[i - 1], _route.ypoints[i - 1], _route.xpoints[i], _route.ypoints[i]);
        return (int) len;
    }

    /** The point at distance d along the route (clamped to its ends). */
    public Point pointAlongPerimeter(int d) {
        if (_route.npoints == 0)
            return new Point(_x, _y);
        for (int i = 1; i < _route.npoints; i++) {
            int x0 = _route.xpoints[i - 1], y0 = _route.ypoints[i - 1], x1 = _route.xpoints[i], y1 = _route.ypoints[i];
            double seg = Point.distance(x0, y0, x1, y1);
            if (d <= seg && seg > 0)
                return new Point((int) (x0 + (x1 - x0) * d / seg), (int) (y0 + (y1 - y0) * d / seg));
            d -= seg;
        }
        return new Point(_route.xpoints[_route.npoints - 1], _route.ypoints[_route.npoints - 1]);
    }

    /** Adds a fig kept along the route (or gives a fig already there its new place). */
    public void addPathItem(Fig f, PathConv pc) {
        int i = _pathFigs.indexOf(f);
        if (i >= 0) {
            _pathConvs.setElementAt(pc, i);
        } else {
            _pathFigs.addElement(f);
            _pathConvs.addElement(pc);
            f._group = this;
        }
    }

    public void paintPathItems(Graphics g) {
        for (int i = 0; i < _pathFigs.size(); i++)
            ((Fig) _pathFigs.elementAt(i)).paint(g);
    }

    /** Draws the arrow head at the destination end. */
    protected void paintArrowHeads(Graphics g) {
        int n = _route.npoints;
        if (_arrowHeadEnd != null && n >= 2)
            _arrowHeadEnd.paint(g, new Point(_route.xpoints[n - 2], _route.ypoints[n - 2]),
                                new Point(_route.xpoints[n - 1], _route.ypoints[n - 1]));
    }

    public void paint(Graphics g) {
        getFig().paint(g);
        paintArrowHeads(g);
        paintPathItems(g);
    }

    public void setLineColor(Color c) { super.setLineColor(c); getFig().setLineColor(c); }

    public void setLineWidth(int w) { super.setLineWidth(w); getFig().setLineWidth(w); }

    public Rectangle getBounds() {
        Rectangle r = _route.npoints == 0 ? new Rectangle(_x, _y, 0, 0) : _route.getBounds();
        return r;
    }

    public boolean hit(Rectangle r) { return getFig().hit(r); }

    public boolean intersects(Rectangle r) { return hit(r); }

    /** Edges follow their nodes; they are not moved or sized by themselves. */
    public void setBounds(int x, int y, int w, int h) {
    }

    public boolean isResizable() { return false; }

    /** Detaches the edge from both nodes and removes it from its layer. */
    public void delete() {
        if (_sourceFigNode != null)
            _sourceFigNode.removeFigEdge(this);
        if (_destFigNode != null)
            _destFigNode.removeFigEdge(this);
        super.delete();
    }
}
