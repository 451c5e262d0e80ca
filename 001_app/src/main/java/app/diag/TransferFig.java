/*
 * Draws an exchange node as a box with a black centre dot, a blue inlet port on the left and a
 * green outlet port on the right. setOwner binds the TPNode's inlet and outlet to those ports, and
 * positionPorts swaps them when the figure is flipped. resolveTransfer replaces the base version
 * so that the project pipe is checked against the exchange type. A new pipe is handled as a
 * TransferFrame, with setPinchFluidOff(false) and resetDeltaH(0.) applied before its mass flow is
 * set.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.tigris.gef.presentation.FigCircle;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.PointWindow;
import app.valdatec.Projet;
import app.valdatec.TransferFrame;
import app.valdatec.TransfoWindow;
import app.util.NumericUtils;

/** Fig for transfer (exchange) nodes */
public final class TransferFig extends NodeFig
{
    /**
     * Texts come from the bundle for NumericUtils.defaultLocale, unlike the base class's messages,
     * which use NumericUtils.locale.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

    private static final int BODY_W = 60, BODY_H = 30;
    private static final int PORT_SZ = 8;
    private FigCircle centerDot;

    public TransferFig()
    {
        super();
        body = new FigRect(-BODY_W / 2, -BODY_H / 2, BODY_W,
                           BODY_H,  Color.black, Color.white);
	centerDot = new FigCircle(-6, -6, 12, 12, Color.black, Color.black);
	leftPort  = new FigRect(-BODY_W / 2, -PORT_SZ / 2, PORT_SZ, PORT_SZ, Color.black, Color.blue);
	topPort   = new FigRect( BODY_W / 2 - PORT_SZ, -PORT_SZ / 2, PORT_SZ, PORT_SZ, Color.black, Color.green);

        label.setLocation(0, BODY_H / 2 + 5);
        nameLabel.setLocation(BODY_W/2 + 2, -BODY_H / 2);
        this.addFig(body);
	this.addFig(centerDot);
	this.addFig(leftPort);
	this.addFig(topPort);
        new Dimension(BODY_W, BODY_H);
    } // end constructor

    public final void positionPorts(boolean flipMode)
    {
	Point nodeLoc = this.getLocation();
	Dimension nodeSize = this.getSize();
	int centerX = nodeLoc.x + nodeSize.width / 2;
	// The centre is raised by 6 as in the other node figures. Location (0,0) and size 60 by 30
	// give a centre of (30,9), which puts the inlet at (0,5) and the outlet at (52,5) when
	// unflipped.
	int centerY = nodeLoc.y + nodeSize.height / 2 - 6;

	if(!flipMode) {
	    flipped = false;
	    leftPort.setLocation(centerX - BODY_W / 2,
				 centerY - PORT_SZ / 2);
	    topPort.setLocation(centerX + BODY_W / 2 - PORT_SZ,
				centerY - PORT_SZ / 2);
	    nameLabel.setLocation(centerX + BODY_W / 2 + 2, centerY - BODY_H);
	} else {
	    flipped = true;
	    leftPort.setLocation(centerX + BODY_W / 2 - PORT_SZ,
				 centerY - PORT_SZ / 2);
	    topPort.setLocation(centerX - BODY_W / 2,
				centerY - PORT_SZ / 2);
	    nameLabel.setLocation(centerX - BODY_W / 2 - 10, centerY - BODY_H);
	}
    } // end positionPorts

    public final void setOwner(Object o)
    {
	super.setOwner(o);
	if(!(o instanceof TPNode)) return;
	TPNode n = (TPNode) o;
	label.setText("" + n.getSerial());
	bindPort(n.inletPort,  leftPort);
	bindPort(n.outletPort, topPort);
    } // end setOwner


    /**
     * Endpoints are resolved first, as in the base class. A missing pipe is created as an
     * exchange, an existing exchange pipe has only its differing ends replaced, and a pipe of
     * another type triggers a message and is returned unchanged.
     */
    public final TransfoWindow resolveTransfer(ValdatecNode inst, Projet p)
    {
	TransfoWindow tw = p.findPipeByName(inst.getName());
	PointWindow nle = resolveEndpoint(inst.inletPort);
	PointWindow nte = resolveEndpoint(inst.outletPort);

	if (tw == null) { 
	    tw = p.createProcess(bundle.getString("echange"),
								p,
								true,
								inst.getName(),
								nle, nte);
            // The cast assumes createProcess returns a TransferFrame for the "echange" type; any
            // other class throws ClassCastException.
            TransferFrame eb = (TransferFrame) tw;
            eb.setPinchFluidOff(false);
            eb.resetDeltaH(0.);
	    tw.setMassFlowText (inst.outletPort.getScale());
	} else if (tw.getShortType().equals(bundle.getString("echange"))) { 
	    PointWindow nleDeb = tw.inlet;
	    if(nleDeb != nle) {
		tw.detachInlet();
		tw.setInlet(nle);
	    } 
	    PointWindow nteDeb = tw.outlet;
	    if(nteDeb != nte) {
		tw.detachOutlet();
		tw.setOutlet(nte);
	    } 
	} else { 
	    String s = bundle.getString("transfo_existe");
	    s += inst.getName();
	    s += bundle.getString("et_type");
	    s += tw.getShortType();
	    JOptionPane.showMessageDialog(DiagramState.editor, s);
	}
	return tw;
    } // end resolveTransfer
} // end class TransferFig
