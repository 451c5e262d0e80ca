package cyveVia;

/**
 * Base of the external substances (plug-ins). CorpsExterne adapts one to the program's Corps. A
 * substance sets its constants in its no-argument constructor and overrides the property
 * functions it has; the inverse functions below solve the direct ones by bisection within the
 * substance's limits.
 */
public class ExtSubstance {
	public double M, PC, TC, VC;
	public double Tmini, Tmaxi, Pmini, Pmaxi;
	public int typeCorps;
	public String chemForm = "";
	public double fractType;
	public String type = "";

	public ExtSubstance() {
	}

	public String getType() {
		return type;
	}

	public String getCompType() {
		return getType();
	}

	public String getNom() {
		return getType();
	}

	public String getClassType() {
		return "substance";
	}

	public String getClassDescription() {
		return "";
	}

	public double calcH(double T, double P, double x) {
		return 0.0;
	}

	public double calcS(double T, double P, double x) {
		return 0.0;
	}

	public double calcV(double T, double P, double x) {
		return 0.0;
	}

	public double calcCv(double T, double P, double x) {
		return 0.0;
	}

	/** The quality at (T, P); a one-phase substance keeps the one it is given. */
	public double calcXx(double T, double P, double x) {
		return x;
	}

	public double getCp(double Cv) {
		return Cv;
	}

	/** H, V, Cv, x, U, S at (T, p, x), in the order CorpsExterne reads them. */
	public double[] CalcPropCorps(double T, double p, double x) {
		double H = calcH(T, p, x);
		double V = calcV(T, p, x);
		double Cv = calcCv(T, p, x);
		x = calcXx(T, p, x);
		return new double[] {H, V, Cv, x, H - p * V * 100.0, calcS(T, p, x)};
	}

	public double getSatPressure(double T, double x) {
		return 0.0;
	}

	public double getSatTemperature(double P, double x) {
		return 0.0;
	}

	public double getT_from_hP(double h, double P) {
		return solve(h, P, 0, Tmini, Tmaxi);
	}

	public double getT_from_sP(double s, double P) {
		return solve(s, P, 1, Tmini, Tmaxi);
	}

	public double getP_from_hT(double h, double T) {
		return solve(h, T, 2, Pmini, Pmaxi);
	}

	public double getP_from_sT(double s, double T) {
		return solve(s, T, 3, Pmini, Pmaxi);
	}

	public double getP_from_sT(double s, double T, double pmin, double pmax) {
		return solve(s, T, 3, pmin, pmax);
	}

	public double getP_from_vT(double v, double T) {
		return solve(v, T, 4, Pmini, Pmaxi);
	}

	public double getT_from_sv(double s, double v) {
		return solve(s, v, 5, Tmini, Tmaxi);
	}

	public double getT_from_uv(double u, double v) {
		return solve(u, v, 6, Tmini, Tmaxi);
	}

	/** P, T and x of the state whose entropy and enthalpy are s and h. */
	public double[] getPTx_from_sh(double s, double h) {
		double P = solve(h, s, 7, Pmini, Pmaxi);
		double T = getT_from_sP(s, P);
		return new double[] {P, T, calcXx(T, P, 0.0)};
	}

	public double[] getQuality() {
		return new double[] {0.0};
	}

	public double[] getSatComp(double T, double P, int ksat) {
		return new double[] {1.0};
	}

	public double[] getMolarWeights() {
		return new double[] {M};
	}

	/** TC, PC, VC, M. */
	public double[] getCriticalParameters() {
		return new double[] {TC, PC, VC, M};
	}

	public void updateComp(String systType, double fractType, double[] fract_mol) {
	}

	/** Whether a mixture's fractions are molar (else mass fractions). */
	public boolean isMolarFraction() {
		return true;
	}

	public void setSubstanceParameters(double[] params) {
	}

	public double getLiquidViscosity(double T) {
		return 0.0;
	}

	public double getVaporViscosity(double T) {
		return 0.0;
	}

	public double getLiquidConductivity(double T) {
		return 0.0;
	}

	public double getVaporConductivity(double T) {
		return 0.0;
	}

	/** Viscosity and conductivity at T, of the liquid when ro is a liquid's density. */
	public double[] getTransportProperties(double T, double ro) {
		if (ro * calcV(T, getSatPressure(T, 0.0), 0.0) > 0.5)
			return new double[] {getLiquidViscosity(T), getLiquidConductivity(T)};
		return new double[] {getVaporViscosity(T), getVaporConductivity(T)};
	}

	/** The value of one of the direct functions with its two arguments. */
	private double value(int function, double unknown, double known) {
		switch (function) {
		case 0: return calcH(unknown, known, 0.0);
		case 1: return calcS(unknown, known, 0.0);
		case 2: return calcH(known, unknown, 0.0);
		case 3: return calcS(known, unknown, 0.0);
		case 4: return calcV(known, unknown, 0.0);
		case 5: return calcS(unknown, pressureOf(known, unknown), 0.0);
		case 6: {
			double P = pressureOf(known, unknown);
			return calcH(unknown, P, 0.0) - P * known * 100.0;
		}
		default: return calcH(getT_from_sP(known, unknown), unknown, 0.0);
		}
	}

	private double pressureOf(double v, double T) {
		return getP_from_vT(v, T);
	}

	/** Bisection of value(function, ., known) = target between min and max. */
	private double solve(double target, double known, int function, double min, double max) {
		double fmin = value(function, min, known) - target;
		for (int i = 0; i < 100; i++) {
			double mid = (min + max) / 2.0;
			double fmid = value(function, mid, known) - target;
			if (fmid == 0.0 || (max - min) < 1e-9 * Math.max(1.0, Math.abs(mid)))
				return mid;
			if ((fmin < 0) == (fmid < 0)) {
				min = mid;
				fmin = fmid;
			} else {
				max = mid;
			}
		}
		return (min + max) / 2.0;
	}
}
