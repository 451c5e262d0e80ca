/*
 * Item listener whose itemStateChanged does nothing; the TextStylePanel argument is not kept.
 */
package app.diag;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class NoOpItemListener implements ItemListener 
{ 
  NoOpItemListener(TextStylePanel tsp){}
  public final void itemStateChanged(ItemEvent ie)
  {  // nothing
  }

}
