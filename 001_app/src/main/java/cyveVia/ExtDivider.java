package cyveVia;

import javax.swing.JPanel;

import app.valdatec.Projet;

/**
 * Base of the external dividers, hosted in a DivExterne panel of a DividerExterne frame.
 */
public class ExtDivider extends External {
	public Projet proj;
	public DivExterne de;
	public JPanel JPanel1 = new JPanel();
	public String[] thermoCouplerTypes = new String[0];

	public ExtDivider() {
		JPanel1.setLayout(null);
	}

	public String getClassType() {
		return "divider";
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
