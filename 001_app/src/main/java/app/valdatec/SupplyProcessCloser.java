/*
 * Disposes the supply process window when a closing event arrives whose source is the frame passed
 * to the constructor; closing events from any other window are left alone.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//~--- classes ----------------------------------------------------------------

final class SupplyProcessCloser extends WindowAdapter {

    // attributes

    private SupplyProcessFrame target;

    // operations

    SupplyProcessCloser(SupplyProcessFrame target) {
        this.target = target;
    }

    public final void windowClosing(WindowEvent we) {
        Object source = we.getSource();

        if (source == target) {
            SupplyProcessFrame x = target;
            x.dispose();
        }
    }
}
