package app.struc;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

/**
 *
 * Zoom -.
 */

public final class ZoomOutCmd extends Cmd {

    public ZoomOutCmd() {
        super("zoom arrière");
    }

    public ZoomOutCmd(String arg) {
        super(arg);
    }

    public final void doIt() {
        // Each step lowers both zoom values by 0.05. A step is skipped when it would bring either
        // value below one step.
        if (StrucState.zoomX - 0.05 >= 0.05 && StrucState.zoomY - 0.05 >= 0.05) {
            StrucState.zoomX -= 0.05;
            StrucState.zoomY -= 0.05;
        }

        Globals.curEditor().damageAll();
    }

    public final void undoIt() {
        System.out.println("Undo does not make sense for CmdZoomAr");
    }
}
