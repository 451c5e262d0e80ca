/*
 * Copies the current editor's selection to the shared clipboard. doIt walks the selection, skips
 * edges, clones every other figure and stores the clones in a new Vector in Globals.clipBoard,
 * replacing what was there; CmdPaste later reads that Vector. Undo only prints a message.
 */
package app.diag;

import java.util.Enumeration;
import java.util.Vector;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Selection;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;

/**
 * This class manages the copy operation in the diagram editor
 */

public final class CmdCopy extends org.tigris.gef.base.Cmd
{
  public CmdCopy()
  {
    super("Copy");
  }

  public final void doIt()
  {
    Editor ce = Globals.curEditor();
    Vector selections = ce.getSelectionManager().selections();
    Vector figs = new Vector();
    Enumeration fEnum = selections.elements();
    while (fEnum.hasMoreElements())
    {
      Selection s = (Selection)fEnum.nextElement();
      Fig fi = s.getContent();   
      if (fi instanceof FigEdge) continue;
      fi = (Fig) fi.clone();
      figs.addElement(fi);
    }
    Globals.clipBoard = figs;
  }

  public final void undoIt()
  {
    System.out.println("Undo does not make sense for CmdCopy");
  }

}  /* end class CmdCopy */
