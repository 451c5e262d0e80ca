package app.diag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
   Mouse listener of the table of the SelectionFrame class.
*/
final class TableMouseAdapter extends MouseAdapter 
{
  private SelectionFrame frame;
  
  TableMouseAdapter(SelectionFrame fr) 
  { 
    super();
    frame = fr;
  }

  /* Forwards the press to the frame. */
  public final void mousePressed(MouseEvent leve) 
  {
    leve.getSource();
    // Every press is forwarded; the frame filters by click count and source.
    frame.showSelectedElement(leve);
  }
}
