/*
 * On any action, whatever its source, opens the links dialog of the unit it was built with.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LinksActionListener implements ActionListener {
	private AbstractUnit adaptee;

	LinksActionListener(AbstractUnit adaptee) {this.adaptee = adaptee;}

	public final void actionPerformed(ActionEvent e) {
		adaptee.openLinks();
	}
}
