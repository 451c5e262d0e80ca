/*
 * Diagram node for a balance block that shows only an outlet port labelled with the localised
 * "Bilan" text. It builds a BilanFig when asked for a presentation. After placement, it relabels
 * both the port and the figure text on the current editor's active layer.
 */
package app.diag;

import java.io.Serializable;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

public class BalanceNode extends BaseNode
    implements Serializable
{

    public BalanceNode()
    {
        super(ValdatecNode.bundle.getString("Bilan"));
    }

    public final String getTypeName()
    {
        return ValdatecNode.bundle.getString("Bilan");
    }

    /**
     * Returns the localised type name while NumericUtils.referenceRatio is below 1.4, and the
     * fixed English "Balance" otherwise. For example, a ratio of 1.3 gives the localised text.
     */
    public final String getDisplayName()
    {
        if(NumericUtils.referenceRatio < 1.4D)
            return getTypeName();
        else
            return "Balance";
    }

    public final String getLabel()
    {
        return null;
    }

    public FigNode makePresentation(Layer layer)
    {
        outletPort.setLabel(ValdatecNode.bundle.getString("Bilan"));
        return bindPresentation(new BilanFig(), this);
    }

    public void postPlacement(Editor editor)
    {
        // Looks the figure up through the global current editor's active layer rather than the
        // editor argument, and casts it to NodeFig and LayerPerspective.
        Layer layer = Globals.curEditor().getLayerManager().getActiveLayer();
        NodeFig nodefig = (NodeFig)presentationFor((LayerPerspective)layer);
        outletPort.setLabel(ValdatecNode.bundle.getString("Bilan"));
        nodefig.setNameText(ValdatecNode.bundle.getString("Bilan"));
    }
}
