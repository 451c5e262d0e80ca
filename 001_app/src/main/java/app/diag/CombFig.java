/*
 * Draws a combustion node as a rectangle with a red port, a blue port, a green port and an
 * indicator. setOwner binds these to a CombNode's fuel, inlet and outlet ports and its generic
 * port. positionPorts mirrors the inlet, outlet and name label horizontally. openEditor validates
 * the node and resolves its CombustionTransfo window from the project. It then links that window
 * to the transfer of whatever feeds the fuel port, or calls selectChaType(true) when nothing does.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.CombustionTransfo;
import app.valdatec.Projet;
import app.valdatec.TransfoWindow;

public final class CombFig extends NodeFig
	implements Drawable
{

	public CombFig()
	{
		super.body = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
		super.rightPort = new FigRect(-4, -11, 8, 8, Color.black, Color.red);
		super.leftPort = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
		super.topPort = new FigRect(22, -4, 8, 8, Color.black, Color.green);
		super.label.setLocation(0, 20);
		super.nameLabel.setLocation(32, -20);
		addFig(super.body);
		addFig(super.rightPort);
		addFig(super.leftPort);
		addFig(super.topPort);
		addFig(super.indicator);
		super.indicator.setLineWidth(0);
		super.indicator.setFilled(false);
		Dimension dimension = new Dimension(65, 30);
	}

	public final void positionPorts(boolean flag)
	{
		Point point = getLocation();
		Dimension dimension = getSize();
		// The reference point is the figure's centre, raised 6 pixels. For location (100,50) and
		// size (65,30): i=132 and j=59, so the inlet port goes to (102,55) unflipped or (154,55)
		// flipped.
		int i = point.x + dimension.width / 2;
		int j = (point.y + dimension.height / 2) - 6;
		// The red fuel port (rightPort) is never moved here; only the inlet, outlet and name label
		// change sides.
		if (!flag)
		{
			super.flipped = false;
			super.leftPort.setLocation(i - 30, j - 4);
			super.topPort.setLocation(i + 22, j - 4);
			super.nameLabel.setLocation(i + 32, j - 20);
		} else
		{
			super.flipped = true;
			super.leftPort.setLocation(i + 22, j - 4);
			super.topPort.setLocation(i - 30, j - 4);
			super.nameLabel.setLocation(i - 40, j - 30);
		}
	}

	public final void setOwner(Object obj)
	{
		super.setOwner(obj);
		// An owner of any other type keeps the default label text and leaves the ports unbound.
		if (!(obj instanceof CombNode))
			return;
		CombNode combnode = (CombNode) obj;
		super.label.setText((new StringBuffer()).append(combnode.getSerial()).toString());
		bindPort(combnode.fuelPort, super.rightPort);
		bindPort(combnode.inletPort, super.leftPort);
		bindPort(combnode.outletPort, super.topPort);
		bindPort(combnode.getPort(), super.indicator);
	}

	public final void setBodyColor(Color color)
	{
		super.body.setFillColor(color);
	}

	public final void openEditor(boolean flag)
	{
		CombNode combnode = (CombNode) getOwner();
		Projet projet = DiagramState.project;
		if (combnode.validate(flag))
		{
			Object obj = ((NodeFig) this).resolveTransfer(combnode, projet);
			CombustionTransfo combustiontransfo = (CombustionTransfo) obj;
			Vector vector = combnode.fuelPort.getEdges();
			NetEdge netedge = null;
			// Only the first edge on the fuel port is read; with no edges netedge stays null and
			// the else branch runs.
			if (vector.size() > 0)
				netedge = (NetEdge) vector.elementAt(0);
			if (netedge != null)
			{
				ValdatecPort fuelSourcePort = (ValdatecPort) netedge.getSourcePort();
				obj = ((NodeFig) this).resolveTransfer((ValdatecNode) fuelSourcePort.getParent(), projet);
				// The upstream window is shown and stored only when it differs from the one
				// already linked, so reopening does not link it again.
				if (combustiontransfo.getLinkedTransfo() != obj)
				{
					((TransfoWindow) (obj)).setVisible(true);
					combustiontransfo.setLinkedTransfo((TransfoWindow) obj);
				}
			} else
			{
				combustiontransfo.selectChaType(true);
			}
			combustiontransfo.setVisible(true);
			// The window is added to the project only when flag is true.
			if (flag)
				combustiontransfo.addToProject();
			if (combustiontransfo != null)
				NodeFig.linkNeighbours(combnode, combustiontransfo);
		}
	}

}
