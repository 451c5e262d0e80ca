/*
 * Passes every mouse press, whatever its source, to the demo frame's handleDoubleClick method
 * without filtering.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DemoMouseAdapter extends MouseAdapter
{
    private ProjetDemo demo;

    DemoMouseAdapter(ProjetDemo demo)
    {
        this.demo = demo;
    }

    public final void mousePressed(MouseEvent event)
    {
        this.demo.handleDoubleClick(event);
    }
}
