/*
 * A ThrottleFrame with no behaviour of its own: the no-argument constructor sets a null layout, a
 * 405 by 305 size and hides the frame, and the others pass their arguments to the matching
 * superclass constructors.
 */
package app.valdatec;

public final class ThermoCouplerDialog extends ThrottleFrame
{

    public ThermoCouplerDialog()
    {
        getContentPane().setLayout(null);
        setSize(405, 305);
        setVisible(false);
    }

    public ThermoCouplerDialog(String name, ProjetDemo projetDemo, PointWindow inletPoint, PointWindow outletPoint, String state)
    {
        super(name, projetDemo, inletPoint, outletPoint, state);
    }

    public ThermoCouplerDialog(String name, ProjetDemo projetDemo, PointWindow inletPoint, PointWindow outletPoint)
    {
        super(name, projetDemo, inletPoint, outletPoint);
    }

    public ThermoCouplerDialog(ProjetDemo projetDemo)
    {
        super(projetDemo);
    }
}
