package app.struc;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

/**
 * Transfo laminage
 */
public class ThrottleNode extends SimpleValdatecNode implements Serializable {

    //================================================================
    // constructeur

    public ThrottleNode() {
	// Empty name skips the duplicate scan; later renames are checked against other SimpleValdatecNode
	// names.
	super("");
    }

    //================================================================
    // rendus

    /**
     * nom affichage dans l'arbre
     */
    public final String getLocalizedName() {
    	return messages.getString("laminage");
    }

    public final String getDisplayName() {
        // Below a reference ratio of 1.4 the localized label, otherwise "Throttle".
        if(NumericUtils.referenceRatio < 1.4)
            return this.getLocalizedName();
        else
            return "Throttle";
    }

    public FigNode makePresentation(Layer lay) {
	// If the node already has a presentation, this new fig is discarded.
	ThrottleFig of = new ThrottleFig();
	return attachPresentation(of, this);
    }

} // end of ThrottleNode

// end of ThrottleNode.java
