/*
 * Ignores every item event; the frame passed to the constructor is not kept.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class NoOpItemListener implements ItemListener {
	
  NoOpItemListener(ProjectBatchFrame aProjectBatchFrame) {
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // do nothing
  }

}
