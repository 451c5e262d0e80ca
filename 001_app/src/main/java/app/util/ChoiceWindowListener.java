/*
 * Hides and disposes the choice dialog when its window is closed, and resets the static selected
 * flag and selection so that choose returns null, as it does on cancel.
 */
package app.util;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ChoiceWindowListener extends WindowAdapter {
    ChoiceWindowListener(ListChoiceDialog dlg) {
    }

    public final void windowClosing(WindowEvent pWE) {
        Window wnd = pWE.getWindow();
        wnd.setVisible(false);
        wnd.dispose();
        ListChoiceDialog.selected = false;
        ListChoiceDialog.selection = null;
    }
}
