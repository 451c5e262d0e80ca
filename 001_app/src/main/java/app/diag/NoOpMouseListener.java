/*
 * Mouse adapter whose mouseClicked does nothing; the TextStylePanel given to the constructor is
 * dropped.
 */
package app.diag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NoOpMouseListener extends MouseAdapter 
{ 
  NoOpMouseListener(TextStylePanel tsp){}
  public final void mouseClicked(MouseEvent me)
  {  // nothing
  }

}
