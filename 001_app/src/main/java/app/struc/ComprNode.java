package app.struc;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

/**
 * Thermoptim Structured node class.
 */
public class ComprNode extends SimpleValdatecNode implements Serializable
{

    public ComprNode()
    { 
	super("");
    }
    
    /** Method returning the localized name of the component*/
    public final String getLocalizedName()
    {
	return ValdatecNode.messages.getString("compression");
    }
    
    
    /** Method returning short name of the node*/
    public final String getDisplayName()
    {
	
	
	return "Compression";
    }
	    
    
    public FigNode makePresentation(Layer lay) 
    {
	return attachPresentation(new ComprFig(), this);
    }
    
}
