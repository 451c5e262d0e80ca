package cyveVia;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.valdatec.Projet;

/**
 * Base of the external technological designs: the design screen of one component of the project,
 * between its upstream point amont and its downstream point aval. A TechDesignExterne shows its
 * panel JPanel1 in the component's design frame.
 */
public class ExtTechnoDesign implements External {
	public Projet proj;
	public String componentName = "";
	public PointValdatec amont, aval;
	public CorpsValdatec corps;
	public JPanel JPanel1 = new JPanel();
	/** specific enthalpy change from amont to aval */
	public double DeltaH;
	public TechDesignExterne tde;
	/** a map image shown in JLabeImg, from the file imgFile, through the window map */
	public ImageIcon im;
	public String imgFile = "";
	public JLabel JLabeImg = new JLabel();
	public MapImage map;
	protected String tab = "\t";

	public ExtTechnoDesign() {
	}

	/** The design of the process componentName, between the points the project links it to. */
	public ExtTechnoDesign(Projet proj, String componentName) {
		this.proj = proj;
		this.componentName = componentName;
		Vector v = proj.getProperties(new String[] {"process", componentName});
		if (v.size() > 2)
			setPoints(new PointValdatec(proj, (String) v.elementAt(1)),
					new PointValdatec(proj, (String) v.elementAt(2)));
	}

	public ExtTechnoDesign(Projet proj, String componentName, PointValdatec amont, PointValdatec aval) {
		this.proj = proj;
		this.componentName = componentName;
		setPoints(amont, aval);
	}

	private void setPoints(PointValdatec amont, PointValdatec aval) {
		this.amont = amont;
		this.aval = aval;
		corps = new CorpsValdatec(proj, amont.nomCorps, amont.lecorps);
	}

	void setupPanel() {
		JPanel1.setLayout(null);
	}

	public String getClassType() {
		return getClassName();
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

	public String getClassName() {
		return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1);
	}

	/** The kind of component the design applies to: "HeatEx", "ThermoCoupler" or a process. */
	public String getClassCode() {
		return "process";
	}

	/** The component's mass flow, as the project holds it. */
	public double getFlow() {
		Vector v = proj.getProperties(new String[] {"process", componentName});
		return v.size() > 3 ? ((Double) v.elementAt(3)).doubleValue() : 0.0;
	}

	/** Exponent k of the polytropic p.v^k = const through amont and aval. */
	public double getPolytropicCoefficient() {
		return Math.log(aval.P / amont.P) / Math.log(amont.V / aval.V);
	}

	public void updateDeltaH() {
		amont.getProperties();
		aval.getProperties();
		DeltaH = aval.H - amont.H;
	}

	public void makeDesign() {
	}

	public void readCaract(String text) {
		readCompParameters(text);
	}

	public String saveCaract() {
		return saveCompParameters();
	}

	public void readCompParameters(String text) {
	}

	public String saveCompParameters() {
		return "";
	}
}
