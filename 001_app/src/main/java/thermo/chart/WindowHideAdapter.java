/*
 * When the table window closes, clears the editor flag, hides the window, refreshes the frame's
 * columns and then disposes the window.
 */
package thermo.chart;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowHideAdapter extends WindowAdapter {
    private GraphFrame owner;

    WindowHideAdapter(GraphFrame owner) {
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent e) {
        owner.editorOpen = false;
        owner.tableFrame.setVisible(false);
        owner.refreshColumns();
        owner.tableFrame.dispose();
    }
}
