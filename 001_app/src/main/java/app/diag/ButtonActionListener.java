/*
 * Routes clicks on the selection frame's buttons to the matching frame method by comparing each
 * event's source with the button fields the frame exposes, so the frame must register this
 * listener on those buttons.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
   Listener of the actions of the buttons of the SelectionFrame class.
*/
final class ButtonActionListener implements ActionListener 
{
  private SelectionFrame frame;

  ButtonActionListener(SelectionFrame fr)
  {
    super();
    frame = fr;
  }

  public final void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();   
      
    // Sources are compared by reference, so a button replaced in the frame after it was registered
    // no longer matches any branch.
    if ( source == frame.quitButton ) 
    {
      frame.dispose();
    }
    else if ( source == frame.updateFromEditorButton ) 
    {
      frame.collectSelectedElements();      
    }
    else if ( source == frame.suppressButton )
    {
      frame.deleteSelected();      
    }
    else if ( source == frame.saveButton )
    {
      frame.saveSelectionToFile();
    }
    else if ( source == frame.moveUpButton )
    {
      frame.moveRowUp();
    }
    else if ( source == frame.loadButton )
    {
      frame.loadSelectionFromFile();
    }
    else if ( source == frame.exportButton )
    { }
    else if ( source == frame.moveDownButton )
    {
      frame.moveRowDown();
    }
  }
}
