/*
 * Clears the whole diagram after the user confirms. doIt asks through a localized yes/no dialog,
 * then selects every figure in the current editor's layers and deletes that selection. It then
 * resets the shared DiagramState so the diagram counts as inactive, with an empty version and
 * description.
 */
package app.diag;

import java.util.Vector;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;

import app.util.NumericUtils;

public final class CmdDeleteFromDiagram extends org.tigris.gef.base.Cmd
{
  private static java.util.ResourceBundle resources = java.util.ResourceBundle
      .getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

  public CmdDeleteFromDiagram()
  {
    super("Delete from Diagram");
  }

  public final void doIt()
  {
    boolean OK;
    String returnOK = resources.getString("OK");    
    String returnCancel = resources.getString("Non");
    String message = resources.getString("ATTENTION");
    String question = resources.getString("Eff_schema");    
    OK = NumericUtils.confirmDialog(DiagramState.editor, returnOK, returnCancel,
      message, question); 
      
    if (OK)
    {
      Editor ce = Globals.curEditor();
      Vector c = ce.getLayerManager().getContents();

      SelectionManager sm = ce.getSelectionManager();
      // Deletion acts on the selection, so every figure must be selected first; a cancelled dialog
      // leaves the diagram untouched.
      sm.select(c);
      sm.delete();
      DiagramState.active = false;
      DiagramState.version = "";
      DiagramState.description = "";
      DiagramState.editor.toggleItem.setEnabled(false);
    }
  }

  public final void undoIt()
  {
    System.out.println("Undo does not make sense for CmdErase");
  }

}
