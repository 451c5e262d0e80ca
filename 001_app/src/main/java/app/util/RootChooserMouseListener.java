/*
 * Opens the settings frame's directory dialog on any mouse press in its root field; presses on
 * other components are ignored.
 */
package app.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RootChooserMouseListener extends MouseAdapter {
    private SettingsFrame frame;

    RootChooserMouseListener(SettingsFrame theFrame) {
        frame = theFrame;
    }

    public final void mousePressed(MouseEvent mouseEvent) {
        Object source = mouseEvent.getSource();
        if (source == frame.rootField) {
            frame.chooseRootDirectory();
        }
    }
}
