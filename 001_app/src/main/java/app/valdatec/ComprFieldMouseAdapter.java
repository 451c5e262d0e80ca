/*
 * Forwards mouse presses on a TransfoFrame's balanced-transformation name field to its
 * onFieldClicked method; presses from any other source are ignored.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ComprFieldMouseAdapter extends MouseAdapter {
	ComprFieldMouseAdapter(TransfoFrame adaptee) {
		this.adaptee = adaptee;
    }
	public final void mousePressed(MouseEvent e) {
        Object object = e.getSource();
        if (object == adaptee.balancedTransfoField) {
          adaptee.onFieldClicked(e);
        }
    }
    private TransfoFrame adaptee;
}
