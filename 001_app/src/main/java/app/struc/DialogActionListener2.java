/*
 * Routes button actions from the exergy balance frame: quit disposes it, export writes it to a
 * file, compute recalculates it.
 */
package app.struc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogActionListener2 implements ActionListener {
    private ExergyBalanceFrame ebOutputFrame;

    DialogActionListener2(ExergyBalanceFrame d) {
        this.ebOutputFrame = d;
    }

    public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // Sources are matched by identity; an event from any other component is ignored.
        if (source == ebOutputFrame.quitButton) {
            ebOutputFrame.dispose();
        } else
        if (source == ebOutputFrame.exportButton) {
            ebOutputFrame.exportToFile();
        } else if (source == ebOutputFrame.computeButton) {
            ebOutputFrame.recalculate();
        }
    }
}
