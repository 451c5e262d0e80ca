package rg.valdatec.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** window closing listener for node frames.
 */
final class FrameWindowCloseHandler extends WindowAdapter{

  private NodeFrame frame;

 /** If the window that originated the event closes, dispose it.
   * @param event the window event
   */
  public final void windowClosing(WindowEvent event){

   Object source = event.getSource();

   // Only the frame given at construction is disposed; closing events from any other window are
   // ignored.
   if (source == frame){
      frame.dispose();
    }
 }

  FrameWindowCloseHandler (NodeFrame theAdopter){
    frame = theAdopter;
  }


}
