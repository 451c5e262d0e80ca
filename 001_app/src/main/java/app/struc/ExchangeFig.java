/*
 * Draws an exchange node as a rectangle with a filled central dot, a blue inlet square and a green
 * outlet square, and ties that node to a process in the project. setOwner labels the figure with
 * the node's serial and binds the node's inlet and outlet to the two squares. relayout moves the
 * squares around the figure's centre. resolveTransfo finds, creates or rewires the process that
 * has the node's name.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.tigris.gef.presentation.FigCircle;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.Projet;
import app.valdatec.PointWindow;
import app.valdatec.TransferFrame;
import app.valdatec.TransfoWindow;
import app.util.NumericUtils;

/**
 * presentation du TPNode exchange: rectangle central et cercle
 */
public final class ExchangeFig extends FigValdatec {

    /**
     * The localized exchange label both names new processes and recognises existing ones.
     */
    private static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

    /**
     * cercle central
     */
    private FigCircle hub;

    //================================================================
    // constructeur de la presentation de l'exchange

    /**
     * constructeur de FigExchange: rectangle, cercle central et ports
     */
    public ExchangeFig() {
	bodyFig     = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
 	hub         = new FigCircle(-6, -6, 12, 12, Color.black, Color.black);
 	inPortFig   = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
 	outPortFig  = new FigRect(22, -4, 8, 8, Color.black, Color.green);

	nameText.setLocation(0, 20);
	outletText.setLocation(-30, -15);
	addFig(bodyFig);
	addFig(hub);
	addFig(inPortFig);
	addFig(outPortFig);
    }

    public final void relayout(boolean f) {
	Point     p = getLocation();
	Dimension d = getSize();
	// x is the horizontal centre and y sits 6 above the vertical centre: location (100,50) and
	// size (60,42) give x=130, y=65, so unflipped the inlet lands at (100,61) and the outlet at
	// (152,61).
	int       x = p.x + d.width/2,
	          y = p.y + d.height/2 - 6;

	if (!f){
 	    flipped = false;
  	    inPortFig.setLocation(x-30, y-4);
 	    outPortFig.setLocation(x+22, y-4);
	    outletText.setLocation(x-30, y-15);
 	} else {
 	    flipped = true;
 	    inPortFig.setLocation(x+22, y-4);
  	    outPortFig.setLocation(x-30, y-4);
	    outletText.setLocation(x-30, y-15);
 	}
    }

    /**
     * setOwner est appele quand le noeud est attache a la presentation
     */
    public final void setOwner(Object owner) {
	super.setOwner(owner);

	if (!(owner instanceof TPNode)) return;
	    TPNode node = (TPNode) owner;
	    nameText.setText(""+node.getSerial());
	    bindPort(node.inlet,  inPortFig);
 	    bindPort(node.outlet, outPortFig);
    }

    //================================================================
    // creation et association du modele du transfo associe

    public final TransfoWindow resolveTransfo(ValdatecNode node, Projet p) {

	TransfoWindow tf = p.findPipeByName(node.getName());
	PointWindow   ai = resolveItem(node.inlet),
	              ao = resolveItem(node.outlet);
	// When no process has that name, create an exchange with zero enthalpy change and the outlet
	// multiplicity as its mass flow.
	if (tf == null){
            TransferFrame frame;
            (frame = (TransferFrame) (tf = p.createProcess( messages.getString("échange"),
					   p, true, node.getName(), ai, ao)))
		.setPinchFluidOff(false);
	    frame.resetDeltaH(0.0);
	    tf.setMassFlowText(node.outlet.getMultiplicity());
	}
 	else if (tf.getShortType().equals( messages.getString("échange"))){
	    if (tf.inlet != ai) {
		tf.detachInlet();
		tf.setInlet(ai);
	    }
	    if (tf.outlet != ao) {
		tf.detachOutlet();
		tf.setOutlet(ao);
	    }
	}
	else {
	    // When another process type holds the name, warn the user and return that process
	    // unchanged.
	    String mes = messages.getString("transfo_existe")+node.getName() +
		 messages.getString("et_type")+tf.getShortType();
	    JOptionPane.showMessageDialog(StrucState.mainFrame, mes);
	}
	return tf;
    }

} // end of ExchangeFig


/* end of ExchangeFig */
