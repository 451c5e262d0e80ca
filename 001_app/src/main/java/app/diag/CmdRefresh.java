/*
 * Refreshes the diagram display by asking the shared toolbox to show the current selection.
 * Nothing happens when no editor is current or no toolbox is set, and undo simply runs the refresh
 * again.
 */
package app.diag;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

import app.util.NumericUtils;

/**
 * This class is responsible for the refresh of the diagram
 */

public final class CmdRefresh extends Cmd
{
	private static java.util.ResourceBundle resources = java.util.ResourceBundle
			.getBundle(
					NumericUtils.bundleBaseName,
          NumericUtils.locale);

	public CmdRefresh()
	{
		super("");
	}

	// ---- basic operations -------------------------------------------------
	public final void doIt()
	{
    if (Globals.curEditor() == null) return;
    
    if (DiagramState.toolbox != null)
    {
      DiagramState.toolbox.showSelection();
    }
	}

	// ----------------------------------------------------------------------
	public final void undoIt()
	{
		doIt();
	}
}
