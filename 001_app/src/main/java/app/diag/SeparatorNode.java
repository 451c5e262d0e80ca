package app.diag;

import java.util.Hashtable;

import org.tigris.gef.base.Layer;

import app.util.NumericUtils;

/**
 * Separator node: the inherited inlet and outlet plus a liquid outlet.
 */
public class SeparatorNode extends ConnectableNode implements java.io.Serializable {
    public SeparatorNode(String name) { // constructeur
	super(name);
    }
    
    public SeparatorNode() { // constructeur par défaut
	this("");
    }
    
    /**
     * Runs after the inherited ports exist and adds a third port; like the main outlet it is
     * marked connectable, i.e. an outgoing port.
     */
    public void initialize(Hashtable arg) { // ajout du port de sortie liquide
	super.initialize(arg);
	outletLiqPort = new PipeNetPort(this);
	addPort(outletLiqPort);
	outletLiqPort.connectable = true;
    }
    
    /**
     * Checks only that a name is set; port labels are not checked, unlike the base validation. A
     * bad name turns the body pale yellow even when quiet.
     */
    public final boolean validate(boolean quiet) { // validation des données du noeud
	boolean noError = false;
	
	noError = (getName() != null) && (!getName().equals(""));
	
	if (!noError) { // si un champ a un probleme
	    presentation.setBodyColor(java.awt.Color.yellow.brighter());
	    if (!quiet) {
		String message = new StringBuffer(bundle.getString("comp_non_def")).append(getName()).append("\n").append(bundle.getString("Entrez_nom_comp")).toString();
		javax.swing.JOptionPane.showMessageDialog(DiagramState.editor, message);
	    }
	} else { // si tout est OK
	    presentation.setBodyColor(java.awt.Color.white);
	}
	return noError;
    }
    
    /**
     * Empty on purpose, so the properties dialog opened after placement gets no port fields for a
     * separator.
     */
    public final ValdatecPort[] getPortArray() { // liste des ports du noeud
	return new ValdatecPort[0];
    }
    
    public final String getTypeName() { // nom du type de noeud
	return bundle.getString("separateur");
    }
    
    /**
     * Below a reference ratio of 1.4 the localized type name is shown, otherwise a fixed English
     * name.
     */
    public final String getDisplayName() {
	if (NumericUtils.referenceRatio < 1.4) {
	    return getTypeName();
	}
	return "Separator";
    }
    
    public org.tigris.gef.presentation.FigNode makePresentation(Layer lay) { // retourne une fig
	return bindPresentation(new SeparatorFig(), this);
    }
}
