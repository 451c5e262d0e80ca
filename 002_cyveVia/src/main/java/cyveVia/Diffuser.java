package cyveVia;

import javax.swing.JLabel;
import javax.swing.JTextField;

import app.util.NumericUtils;



//------------------------------------------------------------------------
/**
 * Air intake diffuser: air of the ambient state (the inlet point) enters at the flight speed C and
 * is brought to rest; the outlet is the isentropic stagnation state, h2 = h1 + C^2/2.
 */
public class Diffuser extends ExtProcess {
    double C;
    JLabel JLabel1 = new JLabel("speed (m/s)");
    JTextField C_value = new JTextField("0");

    public Diffuser() {
        super();
        JPanel1.add(JLabel1);
        JLabel1.setBounds(0, 0, 144, 24);
        JPanel1.add(C_value);
        C_value.setBounds(144, 0, 104, 24);
    }
    public String getType() {
        return "diffuser";
    }
    public String getClassDescription() {
        return "air intake diffuser: stagnation of the ambient air at the flight speed";
    }

    /** The ambient state is the inlet point's. */
    public void setAmbientConditions(double T, double P) {
        PointValdatec inlet = new PointValdatec(proj, tfe.frame.inlet.getName());
        inlet.T = T;
        inlet.P = P;
        inlet.update(true, true, false);
    }
    /** Speed (m/s) of Mach number Ma in air at T. */
    public double getSpeed(double Ma, double T, double P) {
        return Ma * Math.sqrt(1.4 * 287.05 * T);
    }
    public void setInletVelocity(double C) {
        this.C = C;
        C_value.setText(NumericUtils.formatFixedNoGrouping(C, 2));
    }
    public double getInletVelocity() {
        return C;
    }

    /** The outlet at the stagnation state of the inlet at the speed of the panel. */
    public void calculateProcess() {
        C = NumericUtils.parseDouble(C_value.getText());
        PointValdatec inlet = new PointValdatec(proj, tfe.frame.inlet.getName());
        PointValdatec outlet = new PointValdatec(proj, tfe.frame.outlet.getName());
        double[] c = inlet.getGasConstants();
        double cp = c[0], gamma = c[1];
        outlet.T = inlet.T + C * C / 2000. / cp;
        outlet.P = inlet.P * Math.pow(outlet.T / inlet.T, gamma / (gamma - 1.));
        outlet.update(true, true, false);
    }

    public void readCompParameters(String parameters) {
        String value = NumericUtils.findValueForKey(parameters, "speed");
        if (value != null)
            C_value.setText(value);
    }

    public String saveCompParameters() {
        return "speed=" + C_value.getText();
    }
}
