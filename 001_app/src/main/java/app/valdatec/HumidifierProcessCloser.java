/*
 * Disposes the humidifier process window when the user closes it, acting only on closing events
 * whose source is the frame it was built with.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//~--- classes ----------------------------------------------------------------

final class HumidifierProcessCloser extends WindowAdapter {

    // attributes

    private HumidifierProcessFrame target;

    // operations

    HumidifierProcessCloser(HumidifierProcessFrame target) {
        this.target = target;
    }

    public final void windowClosing(WindowEvent we) {
        Object source = we.getSource();

        if (source == target) {
            HumidifierProcessFrame x = target;
            x.dispose();
        }
    }
}
