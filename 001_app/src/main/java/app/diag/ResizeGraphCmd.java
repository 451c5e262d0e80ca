/*
 * Each call opens a fresh PanelSizeFrame titled with the constructor string; undo only prints a
 * notice.
 */
package app.diag;

import org.tigris.gef.base.Cmd;

/*---------------------------------------------------------------------------------------------
 Purpose  : Command for changing the size of the diagram editor.
---------------------------------------------------------------------------------------------*/
public final class ResizeGraphCmd extends Cmd {
  /**
   * Set only by the string constructor; with the no-argument constructor it stays null, and the
   * frame gets a null title.
   */
  private String title;

  public ResizeGraphCmd() {
    super("Resize Graph");
  }

  public ResizeGraphCmd(String s){
    super(s);
    title=s;
  }

  public final void doIt() {
    PanelSizeFrame panelSizeFrame=new PanelSizeFrame(title);
    panelSizeFrame.setVisible(true);
  }

  public final void undoIt() {
    System.out.println("Undo does not make sense for CmdResizeGraph");
  }
}
