package rg.valdatec.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** window closing listener for the display of one stream parameters.
 */
final class PinchFrameWindowCloseHandler extends WindowAdapter {

  private PinchFrame2 frame;

  /** If this window is closing, dispose it.
    * @param event the window event
    */
  public final void windowClosing(WindowEvent event){

    Object source = event.getSource();

    // Only the stream window given at construction is disposed; closing events from other windows
    // are ignored.
    if (source == frame) {
      frame.dispose();
      }
  }

  PinchFrameWindowCloseHandler (PinchFrame2 theFrame) {
    frame = theFrame;
  }


}
