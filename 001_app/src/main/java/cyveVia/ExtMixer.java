package cyveVia;

import javax.swing.JPanel;

import app.valdatec.Projet;

/**
 * Base of the external mixers, hosted in a MixExterne panel of a MixerExterne frame.
 */
public class ExtMixer extends External {
	public Projet proj;
	public MixExterne me;
	public JPanel JPanel1 = new JPanel();
	public String[] thermoCouplerTypes = new String[0];

	public ExtMixer() {
		JPanel1.setLayout(null);
	}

	public String getClassType() {
		return "mixer";
	}

	public String[] getExergyType() {
		return new String[0];
	}

	public void calculateProcess() {
	}

	public void readCompParameters(String parameters) {
	}

	public String saveCompParameters() {
		return "";
	}

	public double[] getExergyBalance(String[] names) {
		return new double[] {0.0};
	}
}
