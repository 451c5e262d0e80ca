/*
 * A text field that always reports a fixed preferred size of 200 by 25 pixels, whatever its text.
 */
package app.util;

import java.awt.Dimension;

import javax.swing.JTextField;

final class InputField extends JTextField {
    public InputField(InputDialog dialog, String s) {
        super(s);
    }

    public final Dimension getPreferredSize() {
        return new Dimension(200, 25);
    }
}
