/*
 * Disposes the exergy balance frame when that frame's own window is closing; close events from
 * other windows are ignored.
 */
package app.struc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogWindowListener extends WindowAdapter {
    private ExergyBalanceFrame ebOutputFrame;

    DialogWindowListener(ExergyBalanceFrame d) {
        this.ebOutputFrame = d;
    }

    public final void windowClosing(WindowEvent we) {
        Object source = we.getSource();

        if (source == ebOutputFrame) {
            ebOutputFrame.dispose();
        }
    }
}
