/*
 * Draws a separator as a box with a blue inlet port on the left, a green liquid outlet on the
 * right and a green overhead outlet above it, and keeps its project frame in step with the
 * diagram. setOwner binds those ports to the SeparatorNode's inlet, liquid outlet and overhead
 * outlet. positionPorts mirrors the ports horizontally when the figure is flipped. openEditor
 * finds or creates the SeparatorNodeFrame named by the label, makes the inlet pipe the frame's
 * node and the two outlet pipes its rows, then drops rows that are no longer wired.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.Projet;
import app.valdatec.SeparatorNodeFrame;
import app.valdatec.TransfoWindow;

/** Fig for separators */
public final class SeparatorFig extends NodeFig
{
    /**
     * The body is 60 by 30 and centred on the origin; the ports are 8-pixel squares set inside its
     * edges.
     */
    private static final int BODY_W = 60, BODY_H = 30;
    private static final int PORT_SZ = 8;

    public SeparatorFig()
    {
        super();
	body = new FigRect(-BODY_W / 2, -BODY_H / 2, BODY_W,
			   BODY_H, Color.black, Color.white);
	rightPort = new FigRect(BODY_W / 2 - PORT_SZ, -PORT_SZ / 2,
				PORT_SZ, PORT_SZ, Color.black, Color.green);
	leftPort = new FigRect(-BODY_W / 2, -PORT_SZ / 2,
			       PORT_SZ, PORT_SZ, Color.black, Color.blue);
	topPort = new FigRect(BODY_W / 2 - PORT_SZ, -14,
			       PORT_SZ, PORT_SZ, Color.black, Color.green);

        label.setLocation(0, BODY_H / 2 + 2);
	// Separators show only the serial label, so the inherited name label is taken out.
	this.removeFig(nameLabel);
	this.addFig(body);
	this.addFig(rightPort);
	this.addFig(leftPort);
	this.addFig(topPort);
	new Dimension(BODY_W, BODY_H);
    } // end SeparatorFig constructor

    /**
     * Ports are placed from the figure's current centre, raised by 6. Location (100,50) and size
     * 60 by 30 give a centre of (130,59). Unflipped, the liquid outlet sits at (152,55), the inlet
     * at (100,55) and the overhead outlet at (152,45). Flipped, the two outlets move to x 100 and
     * the inlet moves to x 152.
     */
    public final void positionPorts(boolean flipMode)
    {
	Point nodeLoc = this.getLocation();
	Dimension nodeSize = this.getSize();
	int centerX = nodeLoc.x + nodeSize.width / 2;
	int centerY = nodeLoc.y + nodeSize.height / 2 - 6;

	if(!flipMode) {
	    flipped = false;
	    rightPort.setLocation(centerX + BODY_W / 2 - PORT_SZ,
				  centerY - PORT_SZ / 2);
	    leftPort.setLocation(centerX - BODY_W / 2,
				 centerY - PORT_SZ / 2);
	    topPort.setLocation(centerX + BODY_W / 2 - PORT_SZ,
				centerY - 14);
	} else {
	    flipped = true;
	    rightPort.setLocation(centerX - BODY_W / 2,
				  centerY - PORT_SZ / 2);
	    leftPort.setLocation(centerX + BODY_W / 2 - PORT_SZ,
				 centerY - PORT_SZ / 2);
	    topPort.setLocation(centerX - BODY_W / 2,
				centerY - 14);
	}
    } // end positionPorts

    public final void setOwner(Object o)
    {
	super.setOwner(o);
	// Owners of any other type keep the base behaviour and get no label or port bindings.
	if(!(o instanceof SeparatorNode)) return;
	SeparatorNode n = (SeparatorNode) o;
	// The label shows the node's serial number; NodeLabel.setText also renames the label's owner
	// when it has one.
	label.setText("" + n.getSerial());
        bindPort(n.outletLiqPort, rightPort);
        bindPort(n.inletPort, leftPort);
	bindPort(n.outletPort, topPort);
    } // end setOwner

    /**
     * Brings the separator frame in line with the diagram: inlet first, then the overhead and
     * liquid outlets, then stale connections are dropped. The editor opens only when every port has
     * at least one edge, and only the first edge is read.
     */
    public final void openEditor(boolean demandDetail)
    {
	SeparatorNode node = (SeparatorNode) this.getOwner();
	Projet p = DiagramState.project;
	if (!node.validate(demandDetail)) return;
	if (node.inletPort.getEdges().isEmpty() || node.outletPort.getEdges().isEmpty()
	    || node.outletLiqPort.getEdges().isEmpty()) return;

	// Inlet connection
	TransfoWindow tw;
	Vector edges = node.inletPort.getEdges();
	NetEdge edge = (NetEdge) edges.elementAt(0);
	ValdatecNode transfer = (ValdatecNode) ((ValdatecPort) edge.getSourcePort()).getParent();
	// Frames are looked up by this label text and the separator kind, so renaming the label points
	// the figure at a different frame.
	SeparatorNodeFrame snf = (SeparatorNodeFrame) p.findValveByNameAndKind(getLabelText(), messages.getString("separateur"));
	if (snf == null) {
	    snf = new SeparatorNodeFrame(getLabelText(), p, transfer.getName());
	}
	if (transfer.validate(demandDetail)) {
	    tw = resolveTransfer(transfer, p);
	    // Reselects only when the resolved inlet pipe differs from the frame's current node.
	    if (tw != snf.getNode()) snf.selectNode(tw);
	}

	// Overhead connection(s)
	edges = node.outletPort.getEdges();
	edge = (NetEdge) edges.elementAt(0);
	transfer = (ValdatecNode) ((ValdatecPort) edge.getDestPort()).getParent();
	if (transfer.validate(demandDetail)) 
	{
	    String transferName = transfer.getName();
	    tw = p.findPipeByName(transferName);
	    // containsNode keeps the same pipe from being added as a second row when the editor is
	    // opened again.
	    if (!snf.containsNode(tw)) snf.addRow(tw);
	} else {
	    if (demandDetail) 
	    {
		String s = messages.getString("comp_non_def");
		s += transfer.getName();
		JOptionPane.showMessageDialog(DiagramState.editor, s); 
	    }
	} 


	// Liquid Outlet (Bottom) connection
	edges = node.outletLiqPort.getEdges();
	edge = (NetEdge) edges.elementAt(0);
	transfer = (ValdatecNode) ((ValdatecPort) edge.getDestPort()).getParent();
	if (transfer.validate(demandDetail)) 
	{
	    String transferName = transfer.getName();
	    tw = p.findPipeByName(transferName);
	    if (!snf.containsNode(tw)) snf.addRow(tw);
	} else {
	    if (demandDetail) 
	    {
		String s = messages.getString("comp_non_def");
		s += transfer.getName();
		JOptionPane.showMessageDialog(DiagramState.editor, s); 
	    }
	} 

	// remove stored connections that are absent now.
	Vector ly = snf.rows;
	// Walks backwards so that removing a row does not shift rows still to be checked. A row stays
	// only if its pipe is the one named by the first overhead edge or the first liquid edge; the
	// inlet pipe is not part of this test.
	for(int i = ly.size() - 1; i >= 0; --i)
	{
	    Object[] conn = (Object[]) ly.elementAt(i);
	    tw = (TransfoWindow) conn[0];
	    boolean found = false;
	    edges = node.outletPort.getEdges();
	    edge = (NetEdge) edges.elementAt(0);
	    transfer = (ValdatecNode) ((ValdatecPort) edge.getDestPort()).getParent();
	    if (p.findPipeByName(transfer.getName()) == tw) found = true;
	    edges = node.outletLiqPort.getEdges();
	    edge = (NetEdge) edges.elementAt(0);
	    transfer = (ValdatecNode) ((ValdatecPort) edge.getDestPort()).getParent();
	    if (p.findPipeByName(transfer.getName()) == tw) found = true;
	    if(!found) snf.removeNode(tw);
	}

	snf.refreshTable();
	p.contentPanel.revalidate();
	snf.setVisible(true);
	// The frame is recalculated only on a detailed request.
	if (demandDetail) snf.Calculate();
    } // end openEditor
}
