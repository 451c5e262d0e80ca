package cyveVia;




//------------------------------------------------------------------------
/**
 * Air intake diffuser: air of the ambient state (Text, Pext) enters at the flight speed C and is
 * brought to rest; the outlet is the isentropic stagnation state, h2 = h1 + C^2/2.
 */
public class Diffuser extends ExtProcess {
    double Text = 288.15, Pext = 1.01325;
    double C;

    public Diffuser() {
        super();
    }
    public String getType() {
        return "diffuser";
    }
    public String getClassDescription() {
        return "air intake diffuser: stagnation of the ambient air at the flight speed";
    }

    public void setAmbientConditions(double T, double P) {
        Text = T;
        Pext = P;
    }
    /** Speed (m/s) of Mach number Ma in air at T. */
    public double getSpeed(double Ma, double T, double P) {
        return Ma * Math.sqrt(1.4 * 287.05 * T);
    }
    public void setInletVelocity(double C) {
        this.C = C;
    }
    public double getInletVelocity() {
        return C;
    }

    /** The inlet at the ambient state, the outlet at its stagnation state. */
    public void calculateProcess() {
        PointValdatec inlet = new PointValdatec(proj, tfe.frame.inlet.getName());
        PointValdatec outlet = new PointValdatec(proj, tfe.frame.outlet.getName());
        inlet.T = Text;
        inlet.P = Pext;
        inlet.update(true, true, false);
        double[] c = inlet.getGasConstants();
        double cp = c[0], gamma = c[1];
        outlet.T = Text + C * C / 2000. / cp;
        outlet.P = Pext * Math.pow(outlet.T / Text, gamma / (gamma - 1.));
        outlet.update(true, true, false);
    }
}
