package rg.valdatec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action Listener for the node frame buttons.
 */
final class ButtonActionListener2 implements ActionListener{

  private NodeFrame frame;

 /** On click check the button and perform the corresponding action:
   * <ul><li>quit: dispose</li>
   * <li>next: show next</li> 
   * <li>previous: show previous</li>
   * </ul>
   */
  public final void actionPerformed(ActionEvent event){

   // The source is compared by identity with the frame's own buttons; events from any other
   // component do nothing.
   Object source = event.getSource();
   
   if ( source == frame.quitButton) {
     frame.dispose();
   }
   // Next and previous return at once, so the later checks are skipped for them.
   if ( source == frame.nextButton) {
     frame.showNext();
     return;
   }

   if ( source == frame.prevButton){
     frame.showPrevious(); 
     return;
   }

 }

  ButtonActionListener2(NodeFrame theFrame){
    frame = theFrame;
  }
}
