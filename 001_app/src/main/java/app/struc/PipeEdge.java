/*
 * A graph edge whose figure is a PipeEdgeFig with a triangle arrowhead at its destination; its id
 * is always empty.
 */
package app.struc;

import org.tigris.gef.base.Layer;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigEdge;

public class PipeEdge extends NetEdge {

	public FigEdge makePresentation(Layer lay) {
		PipeEdgeFig fe = new PipeEdgeFig();
		fe.setDestArrowHead(new TriangleArrowHead());
		return fe;
	}

	public String getId()
	{ 
		return "";
	}
    
}
