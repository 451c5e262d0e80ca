/*
 * Action listener whose constructor ignores the given panel and whose actionPerformed does
 * nothing.
 */
package app.struc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PortNoOpActionListener implements ActionListener {
	
	PortNoOpActionListener(PortPropsPanel p) {
		  // no operation
	}
	
	public final void actionPerformed(ActionEvent e) {
	}
	
}
