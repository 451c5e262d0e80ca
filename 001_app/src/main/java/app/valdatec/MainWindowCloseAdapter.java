/*
 * Disposes the chart frame when the window-closing event comes from that frame; events from other
 * windows do nothing.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainWindowCloseAdapter extends WindowAdapter {
    private ChartFrame mainFrame;

    MainWindowCloseAdapter(ChartFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public final void windowClosing(WindowEvent event) {
        Object origin;

        if ((origin = event.getSource()) == mainFrame) {
            mainFrame.dispose();
        }
    }

}
