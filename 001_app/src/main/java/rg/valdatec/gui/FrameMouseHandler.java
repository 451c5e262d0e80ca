package rg.valdatec.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Mouse Listener for the node frame. Mouse presses are
 * handed over to the frame.
 */
final class FrameMouseHandler extends MouseAdapter{

 private NodeFrame frame;

/** when the mouse is pressed, let the frame handle the click.
  * @param event the mouse event
  */
   
  public final void mousePressed(MouseEvent event){

    Object src;
    src = event.getSource();
 
    // Every press on a component carrying this handler goes to the frame, with no filtering on
    // button or click count.
    frame.handleClick(event);

  }

  FrameMouseHandler(NodeFrame theFrame){
    frame = theFrame;
  }

}
