// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.graph.presentation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.tigris.gef.base.Editor;
import org.tigris.gef.event.ModeChangeListener;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.presentation.Fig;

/**
 * The drawing component: a scroll pane around the canvas of an editor. The canvas paints the
 * editor, sends it its mouse and key events, and shows the tooltip of the figure under the mouse.
 */
public class JGraph extends JPanel {
    protected Editor _editor;
    protected JScrollPane _scroll;
    protected Canvas _canvas;

    public JGraph() {
        this(new Editor());
    }

    public JGraph(Editor ed) {
        super(new BorderLayout());
        _editor = ed;
        _canvas = new Canvas();
        ed.setJComponent(_canvas);
        _scroll = new JScrollPane(_canvas);
        _scroll.getVerticalScrollBar().setUnitIncrement(16);
        _scroll.getHorizontalScrollBar().setUnitIncrement(16);
        add(_scroll, BorderLayout.CENTER);
        setDrawingSize(2000, 1000);
    }

    public Editor getEditor() { return _editor; }

    public GraphModel getGraphModel() { return _editor.getGraphModel(); }

    public void setGraphModel(GraphModel gm) { _editor.setGraphModel(gm); }

    public void setDrawingSize(int w, int h) {
        _canvas.setPreferredSize(new Dimension(w, h));
        _canvas.revalidate();
        _canvas.repaint();
    }

    /** Runs the action when the key (with the modifiers) is pressed on the drawing. */
    public void bindKey(final ActionListener a, int keyCode, int modifiers) {
        String name = "gef-key-" + keyCode + "-" + modifiers;
        _canvas.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(keyCode, modifiers), name);
        _canvas.getActionMap().put(name, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                a.actionPerformed(e);
            }
        });
    }

    public void addModeChangeListener(ModeChangeListener l) {
        _editor.getModeManager().addModeChangeListener(l);
    }

    /** The surface the editor draws on. */
    protected class Canvas extends JPanel {
        Canvas() {
            super(null);
            setBackground(Color.white);
            setFocusable(true);
            // Takes the focus before the editor sees the press (an in-place text editor opened by
            // the press then keeps it).
            addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    requestFocusInWindow();
                }
            });
            addMouseListener(_editor);
            addMouseMotionListener(_editor);
            addKeyListener(_editor);
            setToolTipText("");
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                _editor.paintOn(g2);
            } finally {
                g2.dispose();
            }
        }

        public String getToolTipText(MouseEvent e) {
            Fig f = _editor.hit(_editor.diagramPoint(e));
            return f == null ? null : f.getTipString(_editor.diagramEvent(e));
        }
    }
}
