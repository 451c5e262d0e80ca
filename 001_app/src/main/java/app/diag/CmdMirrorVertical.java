/*
 * Mirrors the selected node figures by repositioning their ports with the inverse of each figure's
 * flipped flag. Figures that are not NodeFig instances are left alone, and the whole editor is
 * repainted afterwards. Undo runs the same command again.
 */
package app.diag;

import java.util.Vector;

import org.tigris.gef.base.Globals;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

/**
 * This class is responsible for the vertical mirror image of the selected
 * nodes.
 */

public final class CmdMirrorVertical extends org.tigris.gef.base.Cmd
{
  
	private static java.util.ResourceBundle resources = java.util.ResourceBundle
			.getBundle(
					NumericUtils.bundleBaseName,
          NumericUtils.locale);

	public CmdMirrorVertical()
	{
		super(resources.getString("Mir_vert"));
		//"Mirror Vertical" 
	}

	// ---- basic operations -------------------------------------------------
	public final void doIt()
	{
		if (Globals.curEditor() == null) return;
		Vector v = DiagramState.getSelectedFigs();
		if (v.size() != 0)
		{
			for (int i = 0; i < v.size(); i++)
			{
				if (v.elementAt(i) instanceof NodeFig)
				{
					NodeFig nodef = (NodeFig) v.elementAt(i);
					// The one-pixel move and its reverse leave the figure where it was, while
					// still putting it through a move after the ports change.
					nodef.positionPorts(!nodef.flipped);
					((FigNode) nodef).translate(1, 1);
					((FigNode) nodef).translate(-1, -1);
				}
			}
		}
		Globals.curEditor().damageAll();
	}

	// ----------------------------------------------------------------------
	public final void undoIt()
	{
		doIt();
	}
}
