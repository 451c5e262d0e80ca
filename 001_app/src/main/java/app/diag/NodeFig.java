/*
 * Draws a diagram node as a GEF FigNode with an editable label below it and a name label above it,
 * and ties the node to the project model. A double click calls openEditor, which validates the
 * owning ValdatecNode. resolveTransfer then finds or creates the project pipe, resolveEndpoint
 * does the same for each port's connection point, and linkNeighbours chains the pipe to the pipes
 * of adjacent nodes. Subclasses create the body and port fields, place them in positionPorts, and
 * may override resolveTransfer or openEditor. Mouse entry and exit toggle the indicator circle
 * through highlight and unhighlight.
 */
package app.diag;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetPort;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigCircle;
import org.tigris.gef.presentation.FigNode;
import org.tigris.gef.presentation.FigText;
import org.tigris.gef.properties.PropCategoryManager;

import app.corps.Corps;
import app.valdatec.PointWindow;
import app.valdatec.Projet;
import app.valdatec.ProjetDemo;
import app.valdatec.TransfoWindow;
import app.util.NumericUtils;

/** Base Fig for diagram nodes.*/

public class NodeFig extends FigNode
{
    /**
     * Marker circle centred on the origin; highlight fills it and draws its outline, and
     * unhighlight clears both.
     */
    public FigCircle indicator = new FigCircle(-5, -5, 10, 10, Color.magenta, Color.white);
    /**
     * When highlightOnExit is false, the highlight stays after the pointer leaves; see
     * mouseExited.
     */
    boolean enabled = true, highlightOnExit = true;

    /** text label below node */
    public NodeLabel label = new NodeLabel(0, 32, 0, 10);

    public NodeFig()
    {
        super();
	label.setLineWidth(0);
	label.setJustification(FigText.JUSTIFY_CENTER);
	label.setEditable(true);

	// component name label above node
	nameLabel = new LabelFig(22, -30, 0, 10);
	nameLabel.setLineWidth(0);
	nameLabel.setJustification(FigText.JUSTIFY_LEFT);
	nameLabel.setEditable(true);

	this.addFig(label);
	this.addFig(nameLabel);
    } // end NodeFig constructor
    
    /**
     * Refreshes cachedText from the label on each call, so it reflects edits made in place.
     */
    final public String getLabelText()
    {    cachedText = label.getText(); return cachedText;    }

    final public void setLabelText(String s)
    {    label.setText(s); cachedText = s;   }

    final public void setNameText(String s) {    nameLabel.setText(s);  } 


    /**
     * rightPort stays null until a subclass creates it, hence the check; in ThrottleFig rightPort
     * is the outer box, so the box is tinted too.
     */
    public void setBodyColor(Color c) 
    { 
	body.setFillColor(c);
	if(rightPort != null) rightPort.setFillColor(c); 
    } // end setBodyColor

     /**
      * The tooltip is the owner's type name; the owner must be a ValdatecNode or the cast throws.
      */
     public String getTipString(MouseEvent me)
     {
         ValdatecNode th = (ValdatecNode) this.getOwner();
         return th.getTypeName(); 
    }

    /**
     * Left null here; each subclass creates these and adds them in its own constructor.
     */
    Fig body, rightPort, leftPort, topPort;
    /**
     * Does nothing for a plain NodeFig; subclasses move their ports here for the normal or flipped
     * layout.
     */
    public void positionPorts(boolean flipMode) {};
    LabelFig nameLabel;

    /**
     * Written by getLabelText and setLabelText, and cleared on every mouse press.
     */
    private String cachedText;

    /**
     * Registers the name and outlet properties under the Text category once, when the class loads.
     */
    static
    {
        PropCategoryManager.categorizeProperty("Text", "name");
        PropCategoryManager.categorizeProperty("Text", "outlet");
    }
    /**
     * Loaded once per class load for NumericUtils.locale; every dialog text in this class comes
     * from it.
     */
    protected static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

    /**
     * Forwards the press to the label only when it lands inside the label's bounds, edges
     * included: with bounds x 10 and width 20, any px from 10 to 30 qualifies.
     */
    public void mousePressed(MouseEvent me)
    {
	int px = me.getX();
        int py = me.getY();

	Rectangle lbr = label.getBounds();
	if (px >= lbr.x && px <= lbr.x + lbr.width && py >= lbr.y && py <= lbr.y + lbr.height) 
	    label.mousePressed(me);
	cachedText = null;
    } // end mousePressed

    /**
     * Set by the subclasses' positionPorts to record the current orientation.
     */
    public boolean flipped = false;

    public void mouseClicked(MouseEvent me)
    {
        // Only a double or later click opens the editor, and always without detail.
        int clicks = me.getClickCount();
        if (clicks > 1) this.openEditor(false);
    }
    /**
     * Stops before any project change if the owner does not validate; otherwise the pipe is shown,
     * added to the project when demandDetail is true, and linked to its neighbours.
     */
    public void openEditor(boolean demandDetail)
    {
	ValdatecNode node = (ValdatecNode) this.getOwner();
	Projet p = DiagramState.project;
	if (!node.validate(demandDetail)) return;

	TransfoWindow tw;
	tw = resolveTransfer(node, p);
	tw.setVisible(true);
	if(demandDetail)  tw.addToProject();
	if (tw != null) this.linkNeighbours(node, tw);
    } // end openEditor


    /**
     * Both endpoints are resolved before the pipe lookup, so their connections are created or
     * recalculated even when the type check below fails. A missing pipe is created with the node's
     * type and takes the outlet port's scale as its mass flow. An existing pipe of the expected
     * type has its inlet and outlet replaced only where they differ. A type clash shows a message
     * and returns the pipe untouched.
     */
    public TransfoWindow resolveTransfer(ValdatecNode inst, Projet p)
    {
	TransfoWindow tw = p.findPipeByName(inst.getName());
	PointWindow nle = resolveEndpoint(inst.inletPort);
	PointWindow nte = resolveEndpoint(inst.outletPort);

	if (tw == null) 
	{
	    tw = p.createProcess(inst.getTypeName(), p,
			true,
			inst.getName(), 
			nle, nte);
	    tw.setMassFlowText (inst.outletPort.getScale());
	}
	else {
	    String tType = inst.getTypeName();
	    // TP nodes are matched against the exchange type string rather than their own type name.
	    if(inst instanceof TPNode) tType = messages.getString("echange");
	    if (tw.getShortType().equals(tType)) 
	    {
		if(tw.inlet != nle) { tw.detachInlet(); tw.setInlet(nle); } 
		if(tw.outlet != nte) { tw.detachOutlet(); tw.setOutlet(nte); } 
	    }
	    else { 
		String s = messages.getString("transfo_existe");
		s += inst.getName(); s += messages.getString("et_type"); 
		s += tw.getShortType();
		JOptionPane.showMessageDialog(DiagramState.editor, s);
	    }
	}
	return tw;
    } // end resolveTransfer

    /** find or create the endpoint named by the port's label; if its fluid differs
     * from the port's detail, ask whether to replace it. */ 
    protected final PointWindow resolveEndpoint(ValdatecPort port)
    {
	ProjetDemo p = DiagramState.project;
	String corps_s = port.getLabel();
	String nomLiquide = port.getDetail();
	PointWindow nle = p.findConnection(corps_s);
	Corps c = p.findCorps (nomLiquide);
	// A connection that cannot be found by the port's label is created with the fluid named by the
	// port's detail.
	if(nle == null)
	{
	    nle = p.findOrAddConnection(corps_s, c, null);
	} else if (!nle.corps.nom.equals(nomLiquide)) {
	    String inst = nle.getName();
	    String def = nle.corps.nom;
	    String s = messages.getString("mess_311") + inst;
	    s += messages.getString("mess_311a") +  def;
	    s += messages.getString("mess_311b") + nomLiquide;
	    s += messages.getString("mess_311c");
	    // A temporary frame parents the confirm dialog and is disposed right after the dialog
	    // closes.
	    Frame f = new Frame();
	    boolean replaceFluid = NumericUtils.confirmDialog(f, messages.getString("mess_312"), 
		messages.getString("Annuler"), messages.getString("ATTENTION"), s);
	    f.dispose();
	    // If the user accepts, the connection moves to the new fluid and the far ports of this
	    // port's edges take the new fluid name; if the user refuses, the old fluid stays.
	    if(replaceFluid) {
		nle = ProjetDemo.moveToCorps(nle, c);
		renameEdges(port, nomLiquide);
	    }
	}
	// Recalculated and refreshed on every path, whether the connection is new, unchanged or moved.
	nle.Calculate();
	nle.refreshState();
	return nle;
    } // end resolveEndpoint

    /**
     * A connectable port updates the destination ends of its edges and any other port updates the
     * source ends, so the far side of each edge gets the new detail.
     */
    private static void renameEdges(ValdatecPort port, String newName)
    {
        Vector edges;
        if(port.connectable) {
	    edges = ((NetPort) port).getEdges();
	    for(int i = 0; i < edges.size(); ++i)
	    {
		NetEdge edge = (NetEdge) edges.elementAt(i);
		ValdatecPort destination = (ValdatecPort) edge.getDestPort();
		destination.setDetail(newName);
	    }
	} else {
	    edges = ((NetPort) port).getEdges();
	    for(int i = 0; i < edges.size(); ++i)
	    {
		NetEdge edge = (NetEdge) edges.elementAt(i);
		ValdatecPort sour = (ValdatecPort) edge.getSourcePort();
		sour.setDetail(newName);
	    }
	}
	    
    } // end renameEdges

    /**
     * Only an inlet or outlet with exactly one edge yields a neighbour. That neighbour counts only
     * if it is connectable and has a pipe of its name, and that pipe is then pointed back at tw.
     */
    public static void linkNeighbours(ValdatecNode node, TransfoWindow tw)
    {
	ProjetDemo p = DiagramState.project;
	NetPort inletPort = node.inletPort;
	NetPort outletPort = node.outletPort;
	Vector edges;
	TransfoWindow upstreamPipe = null, downstreamPipe = null;
	NetEdge edge;

	edges = inletPort.getEdges();
	if(edges.size() == 1)
	{
	    edge = (NetEdge) edges.elementAt(0);
	    ValdatecNode n = (ValdatecNode) ((ValdatecPort) edge.getSourcePort()).getParent();
	    if(n.isConnectable()) {
		upstreamPipe = p.findPipeByName(n.getName());
		if(upstreamPipe != null) 
		upstreamPipe.setDownstream(tw);
	    }
	}
	edges = outletPort.getEdges();
	if(edges.size() == 1)
	{
	    edge = (NetEdge) edges.elementAt(0);
	    ValdatecNode n = (ValdatecNode) ((ValdatecPort) edge.getDestPort()).getParent();
	    if(n.isConnectable()) {
		downstreamPipe = p.findPipeByName(n.getName());
		if(downstreamPipe != null) 
		downstreamPipe.setUpstream(tw);
	    }
	}
	// Assigned unconditionally, so with zero or several edges, or no neighbour pipe, tw's link on
	// that side becomes null.
	tw.setUpstream(upstreamPipe);
	tw.setDownstream(downstreamPipe);
    } // end linkNeighbours

    public final void unhighlight()
    {
        // The changes are wrapped in startTrans and endTrans so the figure is redrawn as one
        // update.
        this.startTrans();
        indicator.setLineWidth(0);
        indicator.setFilled(false);
        this.endTrans();
    } // unhighlight
    public final void highlight()
    {
        this.startTrans(); 
        indicator.setLineWidth(1);
        indicator.setFilled(true);
        this.endTrans();
    } // highlight


    public void mouseEntered(MouseEvent me) { this.highlight();  }
    public void mouseExited(MouseEvent me) 
    { 
        if(highlightOnExit) this.unhighlight();  
    } // end mouseExited

    /**
     * Node figures have a fixed size and cannot be resized by dragging.
     */
    public boolean isResizable() { return false;  }

} // end class NodeFig
