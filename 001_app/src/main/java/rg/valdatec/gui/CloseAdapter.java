/*
 * Disposes an HxBlockWindow when a close is requested, but only if the closing event comes from
 * that same window.
 */
package rg.valdatec.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseAdapter
    extends WindowAdapter
{
    private HxBlockWindow frame;

    CloseAdapter(HxBlockWindow frame)
    {
        this.frame = frame;
    }

    public final void windowClosing(WindowEvent e)
    {
        Object source = e.getSource();
        if ( source == frame ) {
            frame.dispose();
        }
    }
}
