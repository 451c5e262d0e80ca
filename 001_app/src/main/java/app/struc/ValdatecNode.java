package app.struc;

import java.awt.Color;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

/**
 * classe abstraite des noeuds du graphe du projet.
 * maintient le nom du noeud.
 * derive de entite objet <i>NetNode</i> de GEF
 */
public abstract class ValdatecNode extends NetNode implements Serializable {

    //================================================================
    // ports

    public ValdatecPort inlet;
    public ValdatecPort outlet;
    public ValdatecPort fuel;
    public ValdatecPort outletLiq;
    public ValdatecPort hX;
    public ValdatecPort inletPower;
    public ValdatecPort outletPower;

    //================================================================
    // attributs et flags

    /**
     * dictionnaire local multilingue
     */
    protected static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

    /**
     * numero de serie et compteur de serie du noeud
     */
    private int serial;
    /**
     * Shared by all nodes and advanced only in initialize, so serials follow initialization order
     * from 1; setSerial does not move the counter.
     */
    private static int serialCounter = 1;

    /**
     * nom du noeud
     */
    private String name;

    boolean textual = false;

    boolean fixed = false;

    boolean locked = false;

    boolean flipped = false;

    boolean dirty = false;

    boolean hidden = false;

    /**
     * presentation graphique associee au noeud
     */
    FigValdatec presentation;

    ComponentDialog panel;


    //================================================================
    // constructeurs

    /**
     * constructeur par defaut du noeud
     */
    public ValdatecNode(){
	super();
	name = "";
    }

    /**
     * constructeur parametre du noeud, nomme le noeud
     * @param input Le nom du noeud
     */
    public ValdatecNode(String input) {
	super();
	// checkName can return "", so a duplicate name leaves the node unnamed, and validate then
	// reports it.
	name = checkName(input);
    }


    //================================================================
    // nom

    /**
     * refuse un nom deja porte par un autre noeud de meme famille
     * @return le nom, ou "" s'il existe deja
     */
    private String checkName(String input){
	// A blank or whitespace-only name is returned as given without a scan; a null name throws
	// NullPointerException here.
	if(!input.trim().equals("")){
	    Editor ce = Globals.curEditor();
	    // Scans every fig in the current editor's layers, but only FigValdatec owners take part.
	    Enumeration en = ce.getLayerManager().getContents().elements();
	    while (en.hasMoreElements()){
		Fig f = (Fig) en.nextElement();
		if(f instanceof FigValdatec) {
		    FigValdatec fig = (FigValdatec) f;
        	    ValdatecNode node = (ValdatecNode) fig.getOwner();
		    // Uniqueness holds only within one family (Simple with Simple, Basic with Basic); the
		    // stored name is trimmed but the input is not, so "A" clashes with "A " while " A"
		    // does not clash with "A".
		    if(this != node && this instanceof SimpleValdatecNode && node instanceof SimpleValdatecNode )
                        if(input.equals(node.name.trim())) {
                            String mes = messages.getString("transfo_existe")+input;
                            JOptionPane.showMessageDialog(NumericUtils.mainFrame, mes);
                            // Returns "" rather than the old name, so a rejected rename clears the
                            // current name.
                            return "";
                        }
		    if(this != node && this instanceof BasicValdatecNode && node instanceof BasicValdatecNode)
                        if(input.equals(node.name.trim())) {
                            String mes = messages.getString("noeud_existe")+input;
                            JOptionPane.showMessageDialog(NumericUtils.mainFrame, mes);
                            return "";
                        }
                }
	    }
	}
	return input;
    }

    public String getId() {
        return "";
    }

    /**
     * nom affichage dans l'arbre
     */
    public String getLocalizedName() {
    	return "ValdatecNode";
    }


    /**
     * nom affiche selon la valeur de reference
     */
    public String getDisplayName() {
        if(NumericUtils.referenceRatio < 1.4)
            return this.getLocalizedName();
        else
            return "ValdatecNode";
    }

    /**
     * initialise le noeud et ses ports
     */
    public void initialize(Hashtable props) {
	// Only these five ports are created here; outletLiq and hX stay null unless set elsewhere.
	addPort(inlet       = new PipeNode(this));
	addPort(outlet      = new PipeNode(this));
	addPort(inletPower  = new PipeNode(this));
	addPort(outletPower = new PipeNode(this));
	addPort(fuel        = new PipeNode(this));

	// Outlets are marked as sources and inlets as sinks, giving each connection its direction.
	outlet.isSource      = true;
	inlet.isSource       = false;
	fuel.isSource        = false;
	outletPower.isSource = true;
	inletPower.isSource  = false;

	// Each call consumes a new serial, so initializing the same node twice changes its serial.
	serial = serialCounter++;
    }

    /**
     * getter du nom
     * @return le nom du noeud
     */
    public final String getName() {
	return name;
    }

    /**
     * setter du nom
     * @param name le nom du noeud
     */
    public final void setName(String name) {
	// Runs the duplicate check, so a clashing name replaces the current one with "".
	this.name = checkName(name);
    }

    public final int getSerial() {
	return serial;
    }

    public final void setSerial(int serial) {
	this.serial = serial;
    }

    public Vector getPorts() {
	return _ports;
    }

    /**
     * @param p le port dont on veut le nom
     * @return le nom du port
     */
    public final String portName(ValdatecPort p) {
	// Inverse of portByName; an unknown port yields the string "null", not null.
	if(p.equals(outlet))      return "outlet";
	if(p.equals(inlet))       return "inlet";
	if(p.equals(fuel))        return "fuel";
	if(p.equals(outletPower)) return "outletPower";
	if(p.equals(inletPower))  return "inletPower";
	if(p.equals(outletLiq))   return "outletLiq";
	if(p.equals(hX))          return "hX";

	return "null";
    }

    //================================================================
    // statuts et verifications

    /**
     * determine le statut 'complet' du noeud: son nom est renseigne
     * et ses ports sont complets. Colore la presentation en jaune et,
     * sauf si <i>quiet</i>, affiche les infos manquantes
     * @param quiet si 'true', aucun message n'est affiche
     * @return 'true' si le noeud est complet
     */
    public boolean validate(boolean quiet) {
	boolean status = true;
	String  text   = "";
	// Colour is reset to white first so a yellow from an earlier failed check clears once the node
	// is complete.
	status         = (name != null && !name.equals(""));
	// Needs an attached presentation; before attachPresentation this throws NullPointerException.
	presentation.setColor(Color.white);
	if (!status) {
	    presentation.setColor(Color.yellow.brighter());
	    text = text +  messages.getString("Entrez_nom_comp") + "\n";
	    status = false;
	}
	// Every incomplete port adds its own line, so all gaps show in one message.
	for(int i = 0; i < getPorts().size(); i++) {
	    if (!((ValdatecPort)getPorts().elementAt(i)).isComplete()) {
		presentation.setColor(Color.yellow.brighter());
		text += messages.getString("Entrez_nom_port_corps")
		    +  messages.getString(((ValdatecPort)getPorts().elementAt(i)).getLabelIn())
		    + "\n";
		status = false;
	    }
	}
	// With quiet true the colouring still happens; only the dialog is suppressed.
	if (!status && !quiet) {
	    String message = messages.getString("comp_non_def")+ name + "\n" + text;
	    JOptionPane.showMessageDialog(StrucState.mainFrame, message);
	}
	return status;
    }

    /**
     * @return 'true' si le noeud est actif
     */
    public boolean isActive(){
	return true;
    }

    /**
     * methode d'identification d'un port par son nom
     * @param name le nom du port
     * @return le port, ou null si le nom est inconnu
     */
    public final ValdatecPort portByName(String name) {
	// A null name throws NullPointerException; "outletLiq" and "hX" may return null ports.
	if (name.equals("outlet"))      return outlet;
	if (name.equals("inlet"))       return inlet;
	if (name.equals("fuel"))        return fuel;
	if (name.equals("inletPower"))  return inletPower;
	if (name.equals("outletPower")) return outletPower;
	if (name.equals("outletLiq"))   return outletLiq;
	if (name.equals("hX"))          return hX;
	return null;
    }


    //================================================================
    // presentation

    /**
     * attache une presentation au noeud
     * @param fig la presentation de la symbolique a attacher
     * @param owner le noeud proprietaire de la presentation
     */
    public final FigNode attachPresentation(FigValdatec fig, ValdatecNode owner) {
	// The first attached fig wins; later calls ignore the new fig and return the existing one.
	if(presentation != null) return presentation;
 	presentation = fig;
	fig.setOwner(owner);
	fig.nameText.setText(owner.name);
        ValdatecPort outlet;
        String text;
	// Needs the outlet port from initialize, otherwise NullPointerException; the label is copied
	// only when it is non-null.
	if((text = (outlet = owner.portByName("outlet")).getLabel()) != null)
	    fig.setOutletText(text);
	return (FigNode)fig;
    }

    /**
     * affiche le panneau d'infos apres chaque placement sur le graphe
     * @param c editeur GEF en cours
     */
    public void postPlacement(Editor c) {
        FigValdatec fig = (FigValdatec)
        presentationFor((LayerPerspective)
                    Globals.curEditor().getLayerManager().getActiveLayer());
	    // Subclasses narrow the ports shown in the dialog by overriding getOutputPorts.
	    ValdatecDialog info = new ValdatecDialog(StrucState.mainFrame, "", fig, getOutputPorts());
	    info.show();
    }

    /**
     * les ports de sorties du noeud
     */
    public ValdatecPort[] getOutputPorts() {
    	// By default only the main outlet counts as an output.
    	ValdatecPort[] output = {outlet};
    	return output;
    }

    /**
     * accepte toute connexion
     */
    public boolean canConnectTo(GraphModel ge, Object a, Object b, Object d) {
        // Every connection is accepted; postConnect below does nothing afterwards.
        return true;
    }

    public void postConnect(GraphModel ge, Object a, Object b, Object d) {}


}  // end of ValdatecNode


/* end of ValdatecNode.java */
