/*
 * Shows an external divider: the inherited divider figure loses its body and gains a magenta
 * ellipse indicator bound to the node's extra port. openEditor keeps a DividerExterne window in
 * step with the diagram. The first inlet edge gives the feeding node, and the window is found by
 * label and kind or else created. The upstream transfer is selected, a row is added for each valid
 * downstream node not yet listed, and rows whose transfer matches no outlet destination are
 * removed; the window is then refreshed, shown and, when asked, recalculated.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigCircle;

import app.valdatec.DividerExterne;
import app.valdatec.Projet;
import app.valdatec.TransfoWindow;

/*=========================================================================

   Classe d'images representant les diviseurs externes.

   Usage:  ExternalDividerFig()

 =========================================================================*/

public final class ExternalDividerFig extends DividerFig implements Drawable
{
    public ExternalDividerFig()
	{
        super();
        removeFig(body);

		indicator = new FigCircle(-5, -5, 10, 10, Color.magenta, Color.white);
		addFig(indicator);
		indicator.setLineWidth(0);
		indicator.setFilled(false);
		// Setting the size and location after creation turns the 10 by 10 circle into a 20 by 10
		// ellipse centred on the origin.
		indicator.setSize(20, 10);
		indicator.setLocation(-10, -5);
    }

    /*------------------------------------------------------------------------*/

    public final void positionPorts(boolean f)
	{
        Point loc = getLocation();
        Dimension size = getSize();
        int cx = loc.x + size.width / 2;
        int cy = loc.y + size.height / 2 - 6;

        if(!f)
        {
            flipped = false;

           leftPort.setLocation(cx - 25, cy - 4);
           // The outlet square sits 6 units higher than the inlet square, on the opposite side.
           topPort.setLocation(cx + 17, cy - 10);
        }
        else
        {
            flipped = true;

            leftPort.setLocation(cx + 17, cy - 4);
            topPort.setLocation(cx - 25, cy - 10);
        }
    }

    /*------------------------------------------------------------------------*/

    public final void setOwner(Object owner)
	{
        super.setOwner(owner);

        if (!(owner instanceof ExternalDividerNode))
		{
            return;
		}

        ExternalDividerNode node = (ExternalDividerNode)owner;

        label.setText("" + node.getSerial());

        bindPort(node.inletPort, leftPort);
        bindPort(node.outletPort, topPort);
		bindPort(node.getPort(), indicator);
    }

    /*------------------------------------------------------------------------*/

    public final void openEditor(boolean alwaysRecompute)
    {
        // The owner must be an ExternalDividerNode; the cast fails for any other owner.
        ExternalDividerNode node = (ExternalDividerNode) super.getOwner();	// L'icone du diviseur.
        Projet pro = DiagramState.project;											// Le projet en d?veloppement.

		/* Si l'icone du diviseur pr?sent le flux incident, trouver ou lui associer une.
		   fen?tre de conception sous forme de divider. S'il y a des objets connect?s
		   en aval, les attacher ? toutes les sorties de la fen?tre. Controller ou mettre
		   ? jour la table de la fen?tre si n?cessaire. Puis la pr?senter.*/

        if (node.validate(alwaysRecompute) && !node.inletPort.getEdges().isEmpty())
        {
			Vector inletEdges = node.inletPort.getEdges();
            // Only the first inlet edge is read.
            NetEdge ne = (NetEdge) inletEdges.elementAt(0);						// Le seul arc d'entr?e

			ValdatecNode src = (ValdatecNode) ((ValdatecPort)(ne.getSourcePort())).getParent();
																	// et la donneur.
            DividerExterne dwi = (DividerExterne)												// La fen?tre du projet.
				pro.findValveByNameAndKind(getLabelText(), "external divider");

			// An existing window is reused, so its rows survive between openings; a new one is
			// named after the label and given the feeding node's name.
			if(dwi == null)
			{
				dwi = new DividerExterne(getLabelText(), pro, src.getName());
			}
			if(src.validate(alwaysRecompute))
			{
				TransfoWindow upstreamTransfer = resolveTransfer(src, pro);
				// selectNode runs only when the resolved upstream transfer differs from the one
				// the window already holds.
				if(upstreamTransfer != dwi.getNode())
				{
					dwi.selectNode(upstreamTransfer);
				}
			}

			Vector outletEdges = node.outletPort.getEdges();				// Tous les arcs sortants.
			for(int i = 0; i < outletEdges.size(); ++i)
			{
				ne = (NetEdge)outletEdges.elementAt(i);
				ValdatecNode tar = (ValdatecNode) ((ValdatecPort) ne.getDestPort()).getParent();
																// Tous les fils divis?s?
				if (tar.validate(alwaysRecompute))
				{
					TransfoWindow downstreamTransfer = resolveTransfer(tar, pro);

					// The containsNode check keeps a repeated opening from adding a second row for
					// the same transfer.
					if (!dwi.containsNode(downstreamTransfer))
					{
						dwi.addRow(downstreamTransfer);
					}
				}
				else if(alwaysRecompute)
				{
					// An invalid downstream node is reported only when recomputing is forced;
					// otherwise it is skipped silently.
					String ss =	messages.getString("comp_non_def") + tar.getName();
					JOptionPane.showMessageDialog(DiagramState.editor, ss);
				}
			}

			// The rows are enumerated from a copy, so removeNode can change dwi.rows without
			// disturbing the loop.
			for(Enumeration rowEnum = ((Vector) dwi.rows.clone()).elements();rowEnum.hasMoreElements();)
			{
				Object row[] = (Object [])rowEnum.nextElement();
				TransfoWindow heldTransfer = (TransfoWindow) row[0];
				boolean found = false;
				for(int i = 0; i < outletEdges.size(); ++i)
				{
				   ne = (NetEdge)outletEdges.elementAt(i);
                   ValdatecPort p = (ValdatecPort) ne.getDestPort();
				   String nom = ((ValdatecNode)(p.getParent())).getName();
				   // A row is kept when some outlet destination's name, looked up with
				   // findPipeByName, yields the very same transfer object.
				   TransfoWindow connectedTransfer = pro.findPipeByName(nom);
				   if (connectedTransfer == heldTransfer)
				   {
					   found = true;
				   }
				}
				// Example: with rows for three transfers but only two still connected, the row of
				// the disconnected one is removed.
				if (found == false)
				{
					dwi.removeNode(heldTransfer);
				}
			}
            dwi.refreshTable();
            pro.contentPanel.revalidate();
            dwi.setVisible(true);
            if (alwaysRecompute)
			{
				dwi.Calculate();
			}
        }

    } /* end openEditor() */

	/*------------------------------------------------------------------------*/

} /* end class ExternalDividerFig */
