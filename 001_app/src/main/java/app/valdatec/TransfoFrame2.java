/*
 * Transformation window variant that adds the shared fixed-layout rules: the first addNotify
 * enlarges it by its insets and shifts its content, and showing it places it at (50,50).
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

public final class TransfoFrame2 extends TransfoWindow
{
    private boolean packed = false;

    /**
     * Only this constructor registers the closing adapter and sets the untyped title. The
     * four-argument one passes empty strings for the last two superclass parameters and does
     * neither.
     */
    public TransfoFrame2()
    {
        addWindowListener(new TransfoWindowAdapter(this));
        this.setTitle(AbstractUnit.labels.getString("Transfo_sans_type"));
    }

    public TransfoFrame2(String name, ProjetDemo demo,
                         PointWindow inletPoint, PointWindow outletPoint)
    {
        super(name, demo, inletPoint, outletPoint, "", "");
    }

    public final void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        super.addNotify();
        // The packed flag limits the inset adjustment to the first addNotify.
        if (packed)
        {
            return;
        }
        // Adjust components according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        packed = true;
    }

    public final void setVisible(boolean b)
    {
        if (b)
        {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }
}
