/*
 * Disposes the TransferFrame it was built with when that window raises a closing event; events
 * from any other source are ignored. TransferFrame's constructor registers it.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloser extends WindowAdapter
{
    private TransferFrame frame;
    
    WindowCloser(final TransferFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void windowClosing(final WindowEvent windowEvent) {
        final Object source = windowEvent.getSource();
        if (source == this.frame) {
            final TransferFrame transferFrame = this.frame;
            transferFrame.dispose();
        }
    }
}
