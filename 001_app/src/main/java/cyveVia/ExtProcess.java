package cyveVia;

import javax.swing.JPanel;

import app.valdatec.Projet;

/**
 * Base of the external processes, mixers and dividers. The program creates one through its public
 * no-argument constructor and hosts it in a TransfExterne panel of its TransfoExterne frame; it
 * tells mixers and dividers (subclasses) from processes by getClassType().
 */
public class ExtProcess implements External {
	public Projet proj;
	public TransfExterne tfe;
	public JPanel JPanel1 = new JPanel();
	/** Labels of the thermocouplers the process offers. */
	public String[] thermoCouplerTypes = new String[0];

	public ExtProcess() {
		JPanel1.setLayout(null);
	}

	/** "process", "mixer" or "divider". */
	public String getClassType() {
		return "process";
	}

	public String getType() {
		return "";
	}

	public String getCompType() {
		return getType();
	}

	public String getClassDescription() {
		return "";
	}

	public void init() {
	}

	public String getName() {
		return tfe != null ? tfe.getCompName() : getType();
	}

	/** The types of exergy that the process's thermocouplers carry. */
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
