package cyveVia;


import javax.swing.JLabel;
import javax.swing.JTextField;

import app.util.NumericUtils;
import app.valdatec.Projet;

/***************************************************************
*                    C O M P R E S S E U R S                   *
****************************************************************/
/** Compresseur volumétrique : cylindrée Vs (m3 par tour), vitesse N (tr/min), espace mort.
 * Débit m = lambdaVol.Vs.N/60/v, rendement volumétrique lambdaVol = 1 - c.(tau^(1/k) - 1),
 * rendement isentropique eta = K1 + K2/tau + K3/tau^2 (tau : taux de compression).
 */
public class VolumCompr extends ExtTechnoDesign {

	public JTextField Vs_value = new JTextField("0.0001");
	public JTextField N_value = new JTextField("2900");
	public JTextField c_value = new JTextField("0.04");
	public JTextField etaMax_value = new JTextField("0.75");
	public JTextField tauMax_value = new JTextField("3");
	public JTextField risentr_value = new JTextField();
	JLabel JLabel1 = new JLabel("swept volume (m3/rev)");
	JLabel JLabel2 = new JLabel("rotation speed (rpm)");
	JLabel JLabel3 = new JLabel("clearance ratio");
	JLabel JLabel4 = new JLabel("max. isentropic eff.");
	JLabel JLabel5 = new JLabel("ratio at max. eff.");
	JLabel JLabel6 = new JLabel("isentropic efficiency");

	public VolumCompr() {
	}

	public VolumCompr(Projet proj, String name, PointValdatec amont, PointValdatec aval) {
		super(proj, name, amont, aval);
		setupPanel();
	}

	void setupPanel() {
		super.setupPanel();
		JLabel[] labels = {JLabel1, JLabel2, JLabel3, JLabel4, JLabel5, JLabel6};
		JTextField[] fields = {Vs_value, N_value, c_value, etaMax_value, tauMax_value, risentr_value};
		for (int i = 0; i < labels.length; i++) {
			JPanel1.add(labels[i]);
			labels[i].setBounds(0, 30 * i, 160, 24);
			JPanel1.add(fields[i]);
			fields[i].setBounds(160, 30 * i, 120, 24);
		}
		risentr_value.setEditable(false);
	}

	public String getType() {
		return "volumetric compressor";
	}

	public String getClassDescription() {
		return "volumetric compressor: swept volume, speed and clearance";
	}

	double getPressureRatio() {
		return aval.P / amont.P;
	}

	public double getLambdaVol() {
		return getLambdaVol(getPressureRatio());
	}

	double getLambdaVol(double tau) {
		double k = getPolytropicCoefficient();
		return 1. - NumericUtils.parseDouble(c_value.getText()) * (Math.pow(tau, 1. / k) - 1.);
	}

	/** Mass flow (kg/s) of a suction gas of specific volume V, at the present ratio. */
	public double getMassFlow(double V) {
		return getMassFlow(V, getPressureRatio());
	}

	public double getMassFlow(double V, double tau) {
		return getLambdaVol(tau) * NumericUtils.parseDouble(Vs_value.getText())
				* NumericUtils.parseDouble(N_value.getText()) / 60. / V;
	}

	/** eta = K1 + K2/tau + K3/tau^2, highest (etaMax) at tauMax and falling to half of it at tau = 1. */
	public double getRisentr() {
		double etaMax = NumericUtils.parseDouble(etaMax_value.getText());
		double tauMax = NumericUtils.parseDouble(tauMax_value.getText());
		double y = (tauMax / getPressureRatio() - 1.) / (tauMax - 1.);
		double eta = etaMax * (1. - y * y / 2.);
		risentr_value.setText(NumericUtils.formatFixed(eta, 4));
		return eta;
	}

	public void setN(double N) {
		N_value.setText(NumericUtils.doubleToString(N));
	}

	public void setVs(double Vs) {
		Vs_value.setText(NumericUtils.doubleToString(Vs));
	}

	/** The swept volume that passes the project's flow at the present speed and ratio. */
	public void makeDesign() {
		amont.getProperties();
		aval.getProperties();
		double Vs = getFlow() * 60. * amont.V / NumericUtils.parseDouble(N_value.getText())
				/ getLambdaVol();
		setVs(Vs);
		getRisentr();
	}

	public void readCompParameters(String ligne_data) {
		JTextField[] fields = {Vs_value, N_value, c_value, etaMax_value, tauMax_value};
		String[] keys = {"Vs_value", "N_value", "c_value", "etaMax_value", "tauMax_value"};
		for (int i = 0; i < keys.length; i++) {
			String valeur = NumericUtils.findValueForKey(ligne_data, keys[i]);
			if (valeur != null)
				fields[i].setText(valeur);
		}
	}

	public String saveCompParameters() {
		return "Vs_value=" + Vs_value.getText() + tab + "N_value=" + N_value.getText() + tab
				+ "c_value=" + c_value.getText() + tab + "etaMax_value=" + etaMax_value.getText()
				+ tab + "tauMax_value=" + tauMax_value.getText() + tab;
	}
}
