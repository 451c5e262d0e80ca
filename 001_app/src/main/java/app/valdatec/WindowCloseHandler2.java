/*
 * Disposes the TechnoScreen when that window is being closed, and ignores close events from any
 * other source.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler2 extends WindowAdapter
{
	private TechnoScreen owner;
	
	WindowCloseHandler2(TechnoScreen owner)
	{
		this.owner = owner;
	}
	
	public final void windowClosing(final WindowEvent ev)
	{
		Object source = ev.getSource();
		if (source == owner) {
			// Same effect as the quit button.
			owner.dispose();
		}
	}
}
