/*
 * Mouse adapter for a ValdatecPropsPanel: clicks whose source is the body name field go to
 * openSelectionDialog, other sources are ignored.
 */
package app.struc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ValdatecGazMouseAdapter extends MouseAdapter {
   
   private ValdatecPropsPanel p;
   
   ValdatecGazMouseAdapter(ValdatecPropsPanel p) { this.p = p; }
   
   public final void mouseClicked(MouseEvent me) {
      Object object = me.getSource();
      
      if (object == p.bodyNameField) {
    	  p.openSelectionDialog(me);
      }
   }
   
}
