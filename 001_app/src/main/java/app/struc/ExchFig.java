/*
 * Draws a heat-exchanger node as a white rectangle with five small coloured port squares and a
 * label, and connects each square to one port of an ExchNode. The constructor places everything
 * around the origin. relayout moves the squares relative to the group's current centre and mirrors
 * them left to right when flipped. setOwner binds each square to its model port.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import org.tigris.gef.presentation.FigRect;
import app.diag.LabelFig;

/**
 * Classe ExchFig (<i>Exchanger Figure</i>)
 * Représentation graphique de l'échangeur.
 */

public class ExchFig extends FigValdatec {

	// --------------------------------------------------------------------------
	// Variables de classe
	private double scale = StrucState.figureScale;
	/**
	 * Sizes are fixed once at construction from figureScale: a scale of 1.0 gives a 90x60 body and
	 * 8x10 ports.
	 */
	private int height = (int)(60.0*scale), width = (int)(90.0*scale);
	private int portSize = (int)(10.0*scale), portWidth = (int)(8.0*scale);

	// --------------------------------------------------------------------------
	// Constructeur
	public ExchFig() {
		// Initialisation graphique
		super.bodyFig = new FigRect(-width/2, -height/2, width, height, Color.black, Color.white);
		// The red accent square sits in the top-left corner, inset one pixel from the body edge,
		// at (-44,-29) when the scale is 1.0.
		super.accentFig = new FigRect(-width/2+1, -height/2+1, portWidth, portSize, Color.black, Color.red);
		super.leftFig = new FigRect(-width/2+1, -portSize/2, portWidth, portSize, Color.black, Color.blue);
		// The top of the bottom-left square is height/2-portSize-1, so at scale 1.0 it spans y 19
		// to 29, one pixel inside the body's lower edge at 30.
		super.rightFig = new FigRect(-width/2+1, (height/2-portSize)-1, portWidth, portSize, Color.black, Color.green);
		// The right-side squares start at width/2-1-portWidth, which is 45-1-8 = 36 at scale 1.0,
		// so they end one pixel inside the right edge.
		super.inPortFig = new FigRect(width/2-1-portWidth, -height/2+1, portWidth, portSize, Color.black, Color.blue);
		super.outPortFig = new FigRect(width/2-1-portWidth, (height/2-portSize)-1, portWidth, portSize, Color.black, Color.green);
		super.outletText = new LabelFig(-width/2, -height/2, width, height);
		super.nameText.setLocation(0, height/2);
		super.outletText.setLocation(-width/2+1, -height/2+1);
		// Superposition des figures au groupe
		addFig(bodyFig);
		addFig(accentFig);
		addFig(leftFig);
		addFig(rightFig);
		addFig(inPortFig);
		addFig(outPortFig);
		// Poignée de connexion
		addFig(handle);
		super.handle.setLineWidth(0); super.handle.setFilled(false); super.handle.setLineColor(Color.blue);
	}

	// --------------------------------------------------------------------------
	// Déplacement graphique
	public void relayout(boolean flipped) {
		Point pos = getLocation();
		Dimension dim = getSize();
		// All positions below are offsets from the centre of the current bounding box, so the
		// group keeps its place while its parts move.
		int centX = pos.x+dim.width/2, centY = pos.y+dim.height/2;
		if (!flipped) {
			super.flipped = false;
			super.accentFig.setLocation(centX-width/2+1, centY-height/2+1);
			// Unlike the constructor, the three left squares are stacked downward from the top: at
			// scale 1.0 the accent is at centY-29, left at centY-17 and right at centY-6.
			super.leftFig.setLocation(centX-width/2+1, (centY-height/2+3+portSize));
			super.rightFig.setLocation(centX-width/2+1, (centY-height/2)+4+2*portSize);
			super.inPortFig.setLocation(centX+width/2-1-portWidth, centY-height/2+1);
			// The out square is centred vertically on the right edge rather than placed at the
			// bottom.
			super.outPortFig.setLocation(centX+width/2-1-portWidth, (centY-portSize/2));
			super.outletText.setLocation(centX-width/2+1, centY-height/2+1);
		} else {
			super.flipped = true;
			// When flipped, the three left squares move to the right edge (centX+36 at scale 1.0)
			// and the in and out squares move to the left edge.
			super.accentFig.setLocation(centX+width/2-1-portWidth, centY-height/2+1);
			super.leftFig.setLocation(centX+width/2-1-portWidth, (centY-height/2+3+portSize));
			super.rightFig.setLocation(centX+width/2-1-portWidth, (centY-height/2)+4+2*portSize);
			super.inPortFig.setLocation(centX-width/2+1, centY-height/2+1);
			super.outPortFig.setLocation(centX-width/2+1, (centY-portSize/2));
			// outletText stays at the top-left corner in both orientations.
			super.outletText.setLocation(centX-width/2+1, centY-height/2+1);
		}
	}

	// --------------------------------------------------------------------------
	// Liaisons
	public void setOwner(Object node) {
		super.setOwner(node);
		// super.setOwner runs first, so the owner is recorded even for a node that is not an
		// ExchNode; such a node gets no port bindings and no new name text.
		if (!(node instanceof ExchNode)) return;
		ExchNode exch = (ExchNode)node;
		super.nameText.setText(""+exch.getSerial());
		// Each model port is bound to its own square, and hX is bound to the connection handle.
		bindPort(exch.fuel, accentFig);
		bindPort(exch.inletPower, leftFig);
		bindPort(exch.inlet, rightFig);
		bindPort(exch.outletPower, inPortFig);
		bindPort(exch.outlet, outPortFig);
		bindPort(exch.hX, handle);
	}
}
