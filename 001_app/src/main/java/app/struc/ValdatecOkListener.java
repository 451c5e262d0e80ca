/*
 * Listener on the body selection dialog opened by ValdatecPropsPanel. On OK it refreshes the
 * dialog's selection and copies the selected node's text into selectedValue. It restores begin
 * when result_type is non-positive or the command is the localized cancel label.
 */
package app.struc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ValdatecOkListener implements ActionListener {
	
	private ValdatecPropsPanel t = null;
	private final String begin;

	ValdatecOkListener(ValdatecPropsPanel p, String msg) {
		t = p;
		begin = msg;

	}

	public final void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("OK_Message")) t.selectionDialog.updateSelection();


		if ((Object) t.selectionDialog.selector.selectedNode != null) {
			t.selectedValue = t.selectionDialog.selector.selectedNode.toString();
		}

		if (t.selectionDialog.result_type <= 0) {
			t.selectedValue = begin;
		}
		if (e.getActionCommand().equals(ValdatecPropsPanel.getBundle().getString("Annuler")))
			t.selectedValue = begin;
	}

}
