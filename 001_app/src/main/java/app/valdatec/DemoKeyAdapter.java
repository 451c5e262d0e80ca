/*
 * Forwards key presses to the demo frame's shortcut handler, but only when the frame itself is the
 * event source.
 */
package app.valdatec;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DemoKeyAdapter extends KeyAdapter
{
    private ProjetDemo demo;

    DemoKeyAdapter(ProjetDemo demo)
    {
        this.demo = demo;
    }

    public final void keyPressed(KeyEvent event)
    {
        Object source;
        if ((source = event.getSource()) == this.demo)
            this.demo.handleKeyShortcut(event);
    }
}
