/*
 * Routes clicks from the buttons of one HxBlockWindow to that window's methods. A single instance
 * serves all of those buttons. actionPerformed compares the event source by reference against the
 * window's button fields and calls the matching method. Those fields must therefore hold the very
 * button objects this listener was added to.
 */
package rg.valdatec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener
    implements ActionListener
{

    /**
     * The window that owns the compared buttons and receives every dispatched call.
     */
    private HxBlockWindow frame;

    ButtonActionListener(HxBlockWindow frame)
    {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // Only the first matching branch runs, and a source that matches none of the fields is
        // ignored.
        Object source = e.getSource();

        if ( source == frame.testButton) {
            frame.recalculate();

        } else if ( source == frame.saveButton) {
            frame.save();

        } else if ( source == frame.duplicateButton) {
            frame.duplicate();

        } else if ( source == frame.addElementButton) {
            frame.onAddElement();

        } else if ( source == frame.suppressElementButton) {
            frame.removeSelectedRow();

        } else if ( source == frame.adjustMainButton ) {
            frame.adjustPositions();

        } else if ( source == frame.suppressButton ) {
            frame.suppressBlock();

        } else if ( source == frame.quitButton ) {
            frame.dispose();
	
        } else if ( source == frame.displayButton ) {
            frame.showLinkedElement();
			
        } else if ( source == frame.nextButton ) {
            frame.showNext();
			
        } else if ( source == frame.previousButton ) {
            frame.showPrevious();

        } else if ( source == frame.divideButton ) {
            frame.divideMainProcess();

        } else if ( source == frame.upButton ) {
            frame.moveRowUp();

        } else if ( source == frame.downButton ) {
            frame.moveRowDown();

        } else if ( source == frame.createExchangerButton ) {
            frame.linkHeatExchanger();
        }
    }
}
