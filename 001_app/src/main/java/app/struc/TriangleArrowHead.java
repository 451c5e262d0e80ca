package app.struc;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.ArrowHead;

/**
 * pointe de fleche triangulaire pleine
 */
public final class TriangleArrowHead extends ArrowHead {

    public TriangleArrowHead() {
	// Arrow_height is the length back from the tip; arrow_width is the half-width of the base.
	arrow_width = 4;
	arrow_height = 7;
    }

    public final void paint(Graphics g, Point t, Point h) {
	int      t_x  = t.x,
	         h_x  = h.x,
	         t_y  = t.y,
	         h_y  = h.y;
	double   dx   = h_x - t_x,
	         dy   = h_y - t_y,
	         len  = dist(dx, dy);

	/* ignore un segment trop court */
	if (len <= 0.01)      return;
	// These scale the segment vector. For t=(0,0) and h=(100,0): ratio 0.07 gives a base centre of
	// (93,0).
	double ratio  = arrow_height / len,
	       ratio2 = arrow_width  / len;

	/* calculer les positions des points de triangle de la pointe */
	double x      = h_x - ratio * dx,
	       y      = h_y - ratio * dy;
	// Corners are offset perpendicular to the segment by arrow_width: (93,4) and (93,-4) in that
	// example.
	int    xpoints[] = {	(int) (x - ratio2 * dy),
				(int) (y + ratio2 * dx),
				(int) (x + ratio2 * dy),
				(int) (y - ratio2 * dx)
	};
	Polygon pointe = new Polygon();
	pointe.addPoint(h_x, h_y);
	pointe.addPoint(xpoints[0], xpoints[1]);
	pointe.addPoint(xpoints[2], xpoints[3]);

	/* couleur interieure de la pointe triangulaire de fleche */
	g.setColor(arrowFillColor);
	// Filled first so the outline drawn next stays on top.
	g.fillPolygon(pointe);

	/* outline: couleur de l'outline de la pointe triangulaire de fleches */
	g.setColor(arrowLineColor);
	g.drawPolygon(pointe);
    }

} // end of TriangleArrowHead


/* end of TriangleArrowHead */
