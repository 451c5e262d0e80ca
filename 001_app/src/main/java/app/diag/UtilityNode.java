package app.diag;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

/** Model of a utility exchange node. */
public class UtilityNode extends ExchNode implements Serializable
{
    public UtilityNode(String s) 
    {   super(s);    }

    public UtilityNode() 
    {   this("");    }

    public final String   getTypeName()    
    {   return bundle.getString("utilite");   }
    public final String   getDisplayName()    
    {
	// Below the referenceRatio threshold the localized type name is shown; at or above it, the
	// fixed English word.
	if (NumericUtils.referenceRatio < 1.4) return this.getTypeName();
	return "Utility";
    }

    /** A utility node exposes no ports. */
    public final ValdatecPort []   getPortArray()    
    {
        // Returns an empty array rather than null, so the node has no ports to connect.
        ValdatecPort[] roles = {};
        return roles;
    } // end getPortArray

    public FigNode makePresentation(Layer lay) 
    {   return bindPresentation(new UtilityFig(), this);  }
} // end class UtilityNode
