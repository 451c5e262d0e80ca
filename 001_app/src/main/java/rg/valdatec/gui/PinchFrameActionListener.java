package rg.valdatec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** ActionListener for the display of one stream parameters*/

final class PinchFrameActionListener implements ActionListener{

  private PinchFrame2 frame;

 PinchFrameActionListener(PinchFrame2 theFrame){
   frame = theFrame;
 }

 /** One click on next, previous, quit or display in a stream window.
   * @param event pressed event
   */
  public final void actionPerformed(ActionEvent event){

    Object source;

    if ((source = event.getSource()) == frame.quitButton) {
      frame.dispose();
      return;
    }
    if (source == frame.nextButton) {
      // Next only moves when a later window exists in owner.pinchStreams; on the last one it does
      // nothing.
      if (frame.index < frame.owner.pinchStreams.size() -1) {
      // The current window is disposed before the next is shown, so one stream window is visible
      // at a time.
      frame.dispose();
      PinchFrame2 next = (PinchFrame2)frame.owner.pinchStreams.elementAt(frame.index +1);
      // The target takes its index from this one, keeping indices equal to list positions.
      next.index = frame.index +1;
      next.show();
      }
      return;
    }
    if (source == frame.prevButton) {
      if (frame.index >0) {
        frame.dispose();
      PinchFrame2 previous = (PinchFrame2)frame.owner.pinchStreams.elementAt(frame.index -1);
      previous.index = frame.index -1;
      previous.show();
      }
      return;
    }
    if (source == frame.displayButton) {
         
    // Display opens the provider unit if one is set, and does nothing otherwise.
    if (frame.provider != null) frame.provider.show();
    return;
    }
  }
}
