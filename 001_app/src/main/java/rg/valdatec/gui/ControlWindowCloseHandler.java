package rg.valdatec.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** window closing listener for a PinchFrame.
 */
final class ControlWindowCloseHandler 
extends WindowAdapter{

  private PinchFrame owner;

 /** If this window is closing, dispose it.
   * @param event the window event
   */
  public final void windowClosing(WindowEvent event){

   Object source = event.getSource();

   // Only the owning frame is disposed; closing events from any other window are ignored.
   if (source == owner){
      owner.dispose();
    }
  }

  ControlWindowCloseHandler (PinchFrame theFrame){
    owner = theFrame;
   }


}
