/*
 * Draws a divider as a circle holding a fan of strokes: one line entering from the left and three
 * leaving to the right. A blue inlet square and a tall green outlet bar are bound to the owning
 * DividerNode's ports. Every size is multiplied by StrucState.figureScale, read when the figure is
 * built. relayout rebuilds the strokes around the center and mirrors them when flipped. The outlet
 * label is removed, and a double-click opens nothing.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigCircle;
import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

/**
 * This class describes the graphical layout of a divider component
 */
public class DividerFig extends FigValdatec {
    /**
     * Declared before polyX and polyY because field initializers run in order and those arrays use
     * it; each product is truncated by the int cast, e.g. scale 1.5 turns 15 into 22.
     */
    private double scale = StrucState.figureScale;
    /**
     * The eight points trace out and back from the center: to the left end, then to the
     * lower-right, middle-right and upper-right tips, returning to the center each time.
     */
    private int [] polyX = {
	(int)(scale * -15), 0, (int)(scale * 15), 0,
	(int)(scale * 15),  0, (int)(scale * 15), 0
    };

    private int [] polyY = {
	0,        0, (int)(scale * 12), 0,
	0,        0, (int)(scale * -12), 0
    };

    public DividerFig()
    {
        accentFig = new FigCircle((int)(scale * -30),  (int)(scale * -30),
				  (int)(scale * 60), (int)(scale * 60),
				  Color.black, Color.white);
	bodyFig = new FigPoly(Color.black, Color.white);
	Polygon poly = new Polygon(polyX, polyY, 8);
	((FigPoly)bodyFig).setPolygon(poly);
        inPortFig = new FigRect((int)(scale * -25), (int)(scale * -4),
				(int)(scale * 8), (int)(scale * 8),
			        Color.black, Color.blue);
        outPortFig = new FigRect((int)(scale * 17), (int)(scale * -10),
				 (int)(scale *8), (int)(scale * 20),
				 Color.black, Color.green);
        nameText.setLocation(0, (int)(scale * 30));
	// The divider shows no outlet text, so the base class's label is removed.
	removeFig(outletText);

	addFig(accentFig);
        addFig(bodyFig);
        addFig(inPortFig);
        addFig(outPortFig);
    }


    /**
     * Arrange the pieces of the divider shape for the normal or flipped orientation.
     */
    public void relayout(boolean flipLabel) {
	Point loc = getLocation();
	Dimension d = getSize();
	int x0 = loc.x + d.width / 2;
	// The center is lifted only 4 pixels here, unlike the 6 used by the box-shaped figures.
	int y0 = loc.y + d.height / 2 - 4;

	// Asymmetric objects must implement this to keep things
	// reasonable after rotating them.
	if (!flipLabel) {
	    flipped = false;
	    int xs[] = {
		x0 - (int)(scale * 15), x0, x0 + (int)(scale * 15), x0,
		x0 + (int)(scale * 15), x0, x0 + (int)(scale * 15), x0
	    };

	    int ys[] = {
		y0,                   y0,                   y0 + (int)(scale * 12), y0,
		y0,                   y0,                   y0 - (int)(scale * 12), y0
	    };

	    Polygon poly = new Polygon(xs, ys, 8);
	    ((FigPoly)bodyFig).setPolygon(poly);
	    inPortFig.setLocation(x0 - (int)(scale * 25), y0 - (int)(scale * 4));
	    outPortFig.setLocation(x0 + (int)(scale * 17), y0 - (int)(scale * 10));
	} else {
	    flipped = true;
	      // Flipping negates every x offset, so the entering line comes from the right and the fan
	      // opens to the left; y offsets stay unchanged.
	      int xs[] = {
		  x0 + (int)(scale * 15), x0,                   x0 - (int)(scale * 15), x0,
		  x0 - (int)(scale * 15), x0,                   x0 - (int)(scale * 15), x0
	      };

	      int ys[] = {
		  y0,                   y0,                   y0 + (int)(scale * 12), y0,
		  y0,                   y0,                   y0 - (int)(scale * 12), y0
	      };

	      Polygon poly = new Polygon(xs, ys, 8);
	      ((FigPoly)bodyFig).setPolygon(poly);
	      // The ports trade sides with the strokes, keeping their vertical offsets.
	      inPortFig.setLocation(x0 + (int)(scale * 17), y0 - (int)(scale * 4));
	      outPortFig.setLocation(x0 - (int)(scale * 25), y0 - (int)(scale * 10));
	}
    }
        
    public void setOwner(Object node) {
	      super.setOwner(node);

   	if (!(node instanceof DividerNode)) return;

        DividerNode on = (DividerNode)node;

	      nameText.setText("" + on.getSerial());

        bindPort(on.inlet, inPortFig);
        bindPort(on.outlet, outPortFig);
    }

    /**
     * Overrides the base dialog, so a double-click on a divider does nothing.
     */
    public void openEditor(boolean inPlace) {
    }

}
