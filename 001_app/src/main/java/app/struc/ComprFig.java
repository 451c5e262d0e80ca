/*
 * Draws a compressor as a trapezoid with a blue inlet square on the wide side and a green outlet
 * square on the narrow side, bound to the owning ComprNode's ports. relayout rebuilds the polygon
 * in absolute coordinates around the figure's center. When flipped, it mirrors the taper so the
 * wide side and the inlet move to the right.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

public final class ComprFig extends FigValdatec {
	/**
	 * Unflipped outline: a 60-pixel-tall left edge narrowing to a 20-pixel right edge; the fifth
	 * point repeats the first to close the shape.
	 */
	private int polyX[] = 
	  new int[] {-20, 
		     -20, 
		     20, 
		     20, 
		     -20};

	private int polyY[] = 
	  new int[] {-30,
		     30,
		     10,
		     -10,
        	    -30};

    public ComprFig() {
	super();

        bodyFig = new FigPoly(Color.black, Color.white);
	Polygon poly = new Polygon(polyX, polyY, 5);
	((FigPoly)bodyFig).setPolygon(poly);
        inPortFig = new FigRect(-20, -4, 8, 8, Color.black, Color.blue);
        outPortFig = new FigRect(13, -4, 8, 8, Color.black, Color.green);

        nameText.setLocation(0, 32);
        outletText.setLocation(22, -30);

        addFig(bodyFig);
        addFig(inPortFig);
        addFig(outPortFig);
    }


   public final void relayout(boolean flipLabel) {
      Point loc = getLocation();
      Dimension d = getSize();
      int x0 = loc.x + d.width / 2;
      // Center lifted 6 pixels, as in the other figures, before the absolute polygon is built.
      int y0 = loc.y + d.height / 2 - 6;

      // Asymmetric objects must implement this to keep things
      // reasonable after rotating them.
	if (!flipLabel) {
	    flipped = false;
	    // Same shape as the constructor's polygon, translated to the center, e.g. x0=100 gives x
	    // from 80 to 120.
	    int xs[] = 
		new int[] {x0 - 20,
			   x0 - 20,
			   x0 + 20,
			   x0 + 20,
			   x0 - 20};
	
	    int ys[] =
		new int[] {y0 - 30,
			   y0 + 30,
			   y0 + 10,
			   y0 - 10,
			   y0 - 30};
	
	    Polygon poly = new Polygon(xs, ys, 5);
	    ((FigPoly)bodyFig).setPolygon(poly);
	    inPortFig.setLocation(x0 - 20, y0 - 4);
	    outPortFig.setLocation(x0 + 13, y0 - 4);
	    outletText.setLocation(x0 + 22, y0 - 35);
	} else {
	    flipped = true;
	      // Mirrored taper: the left edge spans y0-10..y0+10 and the right edge y0-30..y0+30, so
	      // the wide side faces right.
	      int xs[] = 
		 new int[] {x0 - 20,
			    x0 - 20,
			    x0 + 20,
			    x0 + 20,
			    x0 - 20};

	      int ys[] =
		 new int[] {y0 + 10,
			    y0 - 10,
			    y0 - 30,
			    y0 + 30,
		  	    y0 + 10};

	      Polygon poly = new Polygon(xs, ys, 5);
	      ((FigPoly)bodyFig).setPolygon(poly);
	      // The inlet stays on the wide side, so it moves right with the flip.
	      inPortFig.setLocation(x0 + 13, y0 - 4);
	      outPortFig.setLocation(x0 - 20, y0 - 4);
	      outletText.setLocation(x0 - 30, y0 - 35);
	}
   }
        


    public final void setOwner(Object node) {
	super.setOwner(node);
	
	// A non-ComprNode owner gets no serial label and no port bindings.
	if (!(node instanceof ComprNode)) return;

        ComprNode on = (ComprNode)node;

	nameText.setText("" + on.getSerial());

        bindPort(on.inlet, inPortFig);
        bindPort(on.outlet, outPortFig);
    }
}
