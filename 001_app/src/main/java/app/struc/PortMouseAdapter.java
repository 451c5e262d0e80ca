/*
 * Routes clicks on a PortPropsPanel by source: the body field goes to openSelectionDialog, the
 * point field goes to warnIfLocked, anything else is ignored.
 */
package app.struc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PortMouseAdapter extends MouseAdapter {
   
	private PortPropsPanel p;
   
	PortMouseAdapter(PortPropsPanel p) { this.p = p; }
   
   public final void mouseClicked(MouseEvent me) {
      Object object = me.getSource();
      if (object == p.bodyField) {
    	  p.openSelectionDialog(me);
      }
      else if (object == p.pointField) {
    	  p.warnIfLocked(me);

      }
   }
   
}
