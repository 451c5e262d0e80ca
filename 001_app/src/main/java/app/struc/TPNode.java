/*
 * Graph node for a process point, drawn as an ExchangeFig. The named constructor marks it as
 * textual, and placing it in the editor immediately opens an edit dialog for its figure.
 */
package app.struc;

import java.io.Serializable;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.presentation.FigNode;

public class TPNode extends SimpleValdatecNode implements Serializable {

    public TPNode(String nom) {
        super(nom);
        textual = true;
    }

    public TPNode() {
        super("");
        textual = false;
    }


    public final String getLocalizedName() { return ValdatecNode.messages.getString("transfoPoint"); }

    public final String getDisplayName() {
        // Below a referenceRatio of 1.4 the localized name is used; otherwise the fixed English
        // label is returned.
        if (app.util.NumericUtils.referenceRatio < 1.4)
           return getLocalizedName();
        else
           return "ProcessPoint";
    }
    
    /** makes Fig */
    public FigNode makePresentation(Layer lay) {
        return attachPresentation(new ExchangeFig(),this);
    }

    public void postPlacement(Editor ed) {
        // opens the dialog for the newly placed node
        FigValdatec temp=(FigValdatec)presentationFor((LayerPerspective)Globals.curEditor().getLayerManager().getActiveLayer());
        ValdatecDialog jdm = new ValdatecDialog(StrucState.mainFrame,"",temp,null);
        // modified is set before show() so the panel sees it when it opens.
        jdm.mainPanel.modified=true;
        jdm.show();
    }

   
}
