/*
 * Passes mouse presses on a HeatExchanger's fields back to that exchanger by comparing the event
 * source with the owner's field references. The stream fields and the flow-type field hand the
 * event on, while the dT min field reacts only to double-clicks.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MousePressRouter extends MouseAdapter {
    private HeatExchanger owner;

    MousePressRouter(HeatExchanger owner) {
        this.owner = owner;
    }

    public final void mousePressed(MouseEvent evt) {
        Object src = evt.getSource();

        if (src == owner.hotStreamField) {
            owner.onHotStreamClick(evt);
        } else if (src == owner.coldStreamField) {
            owner.onColdStreamClick(evt);
        } else if (src == owner.flowTypeField) {
            owner.showComposition(evt);
        } else if (src == owner.dtMinField) {
            HeatExchanger hx = owner;
            MouseEvent mouseevent = evt;
            // The click count grows with rapid successive presses: a single press gives 1 and is
            // ignored, and the second press of a double-click gives 2 and triggers the refresh.
            int clicks = mouseevent.getClickCount();
            // Double-click only
            if (clicks >= 2)
                hx.refreshAreaFromTemps();
        }
    }
}
