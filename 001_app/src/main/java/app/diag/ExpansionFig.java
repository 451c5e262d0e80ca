package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

final public class ExpansionFig extends NodeFig
{
    /**
     * The fifth point repeats the first to close the outline. The left edge is 20 high and the
     * right edge 60 high.
     */
    private int xs[] = { -20, -20, 20, 20, -20}; // coordonnees de la figure
    private int ys[] = { 10, -10, -30, 30, 10}; // vers par la gauche

    /*------------------------------------------------------------------------*/

    public ExpansionFig()
    {
        super();
        body = new FigPoly(Color.black, Color.white);
        Polygon poly = new Polygon(xs, ys, 5);
        ((FigPoly)body).setPolygon(poly);
        // The right port starts at 13 and is 8 wide, so it ends at 21, just past the body's right
        // edge at 20.
        leftPort = new FigRect( -20, -4, 8, 8, Color.black, Color.blue);
        topPort = new FigRect( 13, -4, 8, 8, Color.black, Color.green);
        label.setLocation(0, 32);
        nameLabel.setLocation(22, -30);
        addFig(body);
        addFig(leftPort);
        addFig(topPort);
        new Dimension(40, 60);
    }

    /*------------------------------------------------------------------------*/

    public final void positionPorts(boolean flipped)
	{
        Point loc = getLocation();
        Dimension size = getSize();
        int cx = loc.x + size.width / 2;
        int cy = loc.y + size.height / 2 - 6;

		if(!flipped)		// Au repos, les vannes des exchangers sont.
		{					// orient?es vers la droite.
			this.flipped = false;
			// The outline is rebuilt in absolute coordinates around the centre. It has the same
			// shape as in the constructor.
			int xs[] = {cx - 20, cx - 20, cx + 20, cx + 20, cx - 20}; // coordonnees
			int ys[] = {cy + 10, cy - 10, cy - 30, cy + 30, cy + 10}; // vers par la gauche
			Polygon poly = new Polygon(xs, ys, 5);
			((FigPoly)body).setPolygon(poly);
			leftPort.setLocation(cx - 20, cy - 4);
			topPort.setLocation(cx + 13, cy - 4);
			nameLabel.setLocation(cx + 22, cy - 35);
		}
		else				// Pour changer, comme ce serait souhaitable, le.
		{					// sens de la vanne, l'entr?e devient n?cessairement.
			this.flipped = true;	// la sortie et vice versa.
			int xs[] = {cx - 20, cx - 20, cx + 20, cx + 20, cx - 20};	// coordonnees
			// The y values are swapped so the wide edge moves to the left: the left edge spans
			// cy-30..cy+30, the right edge cy-10..cy+10.
			int ys[] = {cy - 30, cy + 30, cy + 10, cy - 10, cy - 30};	// vers par la gauche
			Polygon poly = new Polygon(xs, ys, 5);
			((FigPoly)body).setPolygon(poly);
			// The ports trade sides, so the inlet sits on the right edge.
			leftPort.setLocation(cx + 13, cy - 4);
			topPort.setLocation(cx - 20, cy - 4);
			nameLabel.setLocation(cx - 30, cy - 35);
		}
    }

    /*------------------------------------------------------------------------*/

    public final void setOwner(Object owner)
	{
        super.setOwner(owner);

        // Any other owner is kept by the superclass, but the label and ports stay unbound.
        if (!(owner instanceof ExpanNode))
		{
            return;
		}

        ExpanNode node = (ExpanNode) owner;
        label.setText("" + node.getSerial());
        bindPort(node.inletPort, leftPort);
        bindPort(node.outletPort, topPort);
    }

} /* end class ExpansionFig */
