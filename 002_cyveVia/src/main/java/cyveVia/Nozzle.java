package cyveVia;

import javax.swing.JLabel;
import javax.swing.JTextField;

import app.util.NumericUtils;



//------------------------------------------------------------------------
/**
 * Propelling nozzle: the gas of the inlet expands isentropically to the external pressure, or to
 * the critical pressure when the nozzle is choked; the outlet velocity is C = sqrt(2.(h1 - h2)).
 */
public class Nozzle extends ExtProcess {
    JLabel JLabel1 = new JLabel("external pressure (bar)");
    JTextField Pext_value = new JTextField("1.01325");

    public Nozzle() {
        super();
        JPanel1.add(JLabel1);
        JLabel1.setBounds(0, 0, 144, 24);
        JPanel1.add(Pext_value);
        Pext_value.setBounds(144, 0, 104, 24);
    }
    public String getType() {
        return "nozzle";
    }
    public String getClassDescription() {
        return "propelling nozzle: isentropic expansion to the external pressure";
    }

    public void setExternalPressure(double P) {
        Pext_value.setText(NumericUtils.formatFixedNoGrouping(P, 5));
    }

    PointValdatec[] getPoints() {
        return new PointValdatec[] {new PointValdatec(proj, tfe.frame.inlet.getName()),
                new PointValdatec(proj, tfe.frame.outlet.getName())};
    }

    /** Outlet velocity (m/s) from the enthalpy drop between the inlet and the outlet. */
    public double getOutletVelocity() {
        PointValdatec[] p = getPoints();
        return Math.sqrt(2000. * Math.max(0., p[0].H - p[1].H));
    }

    public void calculateProcess() {
        double Pext = NumericUtils.parseDouble(Pext_value.getText());
        PointValdatec[] p = getPoints();
        double gamma = p[0].getGasConstants()[1];
        double Pcrit = p[0].P * Math.pow(2. / (gamma + 1.), gamma / (gamma - 1.));
        p[1].P = Math.max(Pext, Pcrit);
        p[1].T = p[0].T * Math.pow(p[1].P / p[0].P, (gamma - 1.) / gamma);
        p[1].update(true, true, false);
    }

    public void readCompParameters(String parameters) {
        String value = NumericUtils.findValueForKey(parameters, "Pext");
        if (value != null)
            Pext_value.setText(value);
    }

    public String saveCompParameters() {
        return "Pext=" + Pext_value.getText();
    }
}
