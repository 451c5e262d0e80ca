/*
 * Draws a divider node as a white box (held in rightPort) around a fork-shaped polyline, with a
 * blue inlet port and a tall green outlet port bound to a DividerNode. positionPorts mirrors the
 * fork and swaps the ports when flipped. openEditor runs only for a validated node with an inlet
 * edge. It finds or creates the divider window for this label and links it to the upstream
 * transfer. It then adds a row per valid downstream node, drops rows no outlet edge still reaches,
 * and finally refreshes and shows the window.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.Projet;
import app.valdatec.TransfoWindow;

public class DividerFig extends NodeFig
{

	private int xPoints[];
	private int yPoints[];

	public DividerFig()
	{
		// Unset entries stay 0, so the points are
		// (-15,0),(0,0),(15,12),(0,0),(15,0),(0,0),(15,-12),(0,0): a stem from the left and three
		// prongs meeting at the centre.
		xPoints = new int[8];
		xPoints[0] = -15;
		xPoints[2] = 15;
		xPoints[4] = 15;
		xPoints[6] = 15;
		yPoints = new int[8];
		yPoints[2] = 12;
		yPoints[6] = -12;
		// rightPort serves as the background box and is added first, so the fork and both ports
		// sit on top of it.
		super.rightPort = new FigRect(-25, -20, 50, 40, Color.black, Color.white);
		super.body = new FigPoly(Color.black, Color.white);
		Polygon polygon = new Polygon(xPoints, yPoints, 8);
		((FigPoly) super.body).setPolygon(polygon);
		super.leftPort = new FigRect(-25, -4, 8, 8, Color.black, Color.blue);
		super.topPort = new FigRect(17, -10, 8, 20, Color.black, Color.green);
		super.label.setLocation(0, 22);
		// The divider has no name label; only the serial label set in setOwner is shown.
		removeFig(super.nameLabel);
		addFig(super.rightPort);
		addFig(super.body);
		addFig(super.leftPort);
		addFig(super.topPort);

		Dimension dimension = new Dimension(52, 40);
	}

	public void positionPorts(boolean flag)
	{
		Point point = getLocation();
		Dimension dimension = getSize();
		int i = point.x + dimension.width / 2;
		int j = (point.y + dimension.height / 2) - 6;
		if (!flag)
		{
			super.flipped = false;
			int xs[] = {
				i - 15, i, i + 15, i, i + 15, i, i + 15, i
			};
			int ys[] = {
				j, j, j + 12, j, j, j, j - 12, j
			};
			Polygon polygon = new Polygon(xs, ys, 8);
			((FigPoly) super.body).setPolygon(polygon);
			super.leftPort.setLocation(i - 25, j - 4);
			super.topPort.setLocation(i + 17, j - 10);
		} else
		{
			super.flipped = true;
			// Flipping negates every x offset, so the stem and prongs point the other way, and the
			// inlet and outlet ports trade sides.
			int xs[] = {
				i + 15, i, i - 15, i, i - 15, i, i - 15, i
			};
			int ys[] = {
				j, j, j + 12, j, j, j, j - 12, j
			};
			Polygon polygon = new Polygon(xs, ys, 8);
			((FigPoly) super.body).setPolygon(polygon);
			super.leftPort.setLocation(i + 17, j - 4);
			super.topPort.setLocation(i - 25, j - 10);
		}
	}

	public void setOwner(Object obj)
	{
		super.setOwner(obj);
		if (!(obj instanceof DividerNode))
			return;
		DividerNode dividernode = (DividerNode) obj;
		super.label.setText((new StringBuffer()).append(dividernode.getSerial()).toString());
		bindPort(dividernode.inletPort, super.leftPort);
		bindPort(dividernode.outletPort, super.topPort);
	}

	public void openEditor(boolean flag)
	{
		DividerNode dividernode = (DividerNode) getOwner();
		Projet projet = DiagramState.project;
		// The edge check is needed because the upstream node is read from the first inlet edge
		// below.
		if (dividernode.validate(flag) && !dividernode.inletPort.getEdges().isEmpty())
		{
			Vector inletEdges = dividernode.inletPort.getEdges();
			// The inlet port has an edge here; only the first one is read.
			NetEdge edge = (NetEdge) inletEdges.elementAt(0);
			ValdatecPort fromPort = (ValdatecPort) edge.getSourcePort();
			ValdatecNode upstreamNode = (ValdatecNode) fromPort.getParent();
			app.valdatec.DividerNode dividerFrame;
			// An existing window is looked up by this figure's label text and the localized
			// "diviseur" kind. A new one, named after the upstream node, is created only when the
			// lookup returns null.
			if ((dividerFrame = (app.valdatec.DividerNode) projet.findValveByNameAndKind(getLabelText(), NodeFig.messages.getString("diviseur"))) == null)
				dividerFrame = new app.valdatec.DividerNode(getLabelText(), projet, upstreamNode.getName());
			TransfoWindow upstreamTransfer;
			// The upstream transfer is selected only when that node validates and the transfer
			// differs from the one already held, so reopening does not reselect it.
			if (upstreamNode.validate(flag) && (upstreamTransfer = ((NodeFig) this).resolveTransfer(upstreamNode, projet)) != dividerFrame.getNode())
				dividerFrame.selectNode(upstreamTransfer);
			Vector outletEdges = dividernode.outletPort.getEdges();
			for (int i = 0; i < outletEdges.size(); i++)
			{
				NetEdge outletEdge = (NetEdge) outletEdges.elementAt(i);
				ValdatecPort toPort = (ValdatecPort) outletEdge.getDestPort();
				ValdatecNode downstreamNode = (ValdatecNode) toPort.getParent();
				// A downstream node that fails validation gets no row; with flag true, a message
				// naming it is shown instead.
				if (downstreamNode.validate(flag))
				{
					TransfoWindow downstreamTransfer = ((NodeFig) this).resolveTransfer(downstreamNode, projet);
					// containsNode keeps each downstream transfer to a single row across repeated
					// opens.
					if (!dividerFrame.containsNode(downstreamTransfer))
						dividerFrame.addRow(downstreamTransfer);
					continue;
				}
				if (flag)
				{
					String s = (new StringBuffer(String.valueOf(NodeFig.messages.getString("comp_non_def")))).append(downstreamNode.getName()).toString();
					JOptionPane.showMessageDialog(DiagramState.editor, s);
				}
			}

			// retire les transfos qui ne sont plus reliées à une sortie
			// Drops every held transfer whose window no longer matches, by node name, the
			// destination of any current outlet edge.
			Vector rows = dividerFrame.rows;
			// The loop runs backwards so that removing a row does not shift the indices still to
			// be visited.
			for (int j = rows.size() - 1; j >= 0; j--)
			{
				Object row[] = (Object[]) rows.elementAt(j);
				TransfoWindow heldTransfer = (TransfoWindow) row[0];
				boolean found = false;
				for (int k = 0; k < outletEdges.size(); k++)
				{
					NetEdge outletEdge = (NetEdge) outletEdges.elementAt(k);
					ValdatecPort toPort = (ValdatecPort) outletEdge.getDestPort();
					ValdatecNode connectedNode = (ValdatecNode) toPort.getParent();
					// A row is kept only when findPipeByName, applied to the destination node of
					// some outlet edge, returns the very window object held in that row.
					TransfoWindow connectedTransfer = projet.findPipeByName(connectedNode.getName());
					if (connectedTransfer == heldTransfer)
						found = true;
				}

				if (!found)
					dividerFrame.removeNode(heldTransfer);
			}

			// The table, the project panel layout and the visibility are refreshed once, after all
			// rows are added and removed; save runs only with flag true.
			dividerFrame.refreshTable();
			projet.contentPanel.revalidate();
			dividerFrame.setVisible(true);
			if (flag)
				dividerFrame.save();
		}
	}

}
