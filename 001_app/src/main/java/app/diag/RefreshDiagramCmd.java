/*
 * Refresh command with an empty label that recalculates the shared project; undo repeats the
 * recalculation.
 */
package app.diag;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

import app.util.NumericUtils;

/*---------------------------------------------------------------------------------------------
Purpose  : Command called when refreshing the frames.
---------------------------------------------------------------------------------------------*/
public final class RefreshDiagramCmd extends Cmd {
  private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.locale);

  public RefreshDiagramCmd() {
    super("");
  }

  public final void doIt() {
    // Skipped when GEF reports no current editor, so the project is only recalculated while a
    // diagram editor is active.
    if (Globals.curEditor() == null) return;
    DiagramState.project.recalculate();
  }

  public final void undoIt(){
    doIt();
  }
}
