/*
 * Forwards the demo frame's close request to its onWindowClosing method; closing events whose
 * source is another window do nothing.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DemoWindowAdapter extends WindowAdapter
{
    private ProjetDemo demo;

    DemoWindowAdapter(ProjetDemo demo)
    {
        this.demo = demo;
    }

    public final void windowClosing(WindowEvent event)
    {
        Object source;
        if ((source = event.getSource()) == this.demo)
            this.demo.onWindowClosing();
    }
}
