/*
 * Raises both StrucState zoom factors by 0.05, with no upper limit, and repaints the current
 * editor; undo only prints a message.
 */
package app.struc;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

/**
 *
 * Zoom +.
 */

public final class ZoomInCmd extends Cmd {

    public ZoomInCmd() {
        super("zoom avant");
    }

    public ZoomInCmd(String arg) {
        super(arg);
    }

    public final void doIt() {
        StrucState.zoomX += 0.05;
        StrucState.zoomY += 0.05;

        Globals.curEditor().damageAll();
    }

    public final void undoIt() {
        System.out.println("Undo does not make sense for CmdZoomAv");
    }
}
