/*
 * Routes each button click on the TechnoScreen to the matching owner action by comparing the event
 * source with the owner's button fields. Quit, display-techno and display-observed fall through to
 * the later checks, each of which returns once matched. Calculate-pilot starts an ActionThread
 * kept in owner.calcPilot, which the stop button later halts.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionHandler implements ActionListener
{
	private TechnoScreen owner;
	
	ButtonActionHandler(TechnoScreen owner)
	{
		this.owner = owner;
	}
	
	public final void actionPerformed(final ActionEvent ev)
	{
		Object source = ev.getSource();
		if (source == owner.quitButton) {
			owner.dispose();
		}
		else if (source == owner.displayTechnoButton) {
			owner.refreshExterns();
		}
		else if (source == owner.displayObservedButton) {
			owner.collectSelected();
		}

		if (source == owner.recalcButton) {
			owner.afterRecalc();
			return;
		}
		if (source == owner.calculatePilotButton) {
			owner.calcPilot = new ActionThread(owner);
			owner.calcPilot.start();
			return;
		}
		if (source == owner.stopButton) {
			// Stops the project's pilot-frame calculations first, then re-enables the calculate
			// button so a new run can be started.
			owner.project.pilotFrame.stopPilotCalculations();

			owner.calculatePilotButton.setEnabled(true);
                        owner.calcPilot.stop();
			return;
		}
		if (source == owner.readButton) {
			owner.loadParameters();
			return;
		}
		if (source == owner.saveButton) {
			owner.saveParameters();
			return;
		}
	}
}
