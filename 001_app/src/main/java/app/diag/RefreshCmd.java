/*
 * Command that refreshes the toolbox selection state. It does nothing when there is no current
 * editor, and undo simply runs it again.
 */
package app.diag;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;

import app.util.NumericUtils;

public final class RefreshCmd extends Cmd
{
    static
    {
        ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
    }

    public RefreshCmd()
    {
        super("");
    }

    public final void doIt()
    {
        Editor editor = Globals.curEditor();
        if(editor == null)
            return;
        // The toolbox is optional, and a null toolbox is skipped.
        if(DiagramState.toolbox != null)
            DiagramState.toolbox.updateSelection();
    }

    public final void undoIt()
    {
        doIt();
    }
}
