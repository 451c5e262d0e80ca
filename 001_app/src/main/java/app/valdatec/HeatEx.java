/*
 * Thin subclass of HeatExchanger whose constructors hand their arguments to the matching
 * superclass constructors. Only the no-argument form does its own setup: absolute layout, a 405 by
 * 305 size, and the window left hidden.
 */
package app.valdatec;

public class HeatEx extends HeatExchanger
{
    public HeatEx() {
        this.getContentPane().setLayout(null);
        this.setSize(405, 305);
        this.setVisible(false);
    }
    
    public HeatEx(final ProjetDemo projetDemo) {
        super(projetDemo);
    }
    
    public HeatEx(final String name, final ProjetDemo projetDemo, final String hotName, final String coldName) {
        super(name, projetDemo, hotName, coldName);
    }
    
    public HeatEx(final String name, final ProjetDemo projetDemo, final String hotName, final String coldName, final String state) {
        super(name, projetDemo, hotName, coldName, state);
    }
}
