/*
 * Command that shrinks both diagram zoom factors by 0.05, stopping at a floor of 0.05, and
 * repaints the current editor. Undo only prints a message.
 */
package app.diag;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;

public final class ZoomOutCmd extends Cmd
{

    public ZoomOutCmd()
    {
        super("zoom arrière");
    }

    public ZoomOutCmd(String s)
    {
        super(s);
    }

    public final void doIt()
    {
        // Each call shrinks both axes by 0.05, never below 0.05; for example, 1.0 becomes 0.95.
        if (DiagramState.zoomX - 0.050000000000000003D >= 0.050000000000000003D)
            DiagramState.zoomX -= 0.050000000000000003D;
        // Each axis is checked on its own, so if the two factors differ, one can stop at the floor
        // while the other keeps shrinking.
        if (DiagramState.zoomY - 0.050000000000000003D >= 0.050000000000000003D)
            DiagramState.zoomY -= 0.050000000000000003D;
        // The repaint runs even when neither factor changed.
        Editor editor = Globals.curEditor();
        editor.damageAll();
    }

    public final void undoIt()
    {
        System.out.println("Undo does not make sense for CmdZoomAr");
    }
}
