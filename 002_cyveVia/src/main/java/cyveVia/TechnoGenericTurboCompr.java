package cyveVia;


import javax.swing.JLabel;
import javax.swing.JTextField;

import app.util.NumericUtils;
import app.valdatec.Projet;

/***************************************************************
*                    C O M P R E S S E U R S                   *
****************************************************************/
/** Turbocompresseur générique, par similitude : le travail isentropique vaut Kc.u^2
 * (u = pi.D.N/60, vitesse périphérique), Kc décroissant avec le débit rapporté au débit de
 * conception ; le rendement isentropique est maximal au débit de conception.
 */
public class TechnoGenericTurboCompr extends ExtTechnoDesign {

	/** compressor constant (isentropic work coefficient at the design flow) and speed (rpm) */
	public double Kc = 0.5, N = 10000.;
	double mDesign = 1.;
	public JTextField Kc_value = new JTextField("0.5");
	public JTextField N_value = new JTextField("10000");
	public JTextField D_value = new JTextField("0.3");
	public JTextField etaDesign_value = new JTextField("0.85");
	JLabel JLabel1 = new JLabel("compressor constant Kc");
	JLabel JLabel2 = new JLabel("rotation speed (rpm)");
	JLabel JLabel3 = new JLabel("diameter (m)");
	JLabel JLabel4 = new JLabel("design isentropic eff.");

	public TechnoGenericTurboCompr() {
	}

	public TechnoGenericTurboCompr(Projet proj, String name, PointValdatec amont, PointValdatec aval) {
		super(proj, name, amont, aval);
		mDesign = getFlow();
		setupPanel();
	}

	void setupPanel() {
		super.setupPanel();
		JLabel[] labels = {JLabel1, JLabel2, JLabel3, JLabel4};
		JTextField[] fields = {Kc_value, N_value, D_value, etaDesign_value};
		for (int i = 0; i < labels.length; i++) {
			JPanel1.add(labels[i]);
			labels[i].setBounds(0, 30 * i, 160, 24);
			JPanel1.add(fields[i]);
			fields[i].setBounds(160, 30 * i, 120, 24);
		}
	}

	public String getType() {
		return "generic turbocompressor";
	}

	public String getClassDescription() {
		return "generic turbocompressor: isentropic work Kc.u^2 at the design flow";
	}

	/** Kc at this flow: Kc at the design flow, falling to zero at twice it and beyond. */
	double getWorkCoefficient(double flow) {
		return Kc * Math.max(0., 2. - flow / mDesign);
	}

	public double getPressureRatio(double flow) {
		double u = Math.PI * NumericUtils.parseDouble(D_value.getText()) * N / 60.;
		double dhIs = getWorkCoefficient(flow) * u * u / 1000.;
		double[] c = amont.getGasConstants();
		return Math.pow(1. + dhIs / c[0] / amont.T, c[1] / (c[1] - 1.));
	}

	public double getRisentr(double flow) {
		double r = flow / mDesign - 1.;
		return Math.max(0.3, NumericUtils.parseDouble(etaDesign_value.getText()) * (1. - r * r));
	}

	/** The diameter that gives this pressure ratio at this flow and the present speed. */
	public double getDiameter(double flow, double ratio) {
		double[] c = amont.getGasConstants();
		double dhIs = c[0] * amont.T * (Math.pow(ratio, (c[1] - 1.) / c[1]) - 1.);
		return 60. / Math.PI / N * Math.sqrt(1000. * dhIs / getWorkCoefficient(flow));
	}

	/** Takes the project's flow as the design flow and sizes the diameter for its ratio. */
	public void makeDesign() {
		amont.getProperties();
		aval.getProperties();
		mDesign = getFlow();
		Kc = NumericUtils.parseDouble(Kc_value.getText());
		N = NumericUtils.parseDouble(N_value.getText());
		D_value.setText(NumericUtils.formatFixed(getDiameter(mDesign, aval.P / amont.P), 4));
	}

	public void readCompParameters(String ligne_data) {
		JTextField[] fields = {Kc_value, N_value, D_value, etaDesign_value};
		String[] keys = {"Kc_value", "N_value", "D_value", "etaDesign_value"};
		for (int i = 0; i < keys.length; i++) {
			String valeur = NumericUtils.findValueForKey(ligne_data, keys[i]);
			if (valeur != null)
				fields[i].setText(valeur);
		}
		Kc = NumericUtils.parseDouble(Kc_value.getText());
		N = NumericUtils.parseDouble(N_value.getText());
	}

	public String saveCompParameters() {
		return "Kc_value=" + Kc_value.getText() + tab + "N_value=" + N_value.getText() + tab
				+ "D_value=" + D_value.getText() + tab + "etaDesign_value="
				+ etaDesign_value.getText() + tab;
	}
}
