package cyveVia;


import javax.swing.JLabel;
import javax.swing.JTextField;

import app.util.NumericUtils;
import app.valdatec.Projet;

/***************************************************************
*                    C O M P R E S S E U R S                   *
****************************************************************/
/** Turbocompresseur à plusieurs étages identiques : le taux global se partage également entre
 * les étages, rd = tau^(1/n), et le rendement polytropique de la compression est affiché.
 */
public class MultiStageMappedTurboCompr extends ExtTechnoDesign {

	int stageNumber = 1;
	JLabel JLabel18 = new JLabel("stage number");
	JTextField stageNumber_value = new JTextField("1");
	JLabel JLabel19 = new JLabel("stage pressure ratio");
	JTextField stageRatio_value = new JTextField();
	JLabel JLabel20 = new JLabel("polytropic efficiency");
	JTextField etaPoly_value = new JTextField();

	public MultiStageMappedTurboCompr() {
	}

	public MultiStageMappedTurboCompr(Projet proj, String name, PointValdatec amont, PointValdatec aval) {
		super(proj, name, amont, aval);
	}

	public MultiStageMappedTurboCompr(Projet proj, String name) {
		super(proj, name);
	}

	void setupPanel() {
		super.setupPanel();
		JLabel[] labels = {JLabel18, JLabel19, JLabel20};
		JTextField[] fields = {stageNumber_value, stageRatio_value, etaPoly_value};
		for (int i = 0; i < labels.length; i++) {
			JPanel1.add(labels[i]);
			labels[i].setBounds(0, 30 * i, 160, 24);
			JPanel1.add(fields[i]);
			fields[i].setBounds(160, 30 * i, 120, 24);
		}
		stageRatio_value.setEditable(false);
		etaPoly_value.setEditable(false);
	}

	void setStageNumber(int j) {
		stageNumber = j;
		stageNumber_value.setText(NumericUtils.intToString(j));
	}

	public String getType() {
		return "MultiStageMappedTurboCompr";
	}

	/**
	 * Stage ratio rd = tau^(1/n) and polytropic efficiency eta_p = ((k_s-1)/k_s)/((k-1)/k), with k
	 * the polytropic exponent of the process and k_s the isentropic one (cp/cv of the inlet gas).
	 */
	public void makeDesign() {
		amont.getProperties();
		aval.getProperties();
		stageNumber = NumericUtils.parseInt(stageNumber_value.getText());
		double tau = aval.P / amont.P;
		stageRatio_value.setText(NumericUtils.formatFixed(Math.pow(tau, 1. / stageNumber), 4));
		double k = getPolytropicCoefficient();
		double ks = amont.getGasConstants()[1];
		etaPoly_value.setText(NumericUtils.formatFixed(((ks - 1.) / ks) / ((k - 1.) / k), 4));
	}

	public void readCompParameters(String ligne_data) {
		String valeur = NumericUtils.findValueForKey(ligne_data, "stageNumber_value");
		if (valeur != null)
			setStageNumber(NumericUtils.parseInt(valeur));
	}

	public String saveCompParameters() {
		return "stageNumber_value=" + stageNumber_value.getText() + tab;
	}
}
