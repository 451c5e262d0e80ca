/*
 * Forwards every mouse press, whatever component it is attached to, to the frame's onTableClick
 * handler.
 */
package app.struc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DialogMouseListener extends MouseAdapter {
    private ExergyBalanceFrame ebOutputFrame;

    DialogMouseListener(ExergyBalanceFrame d) {
        this.ebOutputFrame = d;
    }

    public final void mousePressed(MouseEvent me) {
        Object source = me.getSource();

        ebOutputFrame.onTableClick(me);
    }
}
