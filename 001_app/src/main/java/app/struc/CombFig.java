/*
 * Draws a combustion component as a white box with a red fuel accent, a blue inlet square, a green
 * outlet square and a center handle, each bound to a port of the owning CombNode. relayout
 * positions the ports and outlet label around the figure's center and swaps the inlet and outlet
 * sides when flipped. A double-click on a valid node resolves its CombustionTransfo. The editor
 * then links that transfo to the transfo of the component feeding the fuel port, or asks for a
 * fuel type when no fuel is connected. Finally it ties the editor to the pipes directly upstream
 * and downstream through rationalizeEditor.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetPort;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.CombustionTransfo;
import app.valdatec.Projet;
import app.valdatec.ProjetDemo;
import app.valdatec.TransfoWindow;

/**
 * This class describes the graphical layout and in-place editor for a component
 */
public final class CombFig extends FigValdatec implements ThermalMarker {

	public CombFig() {
        // All offsets are relative to the figure's center, so the 60x30 body spans -30..30
        // horizontally and -15..15 vertically.
        bodyFig = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
        accentFig = new FigRect(-4, -11, 8, 8, Color.black, Color.red);
        inPortFig = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
        outPortFig = new FigRect(22, -4, 8, 8, Color.black, Color.green);

        nameText.setLocation(0, 20);
        outletText.setLocation(32, -20);

        addFig(bodyFig);
	       addFig(accentFig);
        addFig(inPortFig);
        addFig(outPortFig);
        // Highlight at the center
        addFig(handle);
        handle.setLineWidth(0);
        handle.setFilled(false);
    }


   public final void relayout(boolean flipLabel) {
      Point loc = getLocation();
      Dimension d = getSize();
      int x0 = loc.x + d.width / 2;
      // The center is lifted 6 pixels; for example, location (100,50) and size 60x30 give x0=130
      // and y0=59, so the unflipped inlet lands at (100,55).
      int y0 = loc.y + d.height / 2 - 6;

      // Asymmetric objects must implement this to keep things
      // reasonable after rotating them.
      if (!flipLabel) {
         flipped = false;
         inPortFig.setLocation(x0-30, y0-4);
         outPortFig.setLocation(x0+22, y0-4);

         outletText.setLocation(x0+32, y0-20);
      }
      else {
         // Flipping mirrors the ports: inlet and outlet trade the left and right positions, and
         // the outlet label moves to the left and 10 pixels higher.
         flipped = true;
         inPortFig.setLocation(x0+22, y0-4);
         outPortFig.setLocation(x0-30, y0-4);

         outletText.setLocation(x0-40, y0-30);
      }
   }
        


    public final void setOwner(Object node) {
	      super.setOwner(node);

   	// Owners of other types keep only the base setup, with no serial label and no port bindings.
   	if (!(node instanceof CombNode)) return;

        CombNode on = (CombNode)node;

	      nameText.setText("" + on.getSerial());

        // The red accent acts as the fuel port, so edges attach to it separately from the inlet
        // and outlet.
        bindPort(on.fuel, accentFig);
        bindPort(on.inlet, inPortFig);
        bindPort(on.outlet, outPortFig);
        // The center handle is bound to the node's general port.
        bindPort(on.getPort(), handle);
    }
    
    public final void setColor(Color c) {
        bodyFig.setFillColor(c);
   }


    public final void openEditor(boolean inPlace) {
   	CombNode on = (CombNode) getOwner();

    	Projet p = StrucState.projet;

	// validate(false) may show error dialogs; an invalid node opens no editor.
	if (on.validate(false)) {
	   TransfoWindow transfo = null;
	   CombustionTransfo cbt = null;

	   // The cast assumes the transfo found or created for a CombNode is a CombustionTransfo.
	   transfo = resolveTransfo(on, p);
	   cbt = (CombustionTransfo)transfo;

           NetEdge fuelEdge = null;
           NetPort fuelPort = on.fuel;
	   Vector fuel = fuelPort.getEdges();

	   // Only the first edge on the fuel port is considered; further fuel edges are ignored.
	   if (fuel.size() > 0) {
	      fuelEdge = (NetEdge)fuel.elementAt(0);
	   }

	   if (fuelEdge != null) {
	      ValdatecPort fuelSourcePort = (ValdatecPort)fuelEdge.getSourcePort();
	      TransfoWindow tw = resolveTransfo((ValdatecNode)fuelSourcePort.getParent(), p);

	      // The fuel source's transfo is shown and linked only when it differs from the current
	      // link, which avoids relinking on each double-click.
	      if (cbt.getLinkedTransfo() != tw) {
	          tw.setVisible(true);
	          cbt.setLinkedTransfo(tw);
	      }
	   } else {
	      // With no fuel edge there is no upstream transfo to link, so the window is asked to
	      // select a type via selectChaType(true).
	      cbt.selectChaType(true);
	   }

           cbt.setVisible(true);
           if (cbt != null) {
              rationalizeEditor(cbt, on, StrucState.projet);
           }
	}
    }

    /**
     * Link the transfo with the transfos of the single components
     * directly upstream and downstream of the node.
     */
    private static void rationalizeEditor(TransfoWindow transfo, ValdatecNode node, ProjetDemo projet) {
        TransfoWindow upstream = null;
        TransfoWindow downstream = null;

        Vector inEdges = node.inlet.getEdges();
        // Linking happens only when exactly one edge is attached; zero or several inlet edges
        // leave upstream null.
        if (inEdges.size() == 1) {
            NetEdge inEdge = (NetEdge)inEdges.elementAt(0);
            ValdatecNode source = (ValdatecNode)((ValdatecPort)inEdge.getSourcePort()).getParent();
            // The neighbour must be active and have a pipe registered under its node name; only
            // then is its downstream pointed at this transfo.
            if (source.isActive() && (upstream = projet.findPipeByName(source.getName())) != null) {
                upstream.setDownstream(transfo);
            }
        }

        Vector outEdges = node.outlet.getEdges();
        if (outEdges.size() == 1) {
            NetEdge outEdge = (NetEdge)outEdges.elementAt(0);
            ValdatecNode dest = (ValdatecNode)((ValdatecPort)outEdge.getDestPort()).getParent();
            if (dest.isActive() && (downstream = projet.findPipeByName(dest.getName())) != null) {
                downstream.setUpstream(transfo);
            }
        }

        // Both links are always assigned, so a missing or inactive neighbour clears any earlier
        // link with null.
        transfo.setUpstream(upstream);
        transfo.setDownstream(downstream);
    }

}
