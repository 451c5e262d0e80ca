package app.diag;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerPerspective;

import app.util.NumericUtils;

/**
 * Transfer point: a transfo node whose properties dialog also carries process fields.
 */
public class TPNode extends TransfoNode implements java.io.Serializable { // classe d'un point de transfert
    public TPNode(String name) { // constructeur
	super(name);
    }
    
    public TPNode() {
	this("");
    }
    
    public final String getTypeName() { // nom du type du noeud
	return bundle.getString("transfoPoint");
    }
    
    /**
     * Below a reference ratio of 1.4 the localized type name is shown, otherwise a fixed English
     * name.
     */
    public final String getDisplayName() {
	if (NumericUtils.referenceRatio < 1.4) {
	    return getTypeName();
	}
	return "ProcessPoint";
    }
    
    public final String getLabel() {
	return bundle.getString("echange");
    }
    
    public org.tigris.gef.presentation.FigNode makePresentation(Layer lay) { // retourne une fig
	return bindPresentation(new TransferFig(), this);
    }
    
    /**
     * The body and flow fields and the editing flag are set before show(), so the dialog opens with
     * them; no port array is passed.
     */
    public void postPlacement(Editor ed) { // appeler une fenetre de propriete generale
	NodeFig fig = (NodeFig) presentationFor((LayerPerspective) Globals.curEditor().getLayerManager().getActiveLayer());
	PropertiesDialog fenetre = new PropertiesDialog(DiagramState.editor, "", fig, null);
	fenetre.general.add(fenetre.general.bodyNameLabel);
	fenetre.general.add(fenetre.general.bodyNameField);
	fenetre.general.add(fenetre.general.flowLabel);
	fenetre.general.add(fenetre.general.flowField);
	fenetre.general.editing = true;
	fenetre.show();
    } // postPlacement
} // class TPNode
