package rg.valdatec.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** mouse listener for a PinchFrame
 */
final class ControlMouseHandler extends MouseAdapter{

 private PinchFrame owner;

/** when the mouse is pressed, let the frame handle the click.
  * @param event the mouse event
  */
   
  public final void mousePressed(MouseEvent event){

    // Every press is handed to the owner's table click handler, with no filtering on button or
    // click count.
    owner.handleMouseClick(event);

  }

  ControlMouseHandler(PinchFrame theFrame){
    owner = theFrame;
   }


}
