/*
 * Pipe edge model whose presentation is a PipeLinkFig with a triangle arrowhead at the destination
 * end; its id is always an empty string.
 */
package app.diag;

import org.tigris.gef.base.Layer;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigEdge;

public class PipeEdge extends NetEdge
{
    public FigEdge makePresentation(Layer lay)
    {
        PipeLinkFig pipe = new PipeLinkFig();
        pipe.setDestArrowHead(new TriangleArrowHead());
        return(pipe);
    }

    public String getId()
    {
        return("");
    }

} /* end class PipeEdge */
