/*
 * Throttle transfer node; only its type naming and its ThrottleFig presentation are defined here.
 * getDisplayName returns the localized type name below a referenceRatio of 1.4 and the fixed word
 * "Throttle" otherwise.
 */
package app.diag;

import org.tigris.gef.base.Layer;

import app.util.NumericUtils;

public class ThrottleNode extends TransfoNode implements java.io.Serializable {
    public ThrottleNode(String name) { // constructeur
        super(name);
    }

    public ThrottleNode() { // constructeur par défaut
        this("");
    }

    public final String getTypeName() { // nom du type du noeud
        return bundle.getString("laminage");
    }

    public final String getDisplayName() {
        if (NumericUtils.referenceRatio < 1.4) {
            return getTypeName();
        } else {
            return "Throttle";
        }
    }

    public org.tigris.gef.presentation.FigNode makePresentation(Layer lay) { // retourne une fig
        return bindPresentation(new ThrottleFig(), this);
    }
}
