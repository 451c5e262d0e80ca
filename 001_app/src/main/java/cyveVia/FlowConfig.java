package cyveVia;

import app.util.NumericUtils;

/**
 * Base of the flow configurations of an exchanger side (TechnoExch): the Nusselt correlation
 * Nu = C1.Re^a_Re.Pr^b_Pr, the friction factor f = C2.Re^d_Re and the pressure drop. The program
 * registers each subclass found in the plug-in archives by getCode() and getClassDescription().
 */
public class FlowConfig {
	public TechnoExch te;
	public String NuCorrel = "";
	public double C1, C2, a_Re, b_Pr, c_Visc, d_Re, RR;
	public double Nu;
	/** mean density over a phase change (calcMeanDensity) */
	public double ro_m;
	/** Nusselt number used in laminar flow when laminar is set */
	public double NuLamin = 3.66;
	public boolean laminar;

	public FlowConfig() {
	}

	public FlowConfig(TechnoExch te) {
		this.te = te;
		setParameterValues();
	}

	public String getCode() {
		return "";
	}

	public String getClassDescription() {
		return "";
	}

	public void setTechnoExch(TechnoExch te) {
		this.te = te;
	}

	/** Sets the correlation constants. */
	void setParameterValues() {
	}

	public double calcNu(double P) {
		Nu = calcNuTube();
		return Nu;
	}

	/** Nu = C1.Re^a_Re.Pr^b_Pr, or NuLamin for a laminar flow (Re below 2300) when laminar is set. */
	public double calcNuTube() {
		double Re = te.getRe();
		if (laminar && Re < 2300.)
			return NuLamin;
		return C1 * Math.pow(Re, a_Re) * Math.pow(te.getPr(), b_Pr);
	}

	/** Pressure drop (bar) through the exchanger side, at the mean specific volume of its ends. */
	public double calcDP() {
		te.calcG();
		return calcDP((te.amont.V + te.aval.V) / 2.);
	}

	/**
	 * Pressure drop (bar) of a flow of specific volume v: friction f.L/Dh plus the local loss
	 * coefficient, times the dynamic pressure G^2.v/2.
	 */
	public double calcDP(double v) {
		double f = C2 * Math.pow(te.getRe(), d_Re);
		double L = NumericUtils.parseDouble(te.L_value.getText());
		double Dh = NumericUtils.parseDouble(te.Dh_value.getText());
		double local = NumericUtils.parseDouble(te.dPSing_value.getText());
		return (f * L / Dh + local) * te.getG() * te.getG() * v / 2. / 100000.;
	}

	/**
	 * Mean density of a homogeneous two-phase flow whose quality goes from x1 to x2, with liquid and
	 * vapour specific volumes Vl and Vv.
	 */
	public double calcMeanDensity(double Vl, double Vv, double x1, double x2) {
		double v1 = Vl + x1 * (Vv - Vl);
		double v2 = Vl + x2 * (Vv - Vl);
		if (x1 == x2 || Vv == Vl)
			ro_m = 1. / v1;
		else
			ro_m = Math.log(v1 / v2) / ((Vv - Vl) * (x1 - x2));
		return ro_m;
	}

	public void readCaract(String line) {
		read(line, ":");
	}

	public String saveCaract() {
		return write(":");
	}

	public void readCompParameters(String line) {
		read(line, "\t");
	}

	public String saveCompParameters() {
		return write("\t");
	}

	private void read(String line, String separator) {
		String[] keys = {"C1", "a_Re", "b_Pr", "c_Visc", "C2", "d_Re", "RR"};
		for (int i = 0; i < keys.length; i++) {
			String value = separator.equals(":") ? NumericUtils.extr_value2(line, keys[i] + "=")
					: NumericUtils.findValueForKey(line, keys[i] + "=");
			if (value != null)
				set(i, NumericUtils.parseDouble(value));
		}
	}

	private void set(int i, double value) {
		switch (i) {
		case 0: C1 = value; break;
		case 1: a_Re = value; break;
		case 2: b_Pr = value; break;
		case 3: c_Visc = value; break;
		case 4: C2 = value; break;
		case 5: d_Re = value; break;
		default: RR = value;
		}
	}

	private String write(String separator) {
		return "C1=" + C1 + separator + "a_Re=" + a_Re + separator + "b_Pr=" + b_Pr + separator
				+ "c_Visc=" + c_Visc + separator + "C2=" + C2 + separator + "d_Re=" + d_Re
				+ separator + "RR=" + RR + separator;
	}
}
