package app.diag;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;

import app.util.NumericUtils;

/*---------------------------------------------------------------------------------------------
Purpose  : Command for opening the multiple selection frame.
---------------------------------------------------------------------------------------------*/
public final class SelectMultipleCmd extends Cmd {
  private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.locale);
  /**
   * One selection frame is shared by all instances. It is built on first use with the project
   * current at that moment.
   */
  private static SelectionFrame selectMultipleFrame=null;

  public SelectMultipleCmd() {
    super(bundle.getString("gest_sel_mult"));
  }

  public final void doIt() {
    if (selectMultipleFrame==null) selectMultipleFrame = new SelectionFrame(DiagramState.project);
    if (selectMultipleFrame.isVisible())
      selectMultipleFrame.toFront();
    else
      selectMultipleFrame.show();
    // Registering the frame as toolbox lets the multiple-selection items and F6-F8 act on it.
    DiagramState.toolbox =selectMultipleFrame;
  }

  public final void undoIt(){
    System.out.println("undo CmdSelectMultiple is not supported");
  }
}
