/*
 * Disposes its TransfoFrame3 when that frame's window is closing; a closing event from any other
 * source is ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class TransfoWindowListener
    extends WindowAdapter {
  private TransfoFrame3 adaptee;

  TransfoWindowListener(TransfoFrame3 adaptee) {
    this.adaptee = adaptee;
  }

  public final void windowClosing(WindowEvent e) {
    Object o = e.getSource();
    if (o == adaptee) {
      adaptee.close();
    }
  }
}
