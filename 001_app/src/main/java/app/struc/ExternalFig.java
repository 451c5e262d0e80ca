/*
 * Draws an external node as a 60x30 rectangle with inlet and outlet squares, plus a magenta oval
 * handle for a thermal connection, and binds them to an ExternalNode's ports. relayout moves only
 * the squares and the label around the current centre, and swaps the squares' sides when flipped.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import org.tigris.gef.presentation.FigCircle;
import org.tigris.gef.presentation.FigRect;

/**
 * Classe ExternalFig (<i>External figure</i>)
 * Graphique du noeud externe.
 */
public final class ExternalFig extends FigValdatec implements ThermalMarker {

	// --------------------------------------------------------------------------
	//  Constructeur
	public ExternalFig() {
		// Graphique
		super.bodyFig = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
		super.inPortFig = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
		super.outPortFig = new FigRect(22, -4, 8, 8, Color.black, Color.green);
		super.nameText.setLocation(0, 20);
		super.outletText.setLocation(32, -15);
		addFig(super.bodyFig);
		addFig(super.inPortFig);
		addFig(super.outPortFig);
		// The inherited handle is replaced by a circle, which is then reshaped into a 20x10 oval
		// centred on the origin at (-10,-5).
		super.handle = new FigCircle(-5, -5, 10, 10, Color.magenta, Color.white);
		addFig(super.handle);
		super.handle.setLineWidth(0); super.handle.setFilled(false);
		super.handle.setSize(20, 10); super.handle.setLocation(-10, -5);
	}

	// --------------------------------------------------------------------------
	// Déplacement graphique
	public final void relayout(boolean flipped) {
		Point pos = getLocation();
		Dimension dim = getSize();
		// The vertical centre is raised by 6 pixels; the body and the handle are not repositioned
		// by this method.
		int centX = pos.x+dim.width/2, centY = pos.y+dim.height/2-6;
		if (!flipped) {
			super.flipped = false;
			super.inPortFig.setLocation(centX-30, centY-4);
			super.outPortFig.setLocation(centX+22, centY-4);
			super.outletText.setLocation(centX+32, centY-30);
		} else {
			super.flipped = true;
			super.inPortFig.setLocation(centX+22, centY-4);
			super.outPortFig.setLocation(centX-30, centY-4);
			super.outletText.setLocation(centX-40, centY-30);
		}
	}

	// --------------------------------------------------------------------------
	// Liaisons
	public final void setOwner(Object node) {
		super.setOwner(node);
		if (!(node instanceof ExternalNode)) return;
		ExternalNode ext = (ExternalNode)node;
		super.nameText.setText(""+ext.getSerial());
		bindPort(ext.inlet, inPortFig);
		bindPort(ext.outlet, outPortFig);
		// The thermal handle is bound to the port returned by getPort, which requires the
		// ExternalNode to be ThermallyConnectable, or the cast fails.
		bindPort(((ThermallyConnectable)ext).getPort(), handle);
	}
}
