/*
 * Forwards mouse presses on the external design frame's type label to that frame's
 * handleTypeClick; presses elsewhere are ignored.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ExternalDesignMouseListener extends MouseAdapter {
    private TechnoDesignExterne frame;


    ExternalDesignMouseListener(TechnoDesignExterne adaptee) {
	frame = adaptee;
    }


    public final void mousePressed(MouseEvent event) {
	Object object = event.getSource();
	if (object == frame.typeLabel) {
	    frame.handleTypeClick(event);
	}
    }

}
