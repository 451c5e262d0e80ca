/*
 * Handles only the "OK" command: it applies the frame's default options, then rescales and
 * repaints so the chart shows them.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkHandler implements ActionListener {
    private GraphFrame owner;

    OkHandler(GraphFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        String actionCmd = evt.getActionCommand();
        if (actionCmd.equals("OK")) {
            owner.applyDefaultOptions();
            owner.refreshScale();
            owner.repaint();
        }
    }
}
