// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.tigris.gef.base.Editor;

/**
 * The in-place editor of a FigText, laid over the drawing. Enter or leaving the field commits the
 * text through FigText.setText (only when it changed); Escape drops the edit.
 */
public class FigTextEditor extends JTextField {
    private final FigText _fig;
    private final Editor _editor;
    private final String _old;
    private boolean _done;

    public FigTextEditor(FigText fig, Editor editor) {
        super(fig.getText());
        _fig = fig;
        _editor = editor;
        _old = fig.getText();
        double s = editor.getScale();
        Font f = fig.getFont();
        setFont(f.deriveFont((float) (f.getSize2D() * s)));
        Rectangle b = fig.getBounds();
        JComponent canvas = (JComponent) editor.getJComponent();
        canvas.add(this);
        setBounds((int) (b.x * s), (int) (b.y * s), Math.max(80, (int) (b.width * s) + 20), getPreferredSize().height);
        addActionListener(e -> _editor.setActiveTextEditor(null));
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    setText(_old);
                    _editor.setActiveTextEditor(null);
                }
            }
        });
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                if (_editor.getActiveTextEditor() == FigTextEditor.this)
                    _editor.setActiveTextEditor(null);
            }
        });
        selectAll();
        requestFocusInWindow();
    }

    /** Removes the field and commits a changed text. */
    public void endEdit() {
        if (_done)
            return;
        _done = true;
        String s = getText();
        Container p = getParent();
        if (p != null) {
            p.remove(this);
            p.repaint();
            p.requestFocusInWindow();
        }
        if (!s.equals(_old))
            _fig.setText(s);
        _editor.damageAll();
    }
}
