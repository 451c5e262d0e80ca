/*
 * Network edge that creates one HxEdgeFig on its first request and returns that same figure
 * afterwards, whatever layer is passed.
 */
package app.struc;

import org.tigris.gef.base.Layer;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigEdge;

public class HxEdge extends NetEdge {
   private HxEdgeFig presentation;

   public FigEdge makePresentation(Layer lay) {
   	if (presentation != null) return presentation;

   	presentation = new HxEdgeFig();

   	return presentation;
   }

   public String getId() {
        return "";
   }
}
