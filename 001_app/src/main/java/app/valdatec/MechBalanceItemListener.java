/*
 * Keeps the compression binding in step with a TransfoFrame's balance checkbox. Checking it looks
 * up the compression named in the field and binds it, and unchecking it unbinds the current one.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class MechBalanceItemListener implements ItemListener {
	MechBalanceItemListener(TransfoFrame adaptee) {
		this.adaptee = adaptee;
    }
	public final void itemStateChanged(ItemEvent e) {
        Object object = e.getSource();
        if (object == adaptee.balanceCheck) {
            if (adaptee.balanceCheck.isSelected()) {
                String str = adaptee.balancedTransfoField.getText();
                // An empty name field leaves nothing to look up, so checking the box then binds
                // nothing.
                if (!(str.equals(""))) {
                    adaptee.transfo = (CompressionFrame) adaptee.project.findPipeByName(str);
                    adaptee.bindTransfo(adaptee.transfo);
                }
            } else {
                adaptee.unbindTransfo();
            }
        }
    }
    private TransfoFrame adaptee;
}
