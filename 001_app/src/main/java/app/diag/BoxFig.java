/*
 * Builds a plain resizable rectangle figure with no text labels; its port-positioning and editor
 * hooks do nothing.
 */
package app.diag;

import java.awt.Color;

import org.tigris.gef.presentation.FigRect;

final public class BoxFig extends NodeFig
{
	int offsetX;
	int offsetY;

    public BoxFig()
	{
        super();
        // The rectangle is centred on the origin, spanning x from -50 to 50 and y from -30 to 30.
        body = new FigRect(-50, -30, 100, 60, Color.black, null);
		nameLabel.setFontSize(12);
        // Both inherited text figures are taken out, so only the outline is drawn.
        removeFig(label);
        removeFig(nameLabel);
		setFilled(false);
		body.setLineWidth(2);
		body.setLineColor(Color.black);
		addFig(body);
    }

    /*------------------------------------------------------------------------*/

	public final void positionPorts(boolean flip)
	{

	}

    /*------------------------------------------------------------------------*/

	public final boolean isResizable()
	{
		return(true);
	}

    /*------------------------------------------------------------------------*/

    public final void openEditor(boolean force)
    {
    } // end openEditor()

} /* end class BoxFig */
