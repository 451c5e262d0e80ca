/*
 * Closes a ThermoCoupler when its window is closing, disposing it only if the event's source is
 * that same coupler.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ThermoCouplerWindowListener extends WindowAdapter
{

    ThermoCouplerWindowListener(ThermoCoupler wind)
    {
        super();
        owner = wind;
    }

    public final void windowClosing(WindowEvent e)
    {
         Object source;
        if((source = e.getSource()) == owner)
            owner.dispose();
    }

    private ThermoCoupler owner;
}
