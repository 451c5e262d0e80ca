/*
 * Defines a graph node that only carries editable text, shown through a TextFig with no outlet
 * label. After placement it opens the info dialog without output ports.
 */
package app.struc;

import java.io.Serializable;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

/**
 * noeud portant un texte editable
 */
public class TextNode extends BaseNode implements Serializable {

    //================================================================
    // constructeurs de texte

    public TextNode(String name) {
    	// Named text nodes are flagged textual, and the unnamed constructor clears that flag.
    	super(name);
    	textual = true;
    }

    public TextNode() {
    	super("");
    	textual = false;
    }

    //================================================================
    // rendus

    /**
     * nom affichage dans l'arbre
     */
    public final String getLocalizedName() {
    	return messages.getString("texte");
    }

    public final String getDisplayName() {
        // Below the reference ratio threshold the localized name is shown, otherwise the fixed
        // English label.
        if(NumericUtils.referenceRatio < 1.4)
            return this.getLocalizedName();
        else
            return "Text";
    }

    public FigNode makePresentation(Layer lay) {
    	FigValdatec fig = new TextFig();
    	return attachPresentation(fig, this);
    }

    /**
     * affiche le panneau d'infos apres chaque placement sur le graphe
     */
    public void postPlacement(Editor ce) {
        FigValdatec fig = (FigValdatec)
		       presentationFor((LayerPerspective)
				       Globals.curEditor().getLayerManager().getActiveLayer());
    // Passes null in place of the output ports that the base class hands the dialog.
    ValdatecDialog info = new ValdatecDialog(StrucState.mainFrame, "", fig, null);
    info.show();
    }
}


/* end of TextNode.java */
