package app.diag;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
   Listener of the closing of the window of the SelectionFrame class.
*/
final class WindowCloseAdapter extends WindowAdapter 
{
  private SelectionFrame frame;
  
  WindowCloseAdapter(SelectionFrame fr)
  { 
    super();
    frame = fr;
  }
  
  public final void windowClosing(WindowEvent e) 
  {
    Object source = e.getSource();   
    // Only events from this frame dispose it, though the listener is added to that frame alone.
    if ( source == frame ) 
    {
      frame.dispose();
    }
  }
}
