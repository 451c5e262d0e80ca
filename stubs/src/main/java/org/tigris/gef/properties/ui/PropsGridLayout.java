// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.properties.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** Lays components out in rows of two (a label, then its editor), with the given gaps. */
public class PropsGridLayout implements LayoutManager {
    protected int _hgap, _vgap;

    public PropsGridLayout(int hgap, int vgap) {
        _hgap = hgap;
        _vgap = vgap;
    }

    public void addLayoutComponent(String name, Component c) {}

    public void removeLayoutComponent(Component c) {}

    /** Widths of the two columns and the total height. */
    private int[] measure(Container p) {
        int w0 = 0, w1 = 0, h = 0;
        for (int i = 0; i < p.getComponentCount(); i += 2) {
            Dimension a = p.getComponent(i).getPreferredSize();
            Dimension b = i + 1 < p.getComponentCount() ? p.getComponent(i + 1).getPreferredSize() : new Dimension();
            w0 = Math.max(w0, a.width);
            w1 = Math.max(w1, b.width);
            h += Math.max(a.height, b.height) + _vgap;
        }
        return new int[] { w0, w1, h };
    }

    public Dimension preferredLayoutSize(Container p) {
        int[] m = measure(p);
        Insets in = p.getInsets();
        return new Dimension(in.left + in.right + m[0] + _hgap + m[1], in.top + in.bottom + m[2]);
    }

    public Dimension minimumLayoutSize(Container p) { return preferredLayoutSize(p); }

    public void layoutContainer(Container p) {
        int[] m = measure(p);
        Insets in = p.getInsets();
        int y = in.top, x1 = in.left + m[0] + _hgap, w1 = Math.max(m[1], p.getWidth() - in.right - x1);
        for (int i = 0; i < p.getComponentCount(); i += 2) {
            Component a = p.getComponent(i), b = i + 1 < p.getComponentCount() ? p.getComponent(i + 1) : null;
            int h = Math.max(a.getPreferredSize().height, b == null ? 0 : b.getPreferredSize().height);
            a.setBounds(in.left, y, m[0], h);
            if (b != null)
                b.setBounds(x1, y, w1, h);
            y += h + _vgap;
        }
    }
}
