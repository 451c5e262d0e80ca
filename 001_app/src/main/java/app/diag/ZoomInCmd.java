/*
 * Command that enlarges both diagram zoom factors by 0.05 and repaints the current editor. There
 * is no upper limit, and undo only prints a message.
 */
package app.diag;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;

public final class ZoomInCmd extends Cmd
{

    public ZoomInCmd()
    {
        super("zoom avant");
    }

    public ZoomInCmd(String s)
    {
        super(s);
    }

    public final void doIt()
    {
        // Both axes grow by the same step, so for example 1.0 becomes 1.05 on each axis.
        DiagramState.zoomX += 0.050000000000000003D;
        DiagramState.zoomY += 0.050000000000000003D;
        Editor editor = Globals.curEditor();
        editor.damageAll();
    }

    public final void undoIt()
    {
        System.out.println("Undo does not make sense for CmdZoomAv");
    }
}
