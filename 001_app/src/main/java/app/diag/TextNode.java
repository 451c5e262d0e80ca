/*
 * Free-text annotation node: it has no label, draws itself with a TextFig, and after placement
 * opens a properties dialog with no port array. Its display name is the localized type name while
 * referenceRatio is below 1.4, and the word "Text" otherwise.
 */
package app.diag;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerPerspective;

import app.util.NumericUtils;

public class TextNode extends BaseNode implements java.io.Serializable {
    public TextNode(String name) { // constructeur
	super(name);
    }
    
    public TextNode() {
	this("");
    }
    
    public final String getTypeName() { // nom du type du noeud
	return bundle.getString("texte");
    }
    
    public final String getDisplayName() {
	if (NumericUtils.referenceRatio < 1.4) {
	    return getTypeName();
	}
	return "Text";
    }
    
    public final String getLabel() {
	return null;
    }
    
    public org.tigris.gef.presentation.FigNode makePresentation(Layer lay) { // retourne une fig
	return bindPresentation(new TextFig(), this);
    }
    
    /**
     * Unlike TPNode, no fields are added to the general panel before show().
     */
    public void postPlacement(Editor ed) { // appeler une fenetre de propriete generale
	NodeFig fig = (NodeFig) presentationFor((LayerPerspective) Globals.curEditor().getLayerManager().getActiveLayer());
	PropertiesDialog fenetre = new PropertiesDialog(DiagramState.editor, "", fig, null);
	fenetre.show();
    } // postPlacement
} // class TextNode
