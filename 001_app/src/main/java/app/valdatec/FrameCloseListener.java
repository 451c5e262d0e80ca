/*
 * Disposes the DividerNode it was given when that window is being closed, and ignores closing
 * events from any other window.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameCloseListener extends WindowAdapter {
    private DividerNode frame;

    FrameCloseListener(DividerNode frame) {
        this.frame = frame;
    }

    public final void windowClosing(WindowEvent event) {
        if (event.getSource() == frame) {
            DividerNode frame = this.frame;
            frame.dispose();
        }
    }
}
