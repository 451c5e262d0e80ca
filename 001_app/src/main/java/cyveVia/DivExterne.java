package cyveVia;

import java.util.Vector;

import app.valdatec.ComposantExt;
import app.valdatec.DividerExterne;
import app.valdatec.Projet;

/**
 * Wraps an ExtDivider in the panel of its DividerExterne frame and delegates calculation,
 * parameters, type and exergy balance to it, as MixExterne does for a mixer.
 */
public class DivExterne extends ComposantExt {

	ExtDivider ep;
	Projet proj;

	public DivExterne() {
	}

	public DivExterne(Projet proj1, Object o, DividerExterne de1) {
		proj = proj1;
		ep = (ExtDivider) o;
		ep.proj = proj;
		Vector vSetUp = new Vector();
		vSetUp.addElement(de1);
		vSetUp.addElement(ep.JPanel1);
		vSetUp.addElement(ep.thermoCouplerTypes);
		vSetUp.addElement(ep);
		vSetUp.addElement(ep.getExergyType());
		setDivFrame(vSetUp);
		ep.de = this;
	}

	public void calculateProcess() {
		ep.calculateProcess();
	}

	public void readCompParameters(String text) {
		ep.readCompParameters(text);
	}

	public String saveCompParameters() {
		return ep.saveCompParameters();
	}

	public String getCompType() {
		return ep.getType();
	}

	public double[] getCompExergyBalance(String[] names) {
		return ep.getExergyBalance(names);
	}
}
