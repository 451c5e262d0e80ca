/*
 * Disposes its DividerExterne when that divider window is being closed, and ignores closing events
 * from other windows. The divider's no-argument constructor registers it.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DividerCloseListener extends WindowAdapter {
    private DividerExterne divider;

    DividerCloseListener(DividerExterne divider) {
        this.divider = divider;
    }

    public final void windowClosing(WindowEvent event) {
        if (event.getSource() == divider) {
            DividerExterne divider = this.divider;
            divider.dispose();
        }
    }
}
