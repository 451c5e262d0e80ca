/*
 * Key listener that acts only on key presses whose source is the TechnoScreen window itself.
 */
package app.valdatec;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyHandler extends KeyAdapter {
    private TechnoScreen owner;
    KeyHandler(TechnoScreen owner) { this.owner = owner; }
    public final void keyPressed(KeyEvent ev) {
        Object source = ev.getSource();
        // Events from child components are ignored here.
        if (source == owner) {
            ev.getKeyCode();
            ev.getModifiers();
        }
    }
}
