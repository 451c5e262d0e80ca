/*
 * Draws an exchange node as a 60 by 30 rectangle holding a zigzag line, with a blue inlet square
 * on the left, a green outlet square on the right and an indicator figure. setOwner ties an
 * ExchNode's inlet, outlet and hx ports to those figures and shows the node's serial number.
 * positionPorts re-places the squares and the name label around the figure's current centre,
 * swapping sides when flipped and recording the choice in the flipped field.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

/*=========================================================================

   Classe d'images repr?sentant les noeuds d'?change.

   Usage:  ExchangeFig()

=========================================================================*/

public class ExchangeFig extends NodeFig
{
    FigPoly polygon;
    /**
     * Paired with ys, the points run from (-20,0) to (20,0), alternating 10 above and 10 below the
     * centre line to form the zigzag.
     */
    private int xs[] = {-20, -16, -8, 0, 8, 16, 20}; // coordonnees de la figure
    private int ys[] = {0, 10, -10, 10, -10, 10, 0}; // vers par la gauche

    /*------------------------------------------------------------------------*/

    public ExchangeFig()
	{
        super();
        body = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
		polygon = new FigPoly(Color.black, Color.white);
        Polygon poly = new Polygon(xs, ys, 7);
        polygon.setPolygon(poly);
        // Each port square is 8 wide: the left one spans x -30 to -22 and the right one 22 to 30,
        // flush with the body's edges.
        leftPort = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
        topPort = new FigRect(22, -4, 8, 8, Color.black, Color.green);
        label.setLocation(0, 20);
        nameLabel.setLocation(32, -15);
		addFig(body);
		addFig(polygon);
		addFig(leftPort);
		addFig(topPort);
		addFig(indicator);
		indicator.setLineWidth(0);
		indicator.setFilled(false);
		indicator.setLineColor(Color.blue);
        new Dimension(60, 30);
    }

    /*------------------------------------------------------------------------*/

    public void positionPorts(boolean flipped)
	{
        Point loc = getLocation();
        Dimension size = getSize();
        int cx = loc.x + size.width / 2;
        // Example: location (100,50) and size (60,40) give a centre of (130,64), which puts the
        // left square's corner at (100,60).
        int cy = loc.y + size.height / 2 - 6;

        if(!flipped)		// Au repos, les vannes des exchangers sont orient?es vers la droite.
        {
            this.flipped = false;
            leftPort.setLocation(cx - 30, cy - 4);
            topPort.setLocation(cx + 22, cy - 4);
            nameLabel.setLocation(cx + 32, cy - 30);
        }
        else				// Pour changer, comme ce serait souhaitable, le sens de la vanne l'entr?e devient n?cessairement la sortie et
		{					// vice versa.
            this.flipped = true;

            // Swapping the two squares' positions makes the inlet appear on the right and the
            // outlet on the left.
            leftPort.setLocation(cx + 22, cy - 4);
            topPort.setLocation(cx - 30, cy - 4);

            nameLabel.setLocation(cx - 40, cy - 30);
        }
    }

    /*------------------------------------------------------------------------*/

    public void setOwner(Object owner)
	{
        super.setOwner(owner);

        // super.setOwner runs for any owner; only an ExchNode gets its serial label and its port
        // bindings.
        if (!(owner instanceof ExchNode))
		{
			return;
		}

        ExchNode node = (ExchNode) owner;
        label.setText("" + node.getSerial());
		bindPort(node.inletPort, leftPort);
        bindPort(node.outletPort, topPort);
		bindPort(node.hxPort, indicator);
    }

} /* end class ExchangeFig */
