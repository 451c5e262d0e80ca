package cyveVia;

import java.util.Vector;

import app.corps.Corps;
import app.util.NumericUtils;
import app.valdatec.Projet;

/**
 * A plug-in's view of one point of the project: its state, read with getProperties() and written
 * back with update(...), through the project's getProperties and updatePoint.
 */
public class PointValdatec {
	public Projet proj;
	public String name;
	public Corps lecorps;
	public String nomCorps = "";
	public double T, P, X, V, U, H, S;
	/** humidity, relative humidity, specific enthalpy of the moist gas, superheating */
	public double W, Epsi, QPrime, DTsat;

	public PointValdatec(Projet proj, String name) {
		this.proj = proj;
		this.name = name;
		getProperties();
	}

	/** Reads the point's state from the project; an unknown point leaves it unchanged. */
	public void getProperties() {
		Vector v = proj.getProperties(new String[] {"point", name});
		if (v.size() < 15)
			return;
		lecorps = (Corps) v.elementAt(0);
		nomCorps = (String) v.elementAt(1);
		T = ((Double) v.elementAt(2)).doubleValue();
		P = ((Double) v.elementAt(3)).doubleValue();
		X = ((Double) v.elementAt(4)).doubleValue();
		V = ((Double) v.elementAt(5)).doubleValue();
		U = ((Double) v.elementAt(6)).doubleValue();
		H = ((Double) v.elementAt(7)).doubleValue();
		S = ((Double) v.elementAt(8)).doubleValue();
		DTsat = ((Double) v.elementAt(10)).doubleValue();
		W = ((Double) v.elementAt(12)).doubleValue();
		Epsi = ((Double) v.elementAt(13)).doubleValue();
		QPrime = ((Double) v.elementAt(14)).doubleValue();
	}

	/** cp (kJ/kg.K, the enthalpy change over one kelvin) and gamma = cp/cv of the point's gas. */
	public double[] getGasConstants() {
		lecorps.CalcPropCorps(T, P, X);
		double h = lecorps.H;
		lecorps.CalcPropCorps(T + 1., P, X);
		double cp = lecorps.H - h;
		return new double[] {cp, cp / (cp - 8.31451 / lecorps.M)};
	}

	/** Sets the chosen ones of T, P and X in the project's point, which recalculates it. */
	public void update(boolean updateT, boolean updateP, boolean updateX) {
		proj.updatePoint(command(updateT, updateP, updateX));
		getProperties();
	}

	/** As above, then DTsat if updateDTsat, and the moist-gas command with its value if updateW. */
	public void update(boolean updateT, boolean updateP, boolean updateX, boolean updateDTsat,
			boolean updateW, String choice, double value) {
		Vector v = command(updateT, updateP, updateX);
		v.addElement(NumericUtils.booleanToString(updateW));
		v.addElement(choice);
		v.addElement(NumericUtils.doubleToString(value));
		v.addElement(NumericUtils.booleanToString(updateDTsat));
		v.addElement(NumericUtils.doubleToString(DTsat));
		proj.updatePoint(v);
		getProperties();
	}

	/** The long form; its fourth flag has no counterpart in the project's point and is not used. */
	public void update(boolean updateT, boolean updateP, boolean updateX, boolean unused,
			boolean updateDTsat, boolean updateW, String choice, double value) {
		update(updateT, updateP, updateX, updateDTsat, updateW, choice, value);
	}

	private Vector command(boolean updateT, boolean updateP, boolean updateX) {
		Vector v = new Vector();
		v.addElement(name);
		v.addElement(NumericUtils.booleanToString(updateT));
		v.addElement(NumericUtils.doubleToString(T));
		v.addElement(NumericUtils.booleanToString(updateP));
		v.addElement(NumericUtils.doubleToString(P));
		v.addElement(NumericUtils.booleanToString(updateX));
		v.addElement(NumericUtils.doubleToString(X));
		return v;
	}
}
