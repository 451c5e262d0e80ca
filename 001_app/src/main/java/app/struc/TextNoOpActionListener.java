/*
 * Action listener whose constructor ignores the panel and whose callback does nothing.
 */
package app.struc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextNoOpActionListener implements ActionListener {
   
   TextNoOpActionListener(TextPropsPanel p) { }
   
   public final void actionPerformed(ActionEvent ae) { }
}
