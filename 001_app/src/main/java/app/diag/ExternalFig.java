/*
 * Draws an external node as a 60 by 30 rectangle with a blue inlet square on the left, a green
 * outlet square on the right and a magenta ellipse indicator at the centre. setOwner binds an
 * ExternalNode's inlet, outlet and extra port to these three figures and labels the figure with
 * the node's serial number. positionPorts places the squares and the name label around the current
 * centre, swapping sides when flipped.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import org.tigris.gef.presentation.FigCircle;
import org.tigris.gef.presentation.FigRect;

final public class ExternalFig extends NodeFig implements Drawable
{
    public ExternalFig()
	{
        super();
        body = new FigRect( -30, -15, 60, 30, Color.black, Color.white);
        leftPort = new FigRect( -30, -4, 8, 8, Color.black, Color.blue);
        topPort = new FigRect( 22, -4, 8, 8, Color.black, Color.green);
        label.setLocation(0, 20);
        nameLabel.setLocation(32, -15);
        addFig(body);
        addFig(leftPort);
        addFig(topPort);

		indicator = new FigCircle(-5, -5, 10, 10, Color.magenta, Color.white);
		addFig(indicator);
		indicator.setLineWidth(0);
		indicator.setFilled(false);
		// Resizing after creation makes the indicator a 20 by 10 ellipse centred on the origin,
		// over the middle of the body.
		indicator.setSize(20, 10);
		indicator.setLocation(-10, -5);
    }

    /*------------------------------------------------------------------------*/

    public final void positionPorts(boolean flipped)
	{
        Point loc = getLocation();
        Dimension size = getSize();
        int cx = loc.x + size.width / 2;
        // The centre is taken 6 units above the middle of the bounding box; the squares' corners
        // then sit 4 above that.
        int cy = loc.y + size.height / 2 - 6;

        if(!flipped)		// Au repos, les vannes des exchangers sont.
        {					// orient?es vers la droite.
            this.flipped = false;
            leftPort.setLocation(cx - 30, cy - 4);
            topPort.setLocation(cx + 22, cy - 4);
            nameLabel.setLocation(cx + 32, cy - 30);
        }
        else				// Pour changer, comme ce serait souhaitable, le.
        {					// sens de la vanne, l'?nergie dans et l'?nergie.
            this.flipped = true;	// hors ont automatiquement permut?es.
            // Flipping swaps the two squares, and the name label moves to the left side at cx -
            // 40.
            leftPort.setLocation(cx + 22, cy - 4);
            topPort.setLocation(cx - 30, cy - 4);
            nameLabel.setLocation(cx - 40, cy - 30);
        }
    }

    /*------------------------------------------------------------------------*/

    public final void setOwner(Object owner)
	{
        super.setOwner(owner);
        if (!(owner instanceof ExternalNode))
		{
            return;
		}
        ExternalNode node = (ExternalNode) owner;
        label.setText("" + node.getSerial());
        bindPort(node.inletPort, leftPort);
        bindPort(node.outletPort, topPort);
		bindPort(node.getPort(), indicator);
    }

} /* end class ExternalFig */
