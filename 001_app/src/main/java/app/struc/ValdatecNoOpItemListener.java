/*
 * Item listener whose constructor ignores the panel and whose callback does nothing.
 */
package app.struc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ValdatecNoOpItemListener implements ItemListener {
   ValdatecNoOpItemListener(ValdatecPropsPanel p) { }
   public final void itemStateChanged(ItemEvent ie) { }
}
