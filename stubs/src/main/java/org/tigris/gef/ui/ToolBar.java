// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.ui;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;

import org.tigris.gef.base.CmdCreateNode;
import org.tigris.gef.base.CmdSetMode;

/**
 * A tool bar of command buttons (text when the command has no icon). Buttons of mode commands
 * stay pressed while their mode lasts, one at a time.
 */
public class ToolBar extends javax.swing.JToolBar {
    public ToolBar() {
        setFloatable(false);
    }

    /** Adds a button for a; a mode command gets a toggle button (and null is returned). */
    public JButton add(Action a) {
        if (!(a instanceof CmdSetMode || a instanceof CmdCreateNode))
            return super.add(a);
        final JToggleButton b = new JToggleButton(a);
        b.setFocusable(false);
        b.addActionListener(e -> {
            for (int i = 0; i < getComponentCount(); i++)
                if (getComponent(i) instanceof JToggleButton && getComponent(i) != b)
                    ((JToggleButton) getComponent(i)).setSelected(false);
            b.setSelected(true);
        });
        super.add(b);
        return null;
    }

    /** Releases every mode button. */
    public void unpressAllButtons() {
        for (int i = 0; i < getComponentCount(); i++) {
            Component c = getComponent(i);
            if (c instanceof JToggleButton)
                ((AbstractButton) c).setSelected(false);
        }
    }
}
