/*
 * Routes item changes on a TransfoWindow's options: the open and closed system radios call the
 * matching owner handler, and the locked checkbox copies its selected state into the owner's
 * modifying flag.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OptionItemListener2 implements ItemListener {
	private TransfoWindow owner;
	OptionItemListener2(TransfoWindow owner) {
		this.owner = owner;
	}
	public final void itemStateChanged(ItemEvent e) {
		Object source=e.getSource();
		if (source == owner.openSystemRadio) {
			owner.onOpenSystem();
		} else if (source == owner.closedSystemRadio) {
			owner.onClosedSystem();
		} else if (source == owner.lockedCheck) {

			AbstractUnit unit;
		unit=owner;

		if( owner.lockedCheck.isSelected() ){
			unit.modifying = true;
		}
		else {
			unit.modifying = false;
		}

	}
}
}
