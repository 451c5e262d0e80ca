package app.struc;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

/**
 * ExchNode utilite, relie par son port hX
 */
public class UtilityNode extends ExchNode implements Serializable{


    //================================================================
    // constructeur

    public UtilityNode() {
	// Empty name skips the duplicate scan in checkName.
	super("");
    }

    //================================================================
    // rendus

    /**
     * nom affichage dans l'arbre
     */
    public final String getLocalizedName() {
    	return messages.getString("utilité");
    }

    public final String getDisplayName() {
        // Below a reference ratio of 1.4 the localized label, otherwise "Utility".
        if(NumericUtils.referenceRatio < 1.4)
            return this.getLocalizedName();
        else
            return "Utility";
    }

    /**
     * aucun port de sortie
     */
    public final ValdatecPort[] getOutputPorts() {
    	// Empty, not null, so the placement dialog gets no output ports; the node links through
    	// hX.
    	return new ValdatecPort[0];
    }

    public FigNode makePresentation(Layer lay) {
	// Ignored if a presentation is already attached.
	UtilityFig of = new UtilityFig();
	return attachPresentation(of, this);
    }

} // end of UtilityNode

// end of UtilityNode.java
