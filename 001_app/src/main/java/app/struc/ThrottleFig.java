/*
 * Draws a throttle node as a framed polygon with a blue inlet square and a green outlet square.
 * After setOwner the figure shows the node's serial and its ports are bound to those squares.
 * relayout positions the squares and the outlet label relative to the figure's centre, mirroring
 * them when flipped.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

/**
 * presentation du ThrottleNode: polygone dans un cadre, ports in et out
 */
public final class ThrottleFig extends FigValdatec {

    /**
     * Eight vertices: stubs from x=-20 to 0 and from 0 to 20 along y=0, joined by a crossing path
     * through (±10,±10).
     */
    private int xs[] = {-20, 0, 10, -10, 10, -10, 0, 20};
    private int ys[] = {0, 0, -10, -10, 10, 10, 0, 0};

    public ThrottleFig() {
	accentFig = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
	bodyFig   = new FigPoly(Color.black, Color.white);
	Polygon p =  new Polygon(xs, ys, 8);
	((FigPoly)bodyFig).setPolygon(p);

 	inPortFig  = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
 	outPortFig = new FigRect(22, -4, 8, 8, Color.black, Color.green);

	nameText.setLocation(0, 20);
	outletText.setLocation(32, -25);

	addFig(accentFig);
	addFig(bodyFig);
	addFig(inPortFig);
	addFig(outPortFig);
    }

    public final void relayout(boolean f) {
	Point     p = getLocation();
	Dimension d = getSize();
	int       x = p.x + d.width/2,
	          y = p.y + d.height/2 - 6;

	if (!f){
 	    flipped = false;
  	    inPortFig.setLocation(x-30, y-4);
 	    outPortFig.setLocation(x+22, y-4);
	    outletText.setLocation(x+32, y-30);
 	} else {
 	    flipped = true;
 	    inPortFig.setLocation(x+22, y-4);
  	    outPortFig.setLocation(x-30, y-4);
	    // When flipped, the outlet label moves from 32 right of centre to 40 left of it, keeping
	    // the same height.
	    outletText.setLocation(x-40, y-30);
 	}
    }

    /**
     * setOwner est appele quand le noeud est attache a la presentation
     */
    public final void setOwner(Object owner) {
	super.setOwner(owner);

	if (!(owner instanceof ThrottleNode)) {
	    return;
	}

	ThrottleNode node = (ThrottleNode) owner;
	nameText.setText(""+node.getSerial());
	bindPort(node.inlet,  inPortFig);
 	bindPort(node.outlet, outPortFig);
    }

} // end of ThrottleFig


/* end of ThrottleFig.java */
