/*
 * Loads property coefficients for a pure gas on top of the Peng-Robinson base class. The
 * constructor hands the name to the base class, and loadFluid first lets the base class do its own
 * loading. It then overwrites the inherited fields with fixed constants when the name matches one
 * of two recognised gases. Each match also writes a display name into component[0] and appends
 * that array to vGazComp, so other code that reads vGazComp sees the gas. A name that matches
 * neither branch keeps whatever the base class set.
 */
package app.corps;

public final class GasComponent extends PengRobinsonPure {

    public GasComponent(String s) {
        super(s);
    }

    /**
     * Calls super first so that the constants below override the base values rather than being
     * overwritten by them. Any field a branch does not assign keeps the value from the base class.
     */
    protected final void loadFluid(String s) {
        super.loadFluid(s);
        // Accepts either the translated resource string or the bare key, so both the localised
        // name and the literal key select this branch. ResourceBundle.getString throws
        // MissingResourceException if the key is absent from resInt_fr.
        if (s.equals(Corps.resInt_fr.getString("carbonique")) || s.equals("carbonique")) {
            super.M = 44.01;
            super.liquidShiftC = 0.2239;
            super.idealCpA = -165.6104623;
            super.idealCpB = 833.6002841;
            super.idealCpC = -1819.774582;
            super.idealCpD = 2131.308216;
            super.idealCpE = -1030.636999;
            super.idealCpF = -0.985830586;
            super.idealCpG = 20.98849248;
            super.h0 = 310.0;
            super.entropyOffset = 1.75;
            super.omega = 0.2239;
            super.TC = 304.2;
            super.PC = 73.840;
            super.VC = 2.143623e-3;
            super.satTempA = 178.0475635;
            super.satTempB = 26.58894603;
            super.satTempC = -4.327657677;
            super.satTempD = 1.615377903;
            super.satTempE = -0.107082138;
            super.vapourDensityScale = 20793.69984;
            super.exponentA0 = -0.979275953;
            super.exponentA1 = 3.85015293;
            super.exponentA2 = -4.185015158;
            super.exponentA3 = 1.66979375;
            super.liqVolScale = 0.002236391;
            super.liqVolA = 1.527916305;
            super.liqVolB = -2.661817727;
            super.liqVolC = 2.04198165;
            super.liqVolD = -0.634674926;
            super.dhPolyA = -2659.644896;
            super.dhPolyB = 11956.75588;
            super.dhPolyC = -20655.58188;
            super.dhPolyD = 16376.34449;
            super.dhPolyE = -4883.078646;
            // The critical-point and reference values above and T0 here are plain constants for
            // this gas. They are not derived from one another in this method.
            super.T0 = 216.6;
            super.VC = 2.143623e-3;
            super.vpA = 25.89762677;
            super.vpB = -12.49477298;
            super.vpC = -10.56156879;
            super.vpD = 2.409974844;
            super.vpExponent = 2.0;
            super.entropyPolyA = -6.902696536;
            super.entropyPolyB = 33.06698631;
            super.entropyPolyC = -58.88518977;
            super.entropyPolyD = 47.5229723;
            super.entropyPolyE = -14.36005435;
            super.cpCoefD = 0.0;
            super.cpCoefE = 0.0;
            super.shiftCoef = 0.45;
            // liquidShiftC ends this branch at 0.0, replacing the value assigned at the top of the
            // branch, because this assignment runs later.
            super.liquidShiftC = 0.0;
            super.Tmaxi = 440.0;
            super.Pmaxi = 400.0;
            // Tmaxi and Pmaxi keep this later pair, 1000.0 and 400.0, since these assignments
            // follow the earlier pair.
            super.Tmaxi = 1000.0;
            super.Pmaxi = 400.0;
            super.component[0] = (Corps.resInt_fr.getString("CO2"));
            // Vector.addElement stores the array reference itself. Later writes to component
            // therefore show up in the element held by vGazComp.
            vGazComp.addElement(super.component);
            super.muL_A = 18.775;
            super.muL_B = -402.9;
            super.muL_C = -4.6854;
            super.muL_D = -7.0e-26;
            super.muL_E = 10.0;
            super.muV_A = 2.148e-6;
            super.muV_B = 0.460;
            super.muV_C = 290.0;
            super.muV_D = 0.0;
            super.lambdaL_A = 0.43199;
            super.lambdaL_B = -0.0011929;
            super.lambdaL_C = 0.0;
            super.lambdaL_D = 0.0;
            super.lambdaV_A = 3.690;
            super.lambdaV_B = -0.3838;
            super.lambdaV_C = 964.;
            super.lambdaV_D = 1.86e6;
            super.Comment = "CO2";
            // smin and smax are stored alongside the three seven-entry coefficient arrays a_s, b_s
            // and c_s, which are filled at indices 0 through 6.
            super.smin = 0.50;
            super.smax = 1.70;
            super.a_s[0] = 0.00080608931489361;
            super.a_s[1] = -0.00329199788267847;
            super.a_s[2] = 0.00464889127725838;
            super.a_s[3] = -0.00208947381412197;
            super.a_s[4] = -0.00106455398665682;
            super.a_s[5] = 0.00125498556323639;
            super.a_s[6] = -0.000304260271373633;
            super.b_s[0] = 0.50530610221078;
            super.b_s[1] = -3.43151517476281;
            super.b_s[2] = 9.98023680809416;
            super.b_s[3] = -14.7883900808458;
            super.b_s[4] = 11.8152601933736;
            super.b_s[5] = -4.82243365487806;
            super.b_s[6] = 0.785996410241898;
            super.c_s[0] = -123.217490416164;
            super.c_s[1] = 865.077528704469;
            super.c_s[2] = -2444.0450051782;
            super.c_s[3] = 3514.02095609502;
            super.c_s[4] = -2732.89207213792;
            super.c_s[5] = 1089.53330435274;
            super.c_s[6] = -174.089814098282;
        } else if (s.equals(Corps.resInt_fr.getString("helium")) || s.equals("helium")) {
            super.M = 4.003;
            super.liquidShiftC = -0.365;
            // Only idealCpA is non-zero here, so any ideal-Cp expression built from these seven
            // coefficients reduces to that single constant term.
            super.idealCpA = 12.471;
            super.idealCpB = 0.0;
            super.idealCpC = 0.0;
            super.idealCpD = 0.0;
            super.idealCpE = 0.0;
            super.idealCpF = 0.0;
            super.idealCpG = 0.0;
            super.h0 = 1562.0;
            super.entropyOffset = 31.3;
            super.omega = -0.365;
            super.TC = 5.2014;
            super.PC = 2.48144925;
            super.VC = 1.4360e-2;
            super.satTempA = 4.22285281900;
            super.satTempB = 1.050276074;
            super.satTempC = 0.094420989;
            super.satTempD = -0.039338507;
            super.satTempE = -0.010113377;
            super.liqVolB = -65.9490707;
            super.liqVolD = -27.34840321;
            super.vapourDensityScale = 36.865403020;
            super.exponentA0 = -4.726142601;
            super.exponentA1 = 11.60873809;
            super.exponentA2 = -12.2547311;
            super.exponentA3 = 5.41323602;
            super.liqVolScale = 0.470154253;
            super.liqVolA = 25.07670758;
            super.liqVolC = 69.30329162;
            super.dhPolyA = 1.942034188;
            super.dhPolyB = 53.39633531;
            super.dhPolyC = -90.097004;
            super.dhPolyD = 96.77922684;
            super.dhPolyE = -40.66017074;
            super.T0 = 2.17;
            super.vpA = 13.41674335;
            super.vpB = -2.213278379;
            super.vpC = -0.207872747;
            super.vpD = 1.192532003;
            super.vpExponent = 2.0;
            super.entropyPolyA = 11.82998127;
            super.entropyPolyB = -22.22800673;
            super.entropyPolyC = 32.29067121;
            super.entropyPolyD = -20.73952407;
            super.entropyPolyE = 4.459908923;
            super.cpCoefD = 0.0;
            super.cpCoefE = 0.0;
            super.shiftCoef = 0.5;
            // As in the first branch, liquidShiftC is set twice. The later value, -0.05, is the
            // one that holds.
            super.liquidShiftC = -0.05;
            super.Tmaxi = 200.0;
            super.Pmaxi = 400.0;
            super.component[0] = Corps.resInt_fr.getString("He");
            vGazComp.addElement(super.component);
            super.Comment = "He";
            return;
        }
    }
}
