/*
 * Routes clicks on the chooser dialog's two buttons by comparing the event source: cancel disposes
 * the dialog, open asks it to open the selected entry, and any other source is ignored.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener3
    implements ActionListener
{
    private ProjectChooserDialog owner;

    ButtonActionListener3( ProjectChooserDialog dialog)
    {
        owner = dialog;
    }

    public final void actionPerformed(ActionEvent actionEvent)
    {
        Object obj = actionEvent.getSource();
        if( obj == owner.cancelButton)
        {
            owner.dispose();
        }
        else
        if( obj == owner.openButton)
            owner.open();
    }
}
