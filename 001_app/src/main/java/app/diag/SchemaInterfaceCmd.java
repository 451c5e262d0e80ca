/*
 * Shows a single diagnostic frame for the shared project. The frame is created lazily and kept in
 * a static field, so every instance of this command reuses it. Undo only prints a notice.
 */
package app.diag;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;

import app.util.NumericUtils;

/*---------------------------------------------------------------------------------------------
Purpose  : command used to open a dialog window - interface to manipulate manually the schema
----------------------------------------------------------------------------------------------*/
public final class SchemaInterfaceCmd extends Cmd {
  private static ResourceBundle bundle=ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.locale);
  private static DiagnosticFrame schemaFrame=null;

  public SchemaInterfaceCmd() {
    super(bundle.getString("GestSchem"));
  }

  //do the command
  public final void doIt() {
    // The frame is bound to the project present at first use; it is never rebuilt here afterwards.
    if (schemaFrame==null) schemaFrame = new DiagnosticFrame(DiagramState.project);
    if (schemaFrame.isVisible())
      schemaFrame.toFront();
    else
      schemaFrame.show();
  }

  public final void undoIt() {
    System.out.println("undo CmdSchemInterface is not supported");
  }

}
