/*
 * Paints a filled and outlined triangular arrowhead, 7 long and 4 wide on each side, with its tip
 * at the destination point.
 */
package app.diag;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.ArrowHead;

public final class TriangleArrowHead extends ArrowHead 
{   
    public TriangleArrowHead() 
    {
	super.arrow_width  = 4;
	super.arrow_height = 7;
    }

    public final void paint(Graphics g, Point src, Point dst)
    {
      int x0 = src.x, x1 = dst.x, y0 = src.y, y1 = dst.y;
      double deltaX = x1 - x0, deltaY = y1 - y0;
      double dist = dist(deltaX, deltaY);
      // A near-zero segment has no direction, so nothing is drawn.
      if (dist <= 0.01)
         return;
      // k1 and k2 scale the segment by the length from dist; with src (0,0), dst (10,0) and a
      // length of 10, the triangle is (10,0), (3,4), (3,-4).
      double k1 = arrow_height / dist, k2 = arrow_width / dist;
      double x2 = x1 - k1 * deltaX, y2 = y1 - k1 * deltaY;
      double x3 = x2 - k2 * deltaY, y3 = y2 + k2 * deltaX;
      double x4 = x2 + k2 * deltaY, y4 = y2 - k2 * deltaX;
      Polygon arrow = new Polygon();
      arrow.addPoint(x1, y1); 
      arrow.addPoint((int)x3,(int) y3);
      arrow.addPoint((int)x4,(int) y4);
      g.setColor(arrowFillColor);
      g.fillPolygon(arrow);
      g.setColor(arrowLineColor);
      g.drawPolygon(arrow);
    } // end paint
}
