/*
 * Opens a schema library frame over the schema folder under the user directory, showing a wait
 * cursor on the editor meanwhile; undo only prints a message.
 */
package app.diag;

import java.awt.Cursor;
import java.io.File;
import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;

import app.util.NumericUtils;

public final class SchemaLibCmd extends Cmd {
  private static ResourceBundle bundle=ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.locale);
  public SchemaLibCmd() {
    super(bundle.getString("LibSchem"));
  }

  public final void doIt() {
    DiagramState.editor.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    String dir=NumericUtils.userDir+File.separator; 
    dir = dir + "schema" + File.separator;
    // A new DiagramFrame is built on every call, unlike the cached schema and selection frames.
    DiagramFrame libFrame=new DiagramFrame(dir,true);
    libFrame.show();
    DiagramState.editor.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  public final void undoIt() {
    System.out.println("Undo does not make sense for CmdSchemLib");
  }
}
