package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeButtonListener implements ActionListener {
	private ClassViewerFrame owner;
	DisposeButtonListener(ClassViewerFrame owner) {
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent e) {
		// Fonction appelée si appui sur le bouton de fermeture
	    Object obj = e.getSource();
	    // Events from any source other than closeButton are ignored.
	    if (obj == owner.closeButton) {
	       owner.dispose();
	    }
	}
}
