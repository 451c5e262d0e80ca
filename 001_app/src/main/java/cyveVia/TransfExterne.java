package cyveVia;

import java.util.Vector;

import app.valdatec.ComposantExt;
import app.valdatec.Projet;
import app.valdatec.TransfoExterne;

/**
 * Wraps an ExtProcess in the panel of its TransfoExterne frame and delegates calculation,
 * parameters, type and exergy balance to it, as MixExterne does for a mixer.
 */
public class TransfExterne extends ComposantExt {

	ExtProcess ep;
	Projet proj;
	/** The process frame, which holds the inlet and outlet before the process is saved. */
	public TransfoExterne frame;

	public TransfExterne() {
	}

	public TransfExterne(Projet proj1, Object o, TransfoExterne tfe1) {
		proj = proj1;
		frame = tfe1;
		ep = (ExtProcess) o;
		ep.proj = proj;
		// 0 the process frame, 1 the panel, 2 the thermocoupler labels, 3 the component, 4 the
		// exergy types
		Vector vSetUp = new Vector();
		vSetUp.addElement(tfe1);
		vSetUp.addElement(ep.JPanel1);
		vSetUp.addElement(ep.thermoCouplerTypes);
		vSetUp.addElement(ep);
		vSetUp.addElement(ep.getExergyType());
		setCompFrame(vSetUp);
		ep.tfe = this;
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
