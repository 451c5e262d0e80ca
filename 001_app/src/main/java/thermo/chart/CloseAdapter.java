/*
 * Listens for the window closing, sets the frame to do nothing on close, and leaves shutdown to
 * the frame's quit method.
 */
package thermo.chart;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

final class CloseAdapter extends WindowAdapter {
    private GraphFrame owner;

    CloseAdapter(GraphFrame owner) {
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent e) {
        owner.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        owner.quit();
    }
}
