/*
 * Opens a project browser over the proj folder under the user directory for the shared project and
 * schema version. It shows a wait cursor on the editor meanwhile. The title joins the localized
 * library label, the schema label and the version.
 */
package app.diag;

import java.awt.Cursor;
import java.io.File;
import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;

import app.valdatec.ProjectBrowser;
import app.util.NumericUtils;

public final class OpenProjectLibraryCmd extends Cmd {
  private static ResourceBundle bundle=ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.locale);
  public OpenProjectLibraryCmd() {
    super(bundle.getString("LibProjAss"));
  }
  public final void doIt() {
    DiagramState.editor.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // Builds e.g. userDir/proj/ with a trailing separator before it is handed to the browser.
    String dir=NumericUtils.userDir+File.separator; 
    dir = dir + "proj" + File.separator;
    ProjectBrowser projectBrowser=new ProjectBrowser(DiagramState.project,dir,true,DiagramState.version);
    projectBrowser.setTitle(bundle.getString("LibProjAss")+". "+bundle.getString("schema")+" : "+DiagramState.version);
    projectBrowser.show();
    DiagramState.editor.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  public final void undoIt() {
    System.out.println("Undo does not make sense for CmdProjLib");
  }
}
