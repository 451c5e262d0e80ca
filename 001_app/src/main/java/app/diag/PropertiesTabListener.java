/*
 * Calls applyCurrent on the owning PropertiesDialog each time its tab selection changes, including
 * changes made in code when tabs are added or selected.
 */
package app.diag;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PropertiesTabListener implements ChangeListener {

	PropertiesTabListener(PropertiesDialog propertiesdialog) {
		owner = propertiesdialog;
	}

	public final void stateChanged(ChangeEvent changeevent) {
		Object obj = changeevent.getSource();
		if (obj == owner.tabs)
			owner.applyCurrent();
	}

	private PropertiesDialog owner;
}
