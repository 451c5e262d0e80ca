/*
 * A graph node for a combustion component. Its initialize adds a fuel pipe port and a
 * heat-exchange port; getPort returns that heat-exchange port. Its validate checks the name, inlet
 * and outlet, tints the figure yellow on any failure and can report every problem in one dialog.
 * getPort returns null until initialize has run, because hX is assigned only there.
 */
package app.struc;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

/**
 * Thermoptim Structured node class.
 */
public class CombNode extends SimpleValdatecNode implements ThermallyConnectable
{

    public CombNode()
    { 
	super("");
    }
    

  
    public final ValdatecPort getPort() 
    {
	return hX;	
    }
    
    /** Method returning the localized name of the component*/
    public final String getLocalizedName()
    {
	return ValdatecNode.messages.getString("combustion");
    }
    
    
    /** Method returning short name of the node, depending on the reference ratio*/
    public final String getDisplayName()
    {
	// Small reference ratios get the localized label and larger ones the fixed English word: 1.0
	// gives the localized text, while 1.4 or 1.5 gives "Combustion".
	if (app.util.NumericUtils.referenceRatio<1.4)
	    return getLocalizedName();
	else return "Combustion";
    }

    
    public void initialize(Hashtable args) {
	// The inherited setup runs first, and the two extra ports are added after it.
	super.initialize(args);
	
	addPort(fuel = new PipeNode(this));
	fuel.isSource = false;
	
	textual = true;

	
	addPort(hX = new HxPort(this));
    }
    
    
    public FigNode makePresentation(Layer lay) 
    {
	return attachPresentation(new CombFig(), this);
    }
    
    
    /**
     * Starts from a white figure, and each failed check turns it light yellow and appends one line
     * to msg. All three checks run even after one fails, so a single dialog lists every problem. A
     * null name and an empty name both count as missing.
     */
    public final boolean validate(boolean doQuiet)
    {
	boolean hasName = getName() != null && !getName().equals("");
	boolean ok = true;
	String msg = "";
	presentation.setColor(Color.white);
		
	if ( !hasName) {
	    presentation.setColor(Color.yellow.brighter());
	    msg += messages.getString("Entrez_nom_comp")+"\n";
	    ok = false;
	}
	
	if ( !inlet.isComplete()) {
	    presentation.setColor(Color.yellow.brighter());
	    msg += messages.getString("Entrez_nom_port_corps")+
		messages.getString(inlet.getLabelIn())+"\n";
	    ok = false;
	}
		
	if ( !outlet.isComplete()) {
	    presentation.setColor(Color.yellow.brighter());
	    msg += messages.getString("Entrez_nom_port_corps")+
		messages.getString(outlet.getLabelIn())+"\n";
	    ok = false;
	}
	
		
	// With doQuiet set, failures only change the colour and the return value, so callers can
	// validate in bulk without popups.
	if ( !ok && !doQuiet) {
	    msg = messages.getString("comp_non_def")+getName()+"\n"+msg;
	    JOptionPane.showMessageDialog(StrucState.mainFrame, msg);
	}	
	
	return ok;
    }
    
}
