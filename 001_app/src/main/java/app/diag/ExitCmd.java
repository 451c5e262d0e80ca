/*
 * Hides the shared diagram editor window on exit; undo just prints a message.
 */
package app.diag;

import org.tigris.gef.base.Cmd;

public final class ExitCmd extends Cmd {
  public ExitCmd() {
    super("Exit");
  }
  public final void doIt() {
    DiagramState.editor.setVisible(false);
  }
  public final void undoIt() {
    System.out.println("Undo does not make sense for CmdExit");
  }
}
