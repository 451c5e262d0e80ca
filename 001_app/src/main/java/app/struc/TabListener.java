/*
 * Forwards change events from a ValdatecDialog's tabbed pane to its onTabChanged, ignoring events
 * from any other source.
 */
package app.struc;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabListener implements ChangeListener {
    private ValdatecDialog dialog;

    TabListener(ValdatecDialog parentDialog) {
        super();
        this.dialog = parentDialog;
    }

    public final void stateChanged(ChangeEvent eventObject) {
        Object source;
        if ((source = eventObject.getSource()) == dialog.tabs) {
            dialog.onTabChanged();
        }
    }
}
