package app.valdatec;

/**
 * Deals with the 'Quit' button.
 * Disposes of the window.
 */
final class QuitListener implements java.awt.event.ActionListener {

	 private ElementDialog owner;
	
	QuitListener(ElementDialog owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(java.awt.event.ActionEvent event) {
		Object object = event.getSource();
    if (object == owner.quitButton) {
			owner.dispose();
		}
	}
}
