/*
 * Draws a utility node as a thick green rounded rectangle with a small indicator bound to the
 * node's HxPort. It drops the exchange figure parts it inherits.
 */
package app.diag;

import java.awt.Color;

import org.tigris.gef.presentation.FigRRect;

public final class UtilityFig extends ExchangeFig {

    public UtilityFig() {

        FigRRect figrrect = new FigRRect(-30, -15, 60, 30, Color.green, Color.white);
        figrrect.setLineWidth(8);
        indicator.setSize(20, 10);
        indicator.setLocation(-10, -5);
        indicator.setLineColor(Color.green);
        removeFig(nameLabel);
        removeFig(body);
        // The indicator is removed and then added again after the rectangle, so it comes later in
        // the group's figure list.
        removeFig(indicator);
        removeFig(polygon);
        removeFig(leftPort);
        removeFig(topPort);
        addFig(figrrect);
        addFig(indicator);
    }

    public final void positionPorts(boolean flag) {
        if (!flag) {
            flipped = false;
            return;
        } else {
            flipped = true;
            return;
        }
    }

    public final void setOwner(Object obj) {
        super.setOwner(obj);
        // Owners other than UtilityNode get no port binding.
        if (!(obj instanceof UtilityNode)) {
            return;
        } else {
            UtilityNode utilitynode = (UtilityNode) obj;
            bindPort(utilitynode.hxPort, indicator);
            return;
        }
    }

    public final void openEditor(boolean flag) {
    }
}
