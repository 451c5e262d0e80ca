package cyveVia;

import java.util.Vector;

import app.valdatec.Projet;
import app.valdatec.TechnoComposantExt;
import app.valdatec.TechnoDesignExterne;

/**
 * Wraps an ExtTechnoDesign in the panel of its TechnoDesignExterne frame and delegates the design,
 * its parameters and its type to it.
 */
public class TechDesignExterne extends TechnoComposantExt {

	ExtTechnoDesign et;
	Projet proj;

	public TechDesignExterne() {
	}

	public TechDesignExterne(Projet proj1, Object o, TechnoDesignExterne tde1) {
		proj = proj1;
		et = (ExtTechnoDesign) o;
		if (et.proj == null)
			et.proj = proj;
		// 0 the design frame, 1 the panel, 2 the component
		Vector vSetUp = new Vector();
		vSetUp.addElement(tde1);
		vSetUp.addElement(et.JPanel1);
		vSetUp.addElement(et);
		setTechnoFrame(vSetUp);
		et.tde = this;
	}

	public void makeDesign() {
		et.makeDesign();
	}

	public void readCompParameters(String text) {
		et.readCompParameters(text);
	}

	public String saveCompParameters() {
		return et.saveCompParameters();
	}

	public String getCompType() {
		return et.getType();
	}
}
