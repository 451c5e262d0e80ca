/*
 * Shows an external mixer: the inherited mixer figure loses its body and gains a magenta ellipse
 * indicator bound to the node's extra port. openEditor works like the divider's in the opposite
 * direction. The first outlet edge gives the receiving node, and a MixerExterne window is found by
 * label and kind or else created. The downstream transfer is selected, a row is added for each
 * valid upstream node not yet listed, and rows whose transfer matches no inlet source are dropped;
 * the window is then refreshed, shown and, when asked, recalculated.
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

import app.valdatec.MixerExterne;
import app.valdatec.Projet;
import app.valdatec.TransfoWindow;

/*=========================================================================

   Classe d'images representant les melangeurs externes.

   Usage:  ExternalMixerFig()

=========================================================================*/

public final class ExternalMixerFig extends MixerFig implements Drawable
{
    /*------------------------------------------------------------------------*/

    public ExternalMixerFig()
	{
        super();
        removeFig(body);

		indicator = new FigCircle(-5, -5, 10, 10, Color.magenta, Color.white);
		addFig(indicator);
		indicator.setLineWidth(0);
		indicator.setFilled(false);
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
            // Here the inlet square is the one set 10 above the centre, 6 units higher than the
            // outlet square.
            leftPort.setLocation(cx - 25, cy - 10);
            topPort.setLocation(cx + 17, cy - 4);
        }
        else
        {
            flipped = true;
            leftPort.setLocation(cx + 17, cy - 10);
            topPort.setLocation(cx - 25, cy - 4);
        }

    }

	/*------------------------------------------------------------------------*/

    public final void setOwner(Object owner)
	{
        super.setOwner(owner);

        if (!(owner instanceof ExternalMixerNode))
		{
            return;
		}

        ExternalMixerNode node = (ExternalMixerNode) owner;

        label.setText("" + node.getSerial());

		bindPort(node.inletPort, leftPort);
		bindPort(node.outletPort, topPort);
		bindPort(node.getPort(), indicator);
    }

    /*------------------------------------------------------------------------*/

    public final void openEditor(boolean alwaysRecompute)
    {
        // The owner must be an ExternalMixerNode; the cast fails for any other owner.
        ExternalMixerNode node = (ExternalMixerNode) super.getOwner();	// L'icone du m?langeur.
        Projet pro = DiagramState.project;											// Le projet en d?veloppement.

        // Nothing happens unless the node validates and has at least one outgoing edge.
        if (node.validate(alwaysRecompute) && !node.outletPort.getEdges().isEmpty())		// -- ici "node" est l'icone.
        {
			Vector outletEdges = node.outletPort.getEdges();
            // Only the first outlet edge is read.
            NetEdge ne = (NetEdge) outletEdges.elementAt(0);
																	// Le seul arc de sortie.
            ValdatecNode tar = (ValdatecNode) ((ValdatecPort) ne.getDestPort()).getParent();
																	// et le receveur.
            MixerExterne mxr = (MixerExterne)														// Ce sera la fen?tre du projet.
				pro.findValveByNameAndKind(getLabelText(), "external mixer");
			// Reusing the window keeps its rows between openings; a new one takes the label and
			// the receiver's name.
			if(mxr == null)
			{
				mxr = new MixerExterne(getLabelText(), pro, tar.getName());
			}
			if(tar.validate(alwaysRecompute))
			{
				TransfoWindow downstreamTransfer = resolveTransfer(tar, pro);
				// selectNode runs only when the resolved downstream transfer differs from the one
				// the window already holds.
				if(downstreamTransfer != mxr.getNode())
				{
					mxr.selectNode(downstreamTransfer);
				}
			}

			Vector inletEdges = node.inletPort.getEdges();				// Tous les arcs en amont.
			for(int i = 0; i < inletEdges.size(); ++i)
			{
				ne = (NetEdge)inletEdges.elementAt(i);
				ValdatecNode src = (ValdatecNode) ((ValdatecPort) ne.getSourcePort()).getParent();
																// Tous les donneurs?
				if (src.validate(alwaysRecompute))
				{
					TransfoWindow upstreamTransfer = resolveTransfer(src, pro);

					// containsNode keeps repeated openings from listing the same upstream transfer
					// twice.
					if (!mxr.containsNode(upstreamTransfer))
					{
						mxr.addRow(upstreamTransfer);
					}
				}
				else if(alwaysRecompute)
				{
					// An invalid upstream node is reported only when recomputing is forced;
					// otherwise it is skipped silently.
					String ss =	messages.getString("comp_non_def") + src.getName();
					JOptionPane.showMessageDialog(DiagramState.editor, ss);
				}
			}

			// A copy of the rows is enumerated, so removeNode can alter mxr.rows mid-loop without
			// breaking the enumeration.
			for(Enumeration rowEnum = ((Vector) mxr.rows.clone()).elements(); rowEnum.hasMoreElements();)
			{
				Object row[] = (Object [])rowEnum.nextElement();
				TransfoWindow heldTransfer = (TransfoWindow) row[0];
				boolean found = false;
				for(int i = 0; i < inletEdges.size(); ++i)
				{
				   ne = (NetEdge)inletEdges.elementAt(i);
                   ValdatecPort p = (ValdatecPort) ne.getSourcePort();
				   String nom = ((ValdatecNode) p.getParent()).getName();
				   // The held transfer survives only if some source node's name resolves through
				   // findPipeByName to the identical object.
				   TransfoWindow connectedTransfer = pro.findPipeByName(nom);
				   if (connectedTransfer == heldTransfer)
				   {
					   found = true;
				   }
				}

				if (found == false)
				{
					mxr.removeNode(heldTransfer);
				}
			}

            mxr.refreshTable();
            pro.contentPanel.revalidate();
            mxr.setVisible(true);
            // Calculate runs only on a forced recompute, after the table and the content panel
            // have been refreshed.
            if (alwaysRecompute)
			{
				mxr.Calculate();
			}
        }

    } /* end openEditor() */

	/*------------------------------------------------------------------------*/

} /* end class ExternalMixerFig */
