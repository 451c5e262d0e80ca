/*
 * Toggles whether node values are shown by flipping DiagramState.locked, then makes every node
 * figure of the graph model redraw. BilanFig figures also get their ports repositioned; every
 * figure is nudged by one pixel and back, and the editor is repainted. Undo toggles again.
 */
package app.diag;

import java.awt.Cursor;
import java.awt.Window;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

/**
 * This class is responsible for the management of visibility of node values
 */

public final class CmdShowValues extends Cmd
{
	private static java.util.ResourceBundle resources = java.util.ResourceBundle
			.getBundle(
					NumericUtils.bundleBaseName,
          NumericUtils.locale);

	public CmdShowValues()
	{
		super(resources.getString("Affiche_val"));
		//the name of the action
	}

	// ---- basic operations -------------------------------------------------
	public final void doIt()
	{
		((Window) DiagramState.editor)
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		if (!DiagramState.locked)
		{
			DiagramState.locked = true;
		}
		else
		{
			DiagramState.locked = false;
		}
		Vector nodes = ((DefaultGraphModel) DiagramState.graphPanel).getNodes();
		ValdatecNode node;
		NodeFig fig;

		for (int i = 0; i < nodes.size(); i++)
		{
			node = (ValdatecNode) nodes.elementAt(i);
			// Each node's figure is looked up in the shared DiagramState.layer, not in the
			// editor's active layer.
			fig = (NodeFig) ((NetNode) node).presentationFor(DiagramState.layer);
			if (fig instanceof BilanFig)
			{
				// Only BilanFig figures rebuild their port layout, always with true.
				fig.positionPorts(true);
			}
			((FigNode) fig).translate(1, 1);
			((FigNode) fig).translate(-1, -1);
		}

		Globals.curEditor().damageAll();
		((Window) DiagramState.editor)
				.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// ----------------------------------------------------------------------
	public final void undoIt()
	{
		doIt();
	}
}
