/*
 * Passes mouse presses on a PressureDialog's point table to its onRowClick, which opens a point on
 * double click; presses on the dialog itself or on other components are ignored.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PressureMouseListener extends MouseAdapter {


    private PressureDialog dialog;

    PressureMouseListener(PressureDialog dial) {
        dialog = dial;
    }

    public final void mousePressed(MouseEvent mouseevent) {
        Object obj = mouseevent.getSource();

        if (obj == dialog) {
            return;
        }

        if (obj == dialog.table) {
            dialog.onRowClick(mouseevent);
        }
    }
}
