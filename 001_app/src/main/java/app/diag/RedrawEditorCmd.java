/*
 * Refresh command with an empty label that asks the registered toolbox, if any, to recalculate its
 * selection; undo simply repeats it.
 */
package app.diag;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

import app.util.NumericUtils;

/*---------------------------------------------------------------------------------------------
Purpose  : Command called when refreshing the frames.
---------------------------------------------------------------------------------------------*/
public final class RedrawEditorCmd extends Cmd {
  private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.locale);

  public RedrawEditorCmd() {
    super("");
  }

  public final void doIt() {
    // Does nothing while GEF has no current editor, so no toolbox is touched before a diagram is
    // open.
    if(Globals.curEditor()==null) return;
    if (!(DiagramState.toolbox==null)) DiagramState.toolbox.recalculateSelection();
  }

  public final void undoIt(){
    doIt();
  }
}
