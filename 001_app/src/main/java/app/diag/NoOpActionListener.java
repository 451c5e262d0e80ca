/*
 * Action listener that ignores every event; its constructor accepts and discards a TextStylePanel.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener implements ActionListener 
{ 
  NoOpActionListener(TextStylePanel tsp){}
  public final void actionPerformed(ActionEvent ae)
  {  // nothing
  }

}
