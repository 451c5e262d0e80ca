/*
 * Disposes the HeatExchanger window on closing, and only when the event comes from that same owner
 * window.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseRouter extends WindowAdapter {
    private HeatExchanger owner;

    WindowCloseRouter(HeatExchanger owner) {
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent wev) {
        Object o = wev.getSource();

        if (o == owner) {
            owner.dispose();
        }
    }
}
