/*
 * Keeps the balance table and quit button sized to the frame: every resize recomputes their bounds
 * from the new frame size and revalidates.
 */
package app.struc;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Handles the resizing of the table. */
final class ResizeListener extends ComponentAdapter {
  private ExergyBalanceFrame
    frame;

  ResizeListener(ExergyBalanceFrame p) {
    frame = p;
  }

  public final void componentResized(ComponentEvent e) {
    final Dimension hostSize = new Dimension();
    hostSize.setSize(frame.getSize());
    // For a 780x439 frame, the scroll pane becomes 730x299 at y = 70 and the quit button moves to
    // (680, 372).
    frame.scrollPane.setBounds(0, 70, hostSize.width - 50, hostSize.height - 140);
    frame.table.setBounds(0, 70, hostSize.width - 50, hostSize.height - 130);
    frame.quitButton.setBounds(hostSize.width - 100, hostSize.height - 67, 80, 36);
    frame.validate();
  }
}
