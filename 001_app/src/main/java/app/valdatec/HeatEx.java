package app.valdatec;

public class HeatEx extends HeatExchanger
{
    /**
     * The no-argument form only sets the absolute layout and size; the others defer entirely to
     * HeatExchanger.
     */
    public HeatEx() {
        this.getContentPane().setLayout(null);
        this.setSize(405, 305);
        this.setVisible(false);
    }
    
    public HeatEx(final ProjetDemo projetDemo) {
        super(projetDemo);
    }
    
    public HeatEx(final String s, final ProjetDemo projetDemo, final String s2, final String s3) {
        super(s, projetDemo, s2, s3);
    }
    
    public HeatEx(final String s, final ProjetDemo projetDemo, final String s2, final String s3, final String s4) {
        super(s, projetDemo, s2, s3, s4);
    }
}
