/*
 * Mouse adapter whose constructor ignores the panel and whose click handler does nothing.
 */
package app.struc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TextNoOpMouseAdapter extends MouseAdapter {
   
   TextNoOpMouseAdapter(TextPropsPanel p) { }
   
   public final void mouseClicked(MouseEvent me) { }
   
}
