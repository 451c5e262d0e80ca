/*
 * Provides a graph edge whose id is always an empty string. Its EdgeFig presentation is created on
 * the first makePresentation call and reused afterwards, whatever layer is passed.
 */
package app.diag;

import org.tigris.gef.base.Layer;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigEdge;

public class HxEdge extends NetEdge
{

	EdgeFig presentation;

	public String getId()
	{
		return "";
	}

	public FigEdge makePresentation(Layer layer)
	{
		if (presentation != null)
		{
			return presentation;
		} else
		{
			presentation = new EdgeFig();
			return presentation;
		}
	}

	public final EdgeFig getPresentation()
	{
		return presentation;
	}
}
