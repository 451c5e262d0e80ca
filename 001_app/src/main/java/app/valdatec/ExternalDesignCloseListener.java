/*
 * Disposes the external design frame when its own window is being closed, ignoring events from any
 * other source.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExternalDesignCloseListener extends WindowAdapter {
    private TechnoDesignExterne frame;


    ExternalDesignCloseListener(TechnoDesignExterne adaptee) {
	frame = adaptee;
    }


    public final void windowClosing(WindowEvent event) {
	Object object = event.getSource();
	if (object == frame) {
	    frame.dispose();
	}
    }

}
