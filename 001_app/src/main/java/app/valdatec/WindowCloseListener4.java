/*
 * Disposes the chooser dialog when its window-closing event arrives; the dialog sets
 * DO_NOTHING_ON_CLOSE, so this listener is what closes it.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener4 extends WindowAdapter
{
    private ProjectChooserDialog owner;

    WindowCloseListener4( ProjectChooserDialog dialog)
    {
        owner = dialog;
    }

    public final void windowClosing(WindowEvent windowEvent)
    {
        Object obj = windowEvent.getSource();
        if( obj == owner)
            owner.dispose();
    }
}
