/*
 * TransferFrame subclass whose argument constructors each hand their arguments to the matching
 * superclass constructor. The no-argument one sets a null layout and a 405 by 305 size and leaves
 * the frame hidden.
 */
package app.valdatec;

public final class ComponentDialog extends TransferFrame {
    public ComponentDialog() {
        getContentPane().setLayout(null);
        setSize(405, 305);
        setVisible(false);
    }

    public ComponentDialog(ProjetDemo demo) {
        super(demo);
    }

    public ComponentDialog(
            String name,
            ProjetDemo demo,
            PointWindow inlet,
            PointWindow outlet,
            String label) {
        super(name, demo, inlet, outlet, label);
    }

    public ComponentDialog(
            String name,
            ProjetDemo demo,
            PointWindow inlet,
            PointWindow outlet) {
        super(name, demo, inlet, outlet);
    }
}
