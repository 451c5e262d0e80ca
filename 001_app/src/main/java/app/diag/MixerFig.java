/*
 * Draws a mixer as a fan of lines meeting at a centre point inside a framing rectangle, with a
 * blue inlet port rectangle and a green outlet square, and opens the mixer's editing frame. The
 * constructor builds the shapes around the origin. positionPorts rebuilds the polygon and moves
 * both ports around the fig's current centre, mirrored when flip is true. setOwner ties the two
 * port figs to a MixerNode's inlet and outlet ports. openEditor validates the node, finds or
 * creates its MixerFrame, then brings that frame's outgoing transfer and incoming rows in line
 * with the edges currently on the diagram.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.MixerFrame;
import app.valdatec.Projet;
import app.valdatec.TransfoWindow;

public class MixerFig extends NodeFig { // fig d'un mélangeur
    private int xPoints[], yPoints[]; // coordonnées du corps de la fig
    
    public MixerFig() {
	// Unset entries stay 0, giving the vertices
	// (15,0),(0,0),(-15,12),(0,0),(-15,0),(0,0),(-15,-12),(0,0): three strokes run from the left
	// into the centre and one leaves to the right.
	xPoints = new int[8]; // initialisations
	xPoints[0] = 15;
	xPoints[2] = -15;
	xPoints[4] = -15;
	xPoints[6] = -15;
	yPoints = new int[8];
	yPoints[2] = 12;
	yPoints[6] = -12;
	
	rightPort = new FigRect(-25, -20, 50, 40, Color.black, Color.white); // création des figs
	body = new FigPoly(Color.black, Color.white);
	Polygon polygone = new Polygon(xPoints, yPoints, 8);
	((FigPoly) body).setPolygon(polygone);
	leftPort = new FigRect(-25, -10, 8, 20, Color.black, Color.blue);
	topPort = new FigRect(17, -4, 8, 8, Color.black, Color.green);
	label.setLocation(0, 22);
	removeFig(nameLabel);
	addFig(rightPort); // ajout des figs au groupe
	addFig(body);
	addFig(leftPort);
	addFig(topPort);
	new Dimension(52, 40);
    } // constructor1
    
    public void positionPorts(boolean flip) { // flip = true: ports à gauche
	Point coin = getLocation();
	Dimension dim = getSize();
	int x = coin.x + dim.width / 2;
	// The centre sits 6 pixels above the geometric middle; e.g. location (100,50) and size 52x40
	// give x=126, y=64, so unflipped the body tip is at (141,64), the inlet at (101,54) and the
	// outlet at (143,60).
	int y = coin.y + dim.height / 2 - 6;
	
	if (!flip) {
	    flipped = false;
	    int xCoord[] = { x + 15, x, x - 15, x, x - 15, x, x - 15, x };
	    int yCoord[] = { y, y, y + 12, y, y, y, y - 12, y };
	    Polygon polygone = new Polygon(xCoord, yCoord, 8);
	    ((FigPoly) body).setPolygon(polygone);
	    leftPort.setLocation(x - 25, y - 10);
	    topPort.setLocation(x + 17, y - 4);
	} else {
	    flipped = true;
	    int xCoord[] = { x - 15, x, x + 15, x, x + 15, x, x + 15, x };
	    int yCoord[] = { y, y, y + 12, y, y, y, y - 12, y };
	    Polygon polygone = new Polygon(xCoord, yCoord, 8);
	    ((FigPoly) body).setPolygon(polygone);
	    leftPort.setLocation(x + 17, y - 10);
	    topPort.setLocation(x - 25, y - 4);
	}
    } // positionPorts
    
    public void setOwner(Object owner) {
	super.setOwner(owner);
	if (!(owner instanceof MixerNode)) {
	    return;
	}
	MixerNode node = (MixerNode) owner;
	
	// The label shows the serial number, not the name.
	label.setText(new StringBuffer().append(node.getSerial()).toString());
	bindPort(node.inletPort, leftPort);
	bindPort(node.outletPort, topPort);
    } // setOwner
    
    public void openEditor(boolean quiet) {
	MixerNode jag = (MixerNode) getOwner();
	Projet projet = DiagramState.project;
	boolean noError = jag.validate(quiet);
	
	// Nothing is opened unless the node validates and its outlet already has an edge.
	if (noError && !jag.outletPort.getEdges().isEmpty()) { // si la JAG n'a pas d'erreur
	    Vector v = jag.outletPort.getEdges();
	    // Only the first outgoing edge is read; its destination node supplies the frame's outgoing
	    // transfer.
	    NetEdge el = (NetEdge) v.elementAt(0); // on suppose qu'il y a un seul edge
	    ValdatecPort toPort = (ValdatecPort) el.getDestPort();
	    ValdatecNode suivant = (ValdatecNode) toPort.getParent();
	    // An existing frame is looked up by this fig's label and the localized mixer kind; a new
	    // one is created only when none matches.
	    MixerFrame mixFrame = (MixerFrame) projet.findValveByNameAndKind(getLabelText(), messages.getString("melangeur"));
	    if (mixFrame == null) {
		mixFrame = new MixerFrame(getLabelText(), projet, suivant.getName());
	    }
	    if (suivant.validate(quiet)) { // si le suivant est valide
		TransfoWindow sortante = resolveTransfer(suivant, projet);
		if (sortante != mixFrame.getNode()) { // si differente
		    mixFrame.selectNode(sortante);
		}
	    }
	    
	    // Each valid upstream node's transfer is added only if the frame does not already contain
	    // it.
	    v = jag.inletPort.getEdges(); // ajout des echanges dans la JM si necessaire
	    for (int i = 0; i < v.size(); i++) {
		el = (NetEdge) v.elementAt(i);
		ValdatecPort fromPort = (ValdatecPort) el.getSourcePort();
		ValdatecNode precedent = (ValdatecNode) fromPort.getParent();
		if (precedent.validate(quiet)) { // si l'echange est valide
		    TransfoWindow entrante = resolveTransfer(precedent, projet);
		    if (!mixFrame.containsNode(entrante)) {
			mixFrame.addRow(entrante);
		    }
		} else if (quiet) {
		    String message = new StringBuffer(messages.getString("comp_non_def")).append(precedent.getName()).toString();
		    javax.swing.JOptionPane.showMessageDialog(DiagramState.editor, message);
		}
	    }
	    // Rows are walked from last to first so a removal leaves the indexes still to visit
	    // unchanged; a row survives only if some inlet edge's source node name resolves, through
	    // findPipeByName, to the very same object.
	    for (int j = mixFrame.rows.size() - 1; j >= 0; j--) { // effacer ce qui n'est plus necessaire
		Object ligne[] = (Object[]) mixFrame.rows.elementAt(j);
		TransfoWindow entree = (TransfoWindow) ligne[0];
		boolean found = false;
		for (int l = 0; l < v.size(); l++) {
		    TransfoWindow connectee = projet.findPipeByName(((ValdatecNode) ((ValdatecPort) ((NetEdge) v.elementAt(l)).getSourcePort()).getParent()).getName());
		    if (connectee == entree) {
			found = true;
		    }
		}
		if (!found) { // si pas necessaire, effacer
		    mixFrame.removeNode(entree);
		}
	    }
	    mixFrame.refreshTable(); // rafraichir la table
	    projet.contentPanel.revalidate();
	    mixFrame.setVisible(true);
	    // Only the quiet path saves the frame.
	    if (quiet) {
		mixFrame.save();
	    }
	}
    } // openEditor
} // class MixerFig
