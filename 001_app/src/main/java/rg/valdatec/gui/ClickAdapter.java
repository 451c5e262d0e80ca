/*
 * Forwards every mouse press on the components it is added to into HxBlockWindow.handleMouseClick,
 * passing the whole event.
 */
package rg.valdatec.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickAdapter
    extends MouseAdapter
{
    private HxBlockWindow frame;
	
    ClickAdapter(HxBlockWindow frame)
    {
        this.frame = frame;
    }
	
    public final void mousePressed(MouseEvent e)
    {
        Object source = e.getSource();
        frame.handleMouseClick(e);
    }
	
}
