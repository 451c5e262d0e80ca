package app.valdatec;

public final class ThermoCouplerDialog extends ThrottleFrame
{

    /**
     * Absolute layout, fixed 405×305 size, hidden until shown.
     */
    public ThermoCouplerDialog()
    {
        getContentPane().setLayout(null);
        setSize(405, 305);
        setVisible(false);
    }

    /**
     * This constructor and the following ones pass their arguments unchanged to ThrottleFrame.
     */
    public ThermoCouplerDialog(String name, ProjetDemo projetDemo, PointWindow projetDemo1, PointWindow thermoPhysicalModel, String projet)
    {
        super(name, projetDemo, projetDemo1, thermoPhysicalModel, projet);
    }

    public ThermoCouplerDialog(String name, ProjetDemo projetDemo, PointWindow projetDemo1, PointWindow thermoPhysicalModel)
    {
        super(name, projetDemo, projetDemo1, thermoPhysicalModel);
    }

    public ThermoCouplerDialog(ProjetDemo projetDemo)
    {
        super(projetDemo);
    }
}
