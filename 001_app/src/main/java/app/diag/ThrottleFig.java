/*
 * Draws a throttle valve as an outer 60 by 30 box, held in rightPort, with a polygon inside it and
 * a blue inlet port and a green outlet port on its left and right edges. setOwner binds the
 * ThrottleNode's inlet and outlet to those ports. positionPorts swaps the ports' sides and moves
 * the name label when the figure is flipped.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

/** Fig for throttle valve items, drawn as a polygon inside a box.*/
public final class ThrottleFig extends NodeFig
{
    private static final int BODY_W = 60, BODY_H = 30;
    private static final int PORT_SZ = 8;
    /**
     * With BODY_W 60 and BODY_H 30, the eight vertices have x values -20, 0, 10, -10, 10, -10, 0,
     * 20 and y values 0, 0, -10, -10, 10, 10, 0, 0, so all of them lie within the box.
     */
    private int[] xPoints = new int[] { -BODY_W/3, 0, 
		BODY_W/6, -BODY_W/6, BODY_W/6, -BODY_W/6, 0, BODY_W/3 };
    private int[] yPoints = new int[] { 0, 0, -BODY_H/3, -BODY_H/3, BODY_H/3, BODY_H/3, 0, 0 };

    public ThrottleFig()
    {
        super();
	rightPort = new FigRect(-BODY_W / 2, -BODY_H/2, BODY_W, BODY_H, Color.black, Color.white);
	body  = new FigPoly( Color.black, Color.white);
	Polygon poly = new Polygon(xPoints, yPoints, 8);
	((FigPoly) body).setPolygon(poly);
	leftPort  = new FigRect(-BODY_W / 2, -PORT_SZ / 2, PORT_SZ, PORT_SZ,  Color.black, Color.blue);
	topPort = new FigRect(BODY_W / 2 - PORT_SZ, -PORT_SZ / 2, PORT_SZ, PORT_SZ,  Color.black, Color.green);

        label.setLocation(0, BODY_H / 2 + 5);
        nameLabel.setLocation(BODY_W/2 + 2, -BODY_H / 2 - 10);
	// The box is added before the polygon, so the polygon is painted over it.
	this.addFig(rightPort);
        this.addFig(body);
	this.addFig(leftPort);
	this.addFig(topPort);
        new Dimension(BODY_W + 5, BODY_H);
    } // end ThrottleFig constructor

    /**
     * Only the two ports and the name label move; the box and the polygon keep their places, and
     * the centre is raised by 6 as in the other node figures.
     */
    public final void positionPorts(boolean flipMode)
    {
	Point nodeLoc = this.getLocation();
	Dimension nodeSize = this.getSize();
	int centerX = nodeLoc.x + nodeSize.width / 2;
	int centerY = nodeLoc.y + nodeSize.height / 2 - 6;

	if(!flipMode) {
	    flipped = false;
	    leftPort.setLocation(centerX - BODY_W / 2,
				 centerY - PORT_SZ / 2);
	    topPort.setLocation(centerX + BODY_W / 2 - PORT_SZ,
				centerY - PORT_SZ / 2);
	    nameLabel.setLocation(centerX + BODY_W / 2 + 2, centerY - BODY_H);
	} else {
	    flipped = true;
	    leftPort.setLocation(centerX + BODY_W / 2 - PORT_SZ,
				 centerY - PORT_SZ / 2);
	    topPort.setLocation(centerX - BODY_W / 2,
				centerY - PORT_SZ / 2);
	    nameLabel.setLocation(centerX - BODY_W / 2 - 10, centerY - BODY_H);
	}
    } // end positionPorts

    public final void setOwner(Object o)
    {
	super.setOwner(o);
	if(!(o instanceof ThrottleNode)) return;
	ThrottleNode n = (ThrottleNode) o;
	label.setText("" + n.getSerial());
	// rightPort is the drawing box here, so only the inlet and outlet ports are bound.
	bindPort(n.inletPort, leftPort);
	bindPort(n.outletPort, topPort);
    } // end setOwner

} // end class ThrottleFig
