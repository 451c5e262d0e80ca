/*
 * Dispatches toolbar clicks of a TransfoWindow by comparing the event source with the owner's
 * button fields: save to the project, show inlet or outlet, calculate, delete, duplicate, quit,
 * and step to the previous or next process. Stepping treats the window's precision as its index in
 * the project's processes: the current window is disposed and the neighbour is shown with its
 * precision set to that index.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarActionListener implements ActionListener {
	private TransfoWindow owner;
	ToolbarActionListener(TransfoWindow owner) {
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent e) {
		Object source=e.getSource();
		if (source == owner.saveButton) {
			TransfoWindow window;
		window=owner;
		window.addToProject();
	}
else if (source == owner.inletDisplayButton) {
		owner.showInlet();
} 
 
else if (source == owner.outletDisplayButton) {
		owner.showOutlet();
}

else if (source == owner.calculateButton) {
			
			TransfoWindow window;
		window=owner;
		window.Calculate();

		}

else if (source == owner.suppressButton) {
			
		owner.confirmDelete();
		
		}

else if (source == owner.duplicateButton) {
		owner.duplicate();
		}
 
 
else if (source == owner.quitButton) {
			
			TransfoWindow window;
		window=owner;
		window.dispose(); }

else if (source == owner.previousButton) {
			
			TransfoWindow window;
			ProjetDemo demo;
		window=owner;
		demo = window.project;
		
		// Example: precision 3 disposes this window and shows processes element 2 with its
		// precision set to 2; at precision 0 nothing happens.
		if(window.precision >0) {
			window.dispose();
			TransfoWindow previous;
			previous=(TransfoWindow) (demo.processes.elementAt(window.precision -1));
			previous.precision = window.precision -1;
			previous.setVisible(true);
			}
		}

else if (source == owner.nextButton) {
			
			TransfoWindow window;
			ProjetDemo demo;
	window = owner;demo=window.project;
		// Only steps forward while a later element exists, so the last process ignores the next
		// button.
		if(window.precision < demo.processes.size() -1 ) {
			window.dispose();
			TransfoWindow next;
			next=(TransfoWindow) (demo.processes.elementAt(window.precision +1));
			next.precision = window.precision +1;
			next.setVisible(true);
		}
		}
}
}
