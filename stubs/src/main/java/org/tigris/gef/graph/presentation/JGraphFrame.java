// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.graph.presentation;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import org.tigris.gef.event.ModeChangeEvent;
import org.tigris.gef.event.ModeChangeListener;
import org.tigris.gef.ui.IStatusBar;
import org.tigris.gef.ui.ToolBar;

/**
 * A window for a drawing. It makes the menu bar (filled by setUpMenus), the main and graph panels
 * and the status bar; the subclass sets _graph and lays the window out.
 */
public class JGraphFrame extends JFrame implements ModeChangeListener, IStatusBar {
    protected JGraph _graph;
    protected JMenuBar _menubar;
    protected ToolBar _toolbar;
    protected JPanel _mainPanel, _graphPanel;
    protected JLabel _statusbar;

    public JGraphFrame() {
        this("");
    }

    public JGraphFrame(String title) {
        super(title);
        _menubar = new JMenuBar();
        _mainPanel = new JPanel(new BorderLayout());
        _graphPanel = new JPanel(new BorderLayout());
        _statusbar = new JLabel(" ");
        setUpMenus();
    }

    /** Fills _menubar. */
    protected void setUpMenus() {
    }

    public void modeChange(ModeChangeEvent e) {
    }

    public void showStatus(String s) {
        _statusbar.setText(s);
    }
}
