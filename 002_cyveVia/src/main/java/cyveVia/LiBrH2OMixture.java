package cyveVia;

import java.util.Vector;

//------------------------------------------------------------------------
/**
 * The aqueous lithium bromide of absorption machines, as an external mixture library: one system
 * "LiBr-H2O" of the components LiBr and H2O, given in molar fractions. The liquid follows the
 * ASHRAE correlations (Duhring relation for its vapour pressure, enthalpy polynomial in the Celsius
 * temperature and the mass percentage of LiBr, valid from 40 to 70 % and 15 to 165 °C). The vapour
 * it gives off is pure water, an ideal gas. Below the vapour pressure of the solution a state is
 * two-phase: the liquid concentrates until its vapour pressure is p, and the quality is the mass of
 * vapour per kg of mixture. Enthalpies are zero for liquid water at 0 °C; the liquid's entropy is
 * zero at 0 °C for every concentration.
 */
public class LiBrH2OMixture extends ExtSubstance implements ExternalMixture
{
    static final double M_LIBR = 86.845, M_H2O = 18.015, R_H2O = 0.46152;

    /** Richest liquid, where the solution crystallises. */
    static final double X_MAX = 0.75;

    // Duhring relation t = A(X) t' + B(X), X in %, t and t' (water) in °C
    static final double[] A = {-2.00755, 0.16976, -3.133362E-3, 1.97668E-5};
    static final double[] B = {124.937, -7.7165, 0.152286, -7.9509E-4};
    // water vapour pressure log10 p(kPa) = C + D/T + E/T², T in K
    static final double C = 7.05, D = -1596.49, E = -104095.5;
    // enthalpy h = Σ HA_n X^n + t Σ HB_n X^n + t² Σ HC_n X^n (kJ/kg)
    static final double[] HA = {-2024.33, 163.309, -4.88161, 6.302948E-2, -2.913705E-4};
    static final double[] HB = {18.2829, -1.1691757, 3.248041E-2, -4.034184E-4, 1.8520569E-6};
    static final double[] HC = {-3.7008214E-2, 2.8877666E-3, -8.1313015E-5, 9.9116628E-7, -4.4441207E-9};

    /** Mass fraction of LiBr in the mixture, and the quality of the last state computed. */
    double X = 0.5, quality;

    public LiBrH2OMixture()
    {
        super();
        type = getType();
        chemForm = "LiBr-H2O";
        TC = 647.1;
        PC = 220.64;
        VC = 0.003106;
        Tmini = 288.15;
        Tmaxi = 438.15;
        Pmini = 0.0001;
        Pmaxi = 5;
        M = 1 / (X / M_LIBR + (1 - X) / M_H2O);
    }

    public String getCompType() {
        return "LiBr-H2O external mixture";
    }
    public String getType(){
        return getCompType();
    }
    public String getClassDescription(){
        return "LiBr-H2O solution, ASHRAE correlations";
    }

    public Vector getMixtures() {
        Vector v = new Vector();
        v.addElement(new Object[] {"LiBr-H2O", new String[] {"LiBr", "H2O"}});
        return v;
    }
    public String getSoftware() {
        return "ASHRAE";
    }

    /** fract_mol holds the molar fractions of LiBr and of water. */
    public void updateComp(String systType, double fractType, double[] fract_mol) {
        if (fract_mol == null || fract_mol.length < 1 || fract_mol[0] <= 0)
            return;
        double mLiBr = fract_mol[0] * M_LIBR;
        M = mLiBr + (1 - fract_mol[0]) * M_H2O;
        X = mLiBr / M;
    }

    /** Mixture, LiBr and water molar masses, then Tmini, Tmaxi and Pmaxi. */
    public double[] getMolarWeights() {
        return new double[] {M, M_LIBR, M_H2O, Tmini, Tmaxi, Pmaxi};
    }

    static double poly(double[] c, double x) {
        double y = 0;
        for (int i = c.length - 1; i >= 0; i--)
            y = y * x + c[i];
        return y;
    }

    /** Vapour pressure (bar) of the liquid of mass fraction x at T. */
    static double liquidPressure(double T, double x) {
        double Tw = (T - 273.15 - poly(B, 100 * x)) / poly(A, 100 * x) + 273.15;
        return Math.pow(10, C + D / Tw + E / Tw / Tw) / 100;
    }

    /** Boiling temperature (K) at p (bar) of the liquid of mass fraction x. */
    static double liquidTemperature(double p, double x) {
        double u = (-D - Math.sqrt(D * D - 4 * E * (C - Math.log10(p * 100)))) / (2 * E);
        return poly(A, 100 * x) * (1 / u - 273.15) + poly(B, 100 * x) + 273.15;
    }

    /** Liquid concentration of the state of quality x, at most X_MAX. */
    double liquidFraction(double x) {
        return x >= 1 - X / X_MAX ? X_MAX : X / (1 - x);
    }

    /** Mass fraction of the liquid in equilibrium at (T, P); X when the mixture is all liquid. */
    double liquidAt(double T, double P) {
        if (P >= liquidPressure(T, X))
            return X;
        if (P <= liquidPressure(T, X_MAX))
            return X_MAX;
        double lo = X, hi = X_MAX;
        for (int i = 0; i < 60; i++) {
            double mid = (lo + hi) / 2;
            if (liquidPressure(T, mid) > P)
                lo = mid;
            else
                hi = mid;
        }
        return (lo + hi) / 2;
    }

    public double calcXx(double T, double P, double x) {
        quality = 1 - X / liquidAt(T, P);
        return quality;
    }

    public double[] getQuality() {
        return new double[] {quality};
    }

    /** Pressure at T where the mixture has the quality x (0: bubble point). */
    public double getSatPressure(double T, double x) {
        return liquidPressure(T, liquidFraction(x));
    }

    public double getSatTemperature(double P, double x) {
        return liquidTemperature(P, liquidFraction(x));
    }

    static double liquidH(double t, double x) {
        return poly(HA, 100 * x) + t * poly(HB, 100 * x) + t * t * poly(HC, 100 * x);
    }

    /** ∫cp/T dT from 0 °C, with cp = HB + 2 HC t. */
    static double liquidS(double T, double x) {
        double b = poly(HB, 100 * x), c = poly(HC, 100 * x);
        return (b - 2 * c * 273.15) * Math.log(T / 273.15) + 2 * c * (T - 273.15);
    }

    public double calcH(double T, double P, double x) {
        double q = calcXx(T, P, x), xl = X / (1 - q), t = T - 273.15;
        return (1 - q) * liquidH(t, xl) + q * (2501 + 1.82 * t);
    }

    public double calcS(double T, double P, double x) {
        double q = calcXx(T, P, x), xl = X / (1 - q);
        double sv = 9.1562 + 1.82 * Math.log(T / 273.15) - R_H2O * Math.log(P / 0.006117);
        return (1 - q) * liquidS(T, xl) + q * sv;
    }

    public double calcV(double T, double P, double x) {
        double q = calcXx(T, P, x), xl = X / (1 - q);
        // density of the liquid, 1380, 1530 and 1710 kg/m3 at 40, 50 and 60 % and 25 °C
        double rho = 1080 + 150 * xl + 1500 * xl * xl - 0.5 * (T - 298.15);
        return (1 - q) / rho + q * R_H2O * T / (P * 100);
    }

    /** The liquid's cp, in J/kg/K. */
    public double calcCv(double T, double P, double x) {
        return (poly(HB, 100 * X) + 2 * poly(HC, 100 * X) * (T - 273.15)) * 1000;
    }
}
