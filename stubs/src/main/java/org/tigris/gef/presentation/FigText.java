// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;

/**
 * Multi-line text ('\n' separated). The box grows to fit the text; a width of 0 sizes it to the
 * text alone. Editable text is edited in place by pressing on it once its figure is selected.
 */
public class FigText extends Fig implements MouseListener, KeyListener {
    public static final int JUSTIFY_LEFT = 0, JUSTIFY_RIGHT = 1, JUSTIFY_CENTER = 2;
    private static final Graphics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();

    protected String _text = "";
    protected Color _textColor = Color.black;
    protected boolean _textFilled;
    protected String _fontFamily = "SansSerif";
    protected int _fontSize = 10;
    protected boolean _editable = true;
    protected int _justification = JUSTIFY_LEFT;
    /** The size asked for at creation, the least the box takes. */
    protected int _minW, _minH;

    public FigText(int x, int y, int w, int h) {
        super(x, y, w, h, Color.black, Color.white);
        _filled = false;
        _minW = w;
        _minH = h;
        calcBounds();
    }

    public String getText() { return _text; }

    public void setText(String s) {
        damage();
        _text = s == null ? "" : s;
        calcBounds();
        damage();
    }

    public void setTextColor(Color c) { _textColor = c; damage(); }

    public Color getTextColor() { return _textColor; }

    public void setTextFilled(boolean b) { _textFilled = b; damage(); }

    public void setFontSize(int s) { damage(); _fontSize = s; calcBounds(); damage(); }

    public int getFontSize() { return _fontSize; }

    public void setFontFamily(String f) { damage(); _fontFamily = f; calcBounds(); damage(); }

    public String getFontFamily() { return _fontFamily; }

    public Font getFont() { return new Font(_fontFamily, Font.PLAIN, _fontSize); }

    public void setEditable(boolean b) { _editable = b; }

    public void setJustification(int j) { _justification = j; damage(); }

    /** Fits the box to the text, keeping the left edge, centre or right edge as justified. */
    protected void calcBounds() {
        FontMetrics fm = METRICS.getFontMetrics(getFont());
        String[] lines = _text.split("\n", -1);
        int tw = 0;
        for (int i = 0; i < lines.length; i++)
            tw = Math.max(tw, fm.stringWidth(lines[i]));
        int nw = Math.max(_minW, tw + 4);
        int nh = Math.max(_minH, lines.length * fm.getHeight() + 2);
        if (_justification == JUSTIFY_CENTER)
            _x += (_w - nw) / 2;
        else if (_justification == JUSTIFY_RIGHT)
            _x += _w - nw;
        _w = nw;
        _h = nh;
    }

    public void paint(Graphics g) {
        if ((_filled || _textFilled) && _fillColor != null) {
            g.setColor(_fillColor);
            g.fillRect(_x, _y, _w, _h);
        }
        if (_lineWidth > 0 && _lineColor != null) {
            g.setColor(_lineColor);
            g.drawRect(_x, _y, _w, _h);
        }
        g.setFont(getFont());
        g.setColor(_textColor);
        FontMetrics fm = g.getFontMetrics();
        String[] lines = _text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            int lw = fm.stringWidth(lines[i]);
            int x = _x + 2;
            if (_justification == JUSTIFY_CENTER)
                x = _x + (_w - lw) / 2;
            else if (_justification == JUSTIFY_RIGHT)
                x = _x + _w - 2 - lw;
            g.drawString(lines[i], x, _y + 1 + fm.getAscent() + i * fm.getHeight());
        }
    }

    /** A press on editable text whose figure is already selected opens the in-place editor. */
    public void mousePressed(MouseEvent e) {
        Editor ed = Globals.curEditor();
        if (!_editable || ed == null || e.getClickCount() != 1)
            return;
        Fig top = this;
        while (top._group != null)
            top = top._group;
        if (!ed.getSelectionManager().containsFig(top) || !(ed.getJComponent() instanceof javax.swing.JComponent))
            return;
        ed.setActiveTextEditor(new FigTextEditor(this, ed));
        e.consume();
    }

    public void mouseClicked(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void keyTyped(KeyEvent e) {}

    public void keyPressed(KeyEvent e) {}

    public void keyReleased(KeyEvent e) {}
}
