/*
 * Passes every mouse press on its component to the owner's onTableDoubleClick.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MouseHandler2 extends MouseAdapter
{
	private TechnoScreen owner;
	MouseHandler2(TechnoScreen owner)
	{
		this.owner = owner;
	}
	public final void mousePressed(MouseEvent ev)
	{
                ev.getSource();
                // Forwarded on each press, not just double clicks.
                owner.onTableDoubleClick(ev);
	}
}
