package app.diag;

import org.tigris.gef.presentation.FigText;

/**
 * Text label of the diagram figures: the names and port labels drawn beside the nodes.
 * The productive-structure editor (app.struc) uses the same label.
 */
public class LabelFig extends FigText
{
    public LabelFig(int x, int y, int w, int h)
    {
	super(x, y, w, h);
    }
} // end class LabelFig
