/*
 * Mirrors the screen's check boxes elsewhere: the auto-flow and locked boxes copy their selection
 * to the project's matching boxes, and the activated box drives the static
 * NumericUtils.initialized flag.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.util.NumericUtils;

final class CheckBoxItemHandler implements ItemListener
{
	private TechnoScreen owner;
	
	CheckBoxItemHandler(TechnoScreen owner)
	{
		this.owner = owner;
	}
	
	public final void itemStateChanged(final ItemEvent ev)
	{
		Object source = ev.getSource();
		if (source == owner.autoFlowBox) {
			owner.project.autoFlowCheckBox.setSelected(owner.autoFlowBox.isSelected());
			return;
		}
		if (source == owner.lockedBox) {
			owner.project.autoCheckBox.setSelected(owner.lockedBox.isSelected());
			return;
		}
		if (source == owner.activatedBox) {
		  	// The flag follows the box exactly, and because it is static the change is seen by
		  	// every NumericUtils user in the process.
		  	if (owner.activatedBox.isSelected()) {
		      	    NumericUtils.initialized = true;
		  	}
		  	else { NumericUtils.initialized = false; }
			return;
		}
	}
}
