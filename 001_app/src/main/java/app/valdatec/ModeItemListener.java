/*
 * Keeps a process frame's calculation mode in step with its two radio buttons. Selecting one sets
 * directProcess and reattaches the outlet node in the new mode.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ModeItemListener implements ItemListener {
    private MoistProcessFrame frame;

    ModeItemListener(MoistProcessFrame frame) {
        this.frame = frame;
    }

    public final void itemStateChanged(ItemEvent ie) {
        Object source = ie.getSource();
        if (source == frame.directRadio) {
		TransfoWindow x = frame;
		// The radios share a ButtonGroup, so each switch also sends a deselection event from the
		// other button, which this check ignores.
		if (frame.directRadio.isSelected()) {
			// calcul direct
                        x.directProcess = true;
			x.attachNode(x.outlet,x.directProcess);
			}
		} else
        if (source == frame.inverseRadio) {
		TransfoWindow x = frame;
		if (frame.inverseRadio.isSelected()) {
			// calcul inverse
                        x.directProcess = false;
			x.attachNode(x.outlet,x.directProcess);
			}
	}
    }
}
