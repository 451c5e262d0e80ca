package app.struc;

import java.io.Serializable;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.FigNode;

public class BalanceNode extends BaseNode implements Serializable
{
    public BalanceNode()
    { 
	super(ValdatecNode.messages.getString("Bilan"));
	textual = false;
	
    }
       
    /** Method returning the localized name of the node*/
    public final String getLocalizedName()
    {
	return ValdatecNode.messages.getString("Bilan");
    }
    
    /** Method returning short name of the node, depending on the reference ratio*/
    public final String getDisplayName()
    {
	// The localized name is used only while the reference ratio is below 1.4; otherwise a fixed
	// English short name is shown.
	if (app.util.NumericUtils.referenceRatio<1.4)
	    return getLocalizedName();
	else return "Balance";
    }
    
    public FigNode makePresentation(Layer lay) 
    {
	outlet.setLabel(ValdatecNode.messages.getString("Bilan"));
	return attachPresentation(new BilanFig(), this);
    }
    
    public void postPlacement(Editor ed)
    {
	// Assumes the current editor's active layer holds this node's figure and that the figure is a
	// FigValdatec; both outlet labels are reset after placement.
	FigValdatec f = (FigValdatec) ((NetNode) this).presentationFor((LayerPerspective) Globals.curEditor().getLayerManager().getActiveLayer());	
	outlet.setLabel(ValdatecNode.messages.getString("Bilan"));
	f.setOutletText(ValdatecNode.messages.getString("Bilan"));
    }
     
}
