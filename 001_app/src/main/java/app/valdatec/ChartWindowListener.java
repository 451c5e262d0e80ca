/*
 * Disposes the diagram frame it was given when that frame's window is closing; closing events from
 * any other window are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ChartWindowListener
        extends WindowAdapter {
    private BlockDiagramFrame frame;

    ChartWindowListener(BlockDiagramFrame diagramFrame) {
        frame = diagramFrame;

    }

    public final void windowClosing(WindowEvent windowEvent) {
        Object sourceWindow;
        if ((sourceWindow = windowEvent.getSource()) == frame) {

            frame.dispose();
        }
    }
}
