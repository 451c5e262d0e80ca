/*
 * Models water (H2O) for the Corps hierarchy. The constructor loads critical constants and a large
 * set of fitted coefficients. The forward methods enthalpyAtDensity, specificEntropy and
 * specificVolume take pressure in bar and temperature in K and divide them by PC and TC. Each one
 * places the point relative to the saturation curve from saturationTerm and a ±0.1 % band around
 * it. It then either evaluates an explicit vapor or liquid form in reduced pressure and
 * temperature, or first solves for a reduced volume through f_dicho and NumericUtils and evaluates
 * a form in that volume. The inv_* methods and Tsat_exact drive the same solvers back through
 * f_dicho, relying on shared state: the quality xx, the H, S and V fields that helpers overwrite
 * as side effects, and coeffB, coeffC and coeffD as scratch targets.
 */
package app.corps;

import javax.swing.JOptionPane;

import app.util.NumericUtils;

public final class Water extends Corps {

    /**
     * coeffB, coeffC and coeffD are not model constants: inv_uv_T and inv_sv_T write the target u,
     * s and v into them, and the Xusat and Xssat branches of f_dicho read them back while the
     * bisection runs; coeffE, by contrast, is a fixed term subtracted or added in most of the
     * residual forms.
     */
    private double coeffB = 0.0;
    private double coeffC = 0.0;
    private double coeffD = 0.0;
    private double coeffE = 0.0;
    private double coeffF;
    private double coeffG;
    private double coeffH;
    private double coeffI;
    private double coeffJ;
    private double coeffK;
    private double coeffL;
    private double coeffM;
    private double coeffN;
    private double coeffO;
    private double coeffP;
    private double coeffQ;
    private double coeffR;
    private double coeffS;
    private double coeffT;
    private double coeffU;
    private double coeffV;
    private double coeffW;
    private double coeffX;
    private double coeffY;
    private double coeffZ;
    private double coeffAu;
    private double coeffBu;
    private double coeffCu;
    private double coeffDu;
    private double coeffEu;
    private double coeffFu;
    private double coeffGu;
    private double coeffIu;
    private double coeffJu;
    private double coeffKu;
    private double coeffLu;
    private double coeffNu;
    /**
     * Scale of the exponential exp6 = exp(expScale * (1 - t)) used by the vapor forms; at the
     * reduced critical temperature t = 1 the exponential equals 1, so every power of exp6 also
     * collapses to 1 there.
     */
    private double expScale;
    private double coeffQu;
    private double coeffRu;
    private double coeffWu;
    private double coeffXu;
    private double coeffYu;
    private double coeffZu;
    private double coeffAa;
    private double coeffAb;
    private double coeffAc;
    private double coeffAd;
    private double coeffAe;
    private double coeffAf;
    private double coeffAg;
    /**
     * The four reduced-temperature limits split the range: minReducedT..maxReducedT is the
     * accepted window, reducedTLimit separates the explicit liquid forms from the band forms, and
     * upperReducedT marks where the vapor side stops solving for a volume.
     */
    private double maxReducedT;
    private double minReducedT;
    private double reducedTLimit;
    private double upperReducedT;
    /**
     * Coefficients of the quartic in ln p that Tsat_p evaluates as a first guess of the saturation
     * temperature.
     */
    private double tsatCoeff0;
    private double tsatCoeff1;
    private double tsatCoeff2;
    private double tsatCoeff3;
    private double tsatCoeff4;
    /**
     * Coefficients of the ideal-gas heat capacity polynomial in T/1000 integrated by
     * idealEnthalpy; they are static and shared by all instances.
     */
    private static double idealCpA0 = 19.98266;
    private static double idealCpA1 = 6.835772;
    private static double idealCpA2 = 10.095227;
    private static double idealCpA3 = -5.673796;
    private static double idealCpA4 = 0.862761;
    private static double idealCpA5 = -0.049417;
    private static double idealCpA6 = 0.916411;
    /**
     * Public so other code can read the same offset that the constructor copies into hid0.
     */
    public static double enthalpyOffset = -46.278220768138084;
    private double coeffAx;
    private double coeffAy;
    private double coeffAz;
    private double coeffAA;
    private double coeffAB;
    private double coeffAC;
    private double coeffAD;
    private double coeffAE;
    private double coeffAF;
    private double coeffAG;
    private double coeffAH;
    private double coeffAI;
    private double coeffAJ;
    private double coeffAK;
    private double coeffAL;
    private double coeffAM;
    private double coeffAN;
    private double coeffAO;
    private double coeffAP;
    private double coeffAQ;
    private double coeffAR;
    private double coeffAS;
    private double coeffAT;
    private double coeffAU;
    private double coeffAV;
    private double coeffAW;
    private double coeffAX;
    private double coeffAY;
    private double coeffAZ;
    private double coeffBa;
    private double coeffBb;
    private double coeffBc;
    private double coeffBd;
    private double coeffBe;
    private double coeffBf;
    private double coeffBg;
    private double coeffBh;
    private double coeffBi;
    private double coeffBj;
    private double coeffBk;
    private double coeffBl;
    private double coeffBm;
    private double coeffBn;
    private double coeffBo;
    private double coeffBp;
    private double coeffBq;
    private double coeffBr;
    private double coeffBs;
    private double coeffBt;
    private double coeffBu2;
    private double coeffBv;
    private double coeffBw;
    private double coeffBx;
    private double coeffBy;
    private double coeffBz;
    private double coeffBA;
    private double coeffBB;
    private double coeffBC;
    private double coeffBD;
    private double coeffBE;
    private double coeffBF;
    private double coeffBG;
    private double coeffBH;
    private double coeffBI;
    private double coeffBJ;
    private double coeffBK;
    private double coeffBL;
    private double coeffBM;
    private double coeffBN;
    private double coeffBO;
    private double coeffBP;
    private double coeffBQ;
    private double coeffBR;
    private double coeffBS;
    private double coeffBT;
    private double coeffBU;
    private double coeffBV;
    private double coeffBW;
    private double coeffBX;
    private double coeffBY;
    private double coeffBZ;
    private double coeffCa;
    private double coeffCb;
    private double coeffCc;
    private double coeffCd;
    private double coeffCe;
    private double coeffCf;
    private double coeffCg;
    private double coeffCh;
    private double coeffCi;
    private double coeffCj;
    private double coeffCk;
    private double coeffCl;
    private double coeffCm;
    private double coeffCn;
    private double coeffCo;
    private double coeffCp;
    private double coeffCq;
    private double coeffCr;
    private double coeffCs;
    private double coeffCt;
    private double coeffCu2;
    private double coeffCv;

    public Water() {
        // Successive assignments to h0: only the last value, 2548.0, stays in h0 and is the one u0
        // is derived from on the next line.
        h0 = 2518.0;
        h0 = 2501.593;
        h0 = 2454.0;
        h0 = 2600.0;
        h0 = 2548.0;
        // u0 is tied to h0 by a fixed difference of 11.54, so changing h0 moves u0 by the same
        // amount.
        u0 = h0 - 11.54;
        T0 = 273.15;
        hid0 = enthalpyOffset;
        component[0] = "H2O";
        Comment = "H2O";
        vGazComp.addElement(component);
        nom = new String(resInt_fr.getString("eau"));
        type_corps = "cond";
        typeCorps = 1;
        M = 18.01528;                                      //Masse molaire (g)
        PC = 221.2;                                        //Bar
        TC = 647.3;                                        //Kelvin
        VC = 0.00317;                                      //m3/kg
        // coeffG multiplies t / p0 in residualVolume, the leading term of the reduced vapor
        // volume; coeffE and coeffF appear as constant offsets in the enthalpy and entropy forms.
        coeffG = 4.260321148;
        coeffE = -0.00142686;
        coeffF = 0.0012;
        // The accepted temperature window 273.15 K to 1073.15 K, stored in reduced form; every
        // forward property method rejects points outside it with a dialog and -999.
        maxReducedT = 1073.15 / TC;
        minReducedT = 273.15 / TC;
        // Multiplied by TC this is about 623.15 K; below it the liquid side uses the explicit
        // (P,T) forms, above it and under the critical point the liquid side is solved for a
        // volume with the band forms.
        reducedTLimit = 0.9626911787424688;
        quadraticTerm(reducedTLimit);
        // About 863.15 K in reduced form; at or above it the vapor side of the property methods no
        // longer branches on quadraticTerm and always uses the explicit (P,T) forms.
        upperReducedT = 863.15 / TC;
        // At p = 1 bar every ln p term vanishes, so Tsat_p returns tsatCoeff0 = 372.8375899 K
        // directly.
        tsatCoeff0 = 372.8375899;
        tsatCoeff1 = 27.79773016;
        tsatCoeff2 = 2.368300616;
        tsatCoeff3 = 0.243800754;
        tsatCoeff4 = 0.020368598;

        // Coefficients of the vapor forms in reduced pressure and temperature: residualVolumeTerm
        // (enthalpy), residualEntropyDerivative (entropy) and residualVolume (volume) all read
        // this block, so a change here must stay consistent across the three.
        coeffH = 16.83599274;
        coeffI = 28.56067796;
        coeffJ = -54.38923329;
        coeffK = 0.4330662834;
        coeffL = -0.6547711697;
        coeffM = 0.08565182058;
        coeffN = 0.06670375918;
        coeffO = 1.388983801;
        coeffP = 0.08390104328;
        coeffQ = 0.02614670893;
        coeffR = -0.03373439453;
        coeffS = 0.4520918904;
        coeffT = 0.1069036614;
        coeffU = -0.5975336707;
        coeffV = -0.08847535804;
        coeffW = 0.5958051609;
        coeffX = -0.5159303373;
        coeffY = 0.2075021122;
        coeffZ = 0.1190610271;
        coeffAu = -0.09867174132;
        coeffBu = 0.1683998803;
        coeffCu = -0.05809438001;
        coeffDu = 0.006552390126;
        coeffEu = 0.0005710218649;
        coeffFu = 193.6587558;
        coeffGu = -1388.522425;
        coeffIu = 4126.607219;
        coeffJu = -6508.211677;
        coeffKu = 5745.984054;
        coeffLu = -2693.088365;
        coeffNu = 523.5718623;
        expScale = 0.7633333333;
        coeffQu = 0.4006073948;
        coeffRu = 0.08636081627;
        coeffWu = -0.8532322921;
        coeffXu = 0.3460208861;
        // coeffYu through coeffAe are the numerator and denominator coefficients of the rational
        // function in 1 - Tr inside saturationTerm.
        coeffYu = -7.691234564;
        coeffZu = -26.08023696;
        coeffAa = -168.1706546;
        coeffAb = 64.23285504;
        coeffAc = -118.9646225;
        coeffAd = 4.16711732;
        coeffAe = 20.9750676;
        // coeffAf = 1e9 and coeffAg = 6 form the denominator of the second exponent term in
        // saturationTerm; with oneMinus near zero the denominator is close to 6.
        coeffAf = Math.pow(10.0, 9.0);
        coeffAg = 6.0;
        // Coefficients of the liquid forms in reduced pressure and temperature, shared by
        // residualEnergy (enthalpy), residualHelmholtz (entropy) and residualSaturatedVolume
        // (volume).
        coeffAx = 6824.687741;
        coeffAy = -542.2063673;
        coeffAz = -20966.66205;
        coeffAA = 39412.86787;
        coeffAB = -67332.77739;
        coeffAC = 99023.81028;
        coeffAD = -109391.1774;
        coeffAE = 85908.41667;
        coeffAF = -45111.68742;
        coeffAG = 14181.38926;
        coeffAH = -2017.271113;
        coeffAI = 7.982692717;
        coeffAJ = -0.02616571843;
        coeffAK = 0.00152241179;
        coeffAL = 0.02284279054;
        coeffAM = 242.1647003;
        coeffAN = 1.269716088 / Math.pow(10.0, 10.0);
        coeffAO = 2.074838328 / Math.pow(10.0, 7.0);
        coeffAP = 2.17402 / Math.pow(10.0, 8.0);
        coeffAQ = 1.105710498 / Math.pow(10.0, 9.0);
        coeffAR = 12.93441934;
        coeffAS = 1.308119072 / Math.pow(10.0, 5.0);
        coeffAT = 6.047626338 / Math.pow(10.0, 14.0);
        coeffAU = 0.8438375405;
        coeffAV = 0.0005362162162;
        coeffAW = 1.72;
        coeffAX = 0.07342278489;
        coeffAY = 0.04975858870;
        coeffAZ = 0.65371543;
        coeffBa = 1.15 / Math.pow(10.0, 6.0);
        coeffBb = 0.000015108;
        coeffBc = 0.14188;
        coeffBd = 7.002753165;
        coeffBe = 0.0002995284926;
        coeffBf = 0.204;
        // Coefficients of the forms in reduced volume and temperature, read by residualVolumeTermB
        // (pressure), residualDerivativeTerm (enthalpy) and residualEntropyTerm (entropy); they
        // are used after a solver has found the reduced volume.
        coeffBg = -6.83990000;
        coeffBh = -0.017226042;
        coeffBi = -7.77175039;
        coeffBj = 4.20460752;
        coeffBk = -2.76807038;
        coeffBl = 2.10419707;
        coeffBm = -1.14649588;
        coeffBn = 0.223138085;
        coeffBo = 0.116250363;
        coeffBp = -0.0820900544;
        coeffBq = 0.0194129239;
        coeffBr = -0.00169470576;
        coeffBs = -4.311577033;
        coeffBt = 0.708636085;
        coeffBu2 = 12.3679455;
        coeffBv = -12.0389004;
        coeffBw = 5.40437422;
        coeffBx = -0.993865043;
        coeffBy = 0.06275231820;
        coeffBz = -7.74743016;
        coeffBA = -4.29885092;
        coeffBB = 43.1430538;
        coeffBC = -14.1619313;
        coeffBD = 4.04172459;
        coeffBE = 1.55546326;
        coeffBF = -1.66568935;
        coeffBG = 0.324881158;
        coeffBH = 29.3655325;
        coeffBI = 7.94841842 / Math.pow(10.0, 6.0);
        coeffBJ = 80.8859747;
        coeffBK = -83.615338;
        coeffBL = 35.8636517;
        coeffBM = 7.51895954;
        coeffBN = -12.616064;
        coeffBO = 1.09717462;
        coeffBP = 2.12145492;
        coeffBQ = -0.546529566;
        coeffBR = 8.32875413;
        coeffBS = 2.75971776 / Math.pow(10.0, 6.0);
        coeffBT = -5.09073985 / Math.pow(10.0, 4.0);
        coeffBU = 210.636332;
        coeffBV = 0.05528935335;
        coeffBW = -0.2336365955;
        coeffBX = 0.369707142;
        coeffBY = -0.259641547;
        coeffBZ = 0.06828087013;
        coeffCa = -257.1600553;
        coeffCb = -151.8783715;
        coeffCc = 22.20723208;
        coeffCd = -180.203957;
        coeffCe = 2357.09622;
        coeffCf = -14623.35698;
        coeffCg = 45429.1663;
        coeffCh = -70535.56432;
        coeffCi = 43815.71428;
        // Coefficients of the band corrections in (1 - t)/(1 - reducedTLimit), read by
        // residualEntropy, residualPressureDerivative and residualEntropyCorrection for
        // reducedTLimit < Tr < 1.
        coeffCj = -1.717616747;
        coeffCk = 3.526389875;
        coeffCl = -2.690899373;
        coeffCm = 0.9070982605;
        coeffCn = -0.1138791156;
        coeffCo = 1.301023613;
        coeffCp = -2.642777743;
        coeffCq = 1.996765362;
        coeffCr = -0.6661557013;
        coeffCs = 0.08270860589;
        coeffCt = 0.0003426663535;
        coeffCu2 = -0.001236521258;
        coeffCv = 0.001155018309;

        // Limits in K and bar; inv_Pv_T caps its temperature estimate at Tmaxi and inv_uv_T and
        // inv_sv_T bracket their vapor searches with Tmini..Tmaxi.
        Tmini = 273.15;
        Tmaxi = 1073.15;
        Pmaxi = 1000.0;
        muL_A = -52.843;
        muL_B = 3703.6;
        muL_C = 5.866;
        muL_D = -5.879E-29;
        muL_E = 10;
        muV_A = 6.1839E-07;
        muV_B = 0.67779;
        muV_C = 847.23;
        muV_D = -73930.0;
        lambdaL_A = -0.432;
        lambdaL_B = 0.0057255;
        lambdaL_C = -8.078E-06;
        lambdaL_D = 0.000000001861;
        lambdaV_A = 0.0021606;
        lambdaV_B = 0.76839;
        lambdaV_C = 3940.5;
        lambdaV_D = -445340;
        smin = 2.5;
        smax = 10.0;
        a_s[0] = 0.00080318179595428;
        a_s[1] = -0.000781148037369771;
        a_s[2] = 0.000309296981891213;
        a_s[3] = -6.41407204922560000E-05;
        a_s[4] = 7.35310147220832000E-06;
        a_s[5] = -4.41898212499023000E-07;
        a_s[6] = 1.08766780171889000E-08;
        b_s[0] = -0.681925049213003;
        b_s[1] = 0.617204987128926;
        b_s[2] = -0.218491606052394;
        b_s[3] = 0.0402151044426287;
        b_s[4] = -0.00408521408634523;
        b_s[5] = 0.000217775312843189;
        b_s[6] = -4.76838609759270000E-06;
        c_s[0] = 27.1403590901514;
        c_s[1] = 29.0162573988492;
        c_s[2] = -40.7178447884376;
        c_s[3] = 13.9147934181028;
        c_s[4] = -2.16260525148077;
        c_s[5] = 0.160598613156694;
        c_s[6] = -0.00462448060014965;

        // Everything from here on calls the property methods, so it must stay after all
        // coefficient, TC, PC, VC and M assignments above; moving these lines earlier would
        // evaluate the forms with zero coefficients.
        Zc = (PC * VC / TC) * M / $R * 100.0;
        // Saturation temperature estimate at one tenth of the critical pressure, 22.12 bar, from
        // the quartic in Tsat_p.
        double satTemp = Tsat_p(0.1 * PC, 0.0);
        // Finite difference of residualEnergy over 0.1 K at that temperature; multiplying by 10.0
        // divides by the 0.1 K step before the result is scaled by M / $R / 1000.
        C_Leiner = 10.0 * (residualEnergy(0.1 * PC, satTemp) - residualEnergy(0.1 * PC, satTemp - 0.1)) * M / $R / 1000.0;
        // psat_T is evaluated at 0.7 * TC = 453.11 K, and 0.4343 * ln(x) equals log10(x), so the
        // bracket is 2 plus the base-10 log of that reduced saturation pressure.
        K_Leiner = 5.37 * (2.0 + 0.4343 * Math.log(psat_T(0.7 * TC, 0.0) / PC));
        q00_Leiner = 100000.0 * PC * Math.pow(1000.0 * $R * TC / M, 0.5);
        L00_Leiner = Math.pow($R * TC / PC / 60.0, 0.333333) * 0.00000001;
    }

    /**
     * Returns the reduced saturation pressure psat / PC for a reduced temperature; psat_T and the
     * property methods multiply it by PC. At Tr = 1 oneMinus is 0, so num is 0, den is 1 and the
     * second term is 0 / 6, giving exp(0) = 1 and psat = PC.
     */
    private double saturationTerm(double reducedT) {
        double oneMinus = 1.0 - reducedT;
        double num = coeffYu * oneMinus + coeffZu * Math.pow(oneMinus, 2.0) + coeffAa * Math.pow(oneMinus, 3.0) + coeffAb * Math.pow(oneMinus, 4.0) + coeffAc * Math.pow(oneMinus, 5.0);
        double den = 1.0 + coeffAd * oneMinus + coeffAe * Math.pow(oneMinus, 2.0);
        // The first exponent term is the rational function divided by reducedT; the second
        // subtracts oneMinus over coeffAf * oneMinus² + coeffAg, which stays close to oneMinus / 6
        // while oneMinus is small.
        return Math.exp((num / reducedT) / den - (oneMinus) / (coeffAf * Math.pow(oneMinus, 2.0) + coeffAg));
    }

    /**
     * Reduced pressure boundary used above reducedTLimit to decide between the explicit vapor
     * forms and a volume solve; at Tr = 1 it gives 19.31380707 - 34.17061978 + 15.74373327 ≈
     * 0.887, i.e. about 196 bar.
     */
    private static double quadraticTerm(double reducedT) {
        return 19.31380707 * Math.pow(reducedT, 2.0) - 34.17061978 * reducedT + 15.74373327;
    }

    /**
     * Derivative of quadraticTerm with respect to Tr (2 × 19.31380707 = 38.62761414); the vapor
     * enthalpy and entropy forms need it for the (p / quadraticTerm)^10 term.
     */
    private static double linearTerm(double reducedT) {
        return 38.62761414 * reducedT - 34.17061978;
    }

    /**
     * Fills the state fields for temperature t, pressure p and quality q. The helpers called here
     * overwrite H, S and V as side effects, so the results are assigned after each call returns,
     * and U is taken from the final H and V.
     */
    public final void etat_complet(double t, double p, double q) {
        H = enthalpyAtDensity(p, t, q);
        S = specificEntropy(p, t, q);
        V = specificVolume(p, t, q);
        // p in bar times V in m3/kg gives 1e5 J/kg per unit, so the factor 100 turns the product
        // into kJ/kg before subtracting from H.
        U = H - p * V * 100.0;
        // Xh subtracts T0_xh times S from H, so it changes if T0_xh is changed between calls.
        Xh = H - S * T0_xh;
        T = t;
        P = p;
    }

    // Function evaluated by the numeric solvers, selected by its name
    public final double f_dicho(double t, double p, String s) {
        // Computed for the betak branch only; the other branches pass t and p through unchanged. A
        // solver calls this method repeatedly with a candidate value and dispatches on s, so each
        // name must match the strings passed to NumericUtils exactly.
        double reducedT = t / TC;
        // betak returns the saturation pressure in bar at temperature t; Tsat_exact inverts it by
        // bisection on t.
        if (s.equals("betak")) {
            return saturationTerm(reducedT) * PC;
        }
        // In the pVDI branch p is a reduced volume and t a reduced temperature, the argument order
        // in which enthalpyAtDensity and specificVolume use residualVolumeTermB; the result is a
        // reduced pressure.
        if (s.equals("pVDI")) {
            return residualVolumeTermB(p, t);
        }
        // plVDI is the band variant of pVDI, adding the (1 - t)/(1 - reducedTLimit) corrections
        // for reducedTLimit < Tr < 1.
        if (s.equals("plVDI")) {
            return residualPressureDerivative(p, t);
        }
        // slVDI1 and slVDI4 expose the liquid (P,T) entropy and the band entropy in reduced
        // volume.
        if (s.equals("slVDI1")) {
            return residualHelmholtz(p, t);
        }
        if (s.equals("slVDI4")) {
            return residualEntropyCorrection(p, t);
        }
        // hVDI passes the current xx field as quality, so callers set xx before solving;
        // enthalpyAtDensity may rewrite xx to 0 or 1 depending on the region it lands in.
        if (s.equals("hVDI")) {
            return enthalpyAtDensity(p, t, xx);
        }
        // sVDI, uVDI and VVDI fix the quality at 1.0, while VlVDI uses 0.0, which selects the
        // liquid end when the point falls in the two-phase band.
        if (s.equals("sVDI")) {
            return specificEntropy(p, t, 1.0);
        }
        if (s.equals("sVDI3")) {
            return residualEntropyTerm(p, t);
        }
        if (s.equals("uVDI")) {
            return internalEnergy(p, t, 1.0);
        }
        // Volume in m3/kg at quality 1; inv_vT_p and inv_Pv_T solve on it for pressure or
        // temperature.
        if (s.equals("VVDI")) {
            return specificVolume(p, t, 1.0);
        }
        if (s.equals("VlVDI")) {
            return specificVolume(p, t, 0.0);
        }
        if (s.equals("uVDI")) {
            return internalEnergy(p, t, 1.0);
        }
        // Vsat and Vsatliq give the saturated vapor and liquid volume at temperature t, used to
        // find the temperature whose saturation volume matches a target.
        if (s.equals("Vsat")) {
            return V_sat(t);
        }
        if (s.equals("Vsatliq")) {
            return V_sat_liq(t);
        }
        // Xusat is zero when the target point (u = coeffB, v = coeffD) splits the saturated states
        // at t in the same ratio for both properties, i.e. (v - vL)/(vV - vL) equals (u - uL)/(uV
        // - uL); cross-multiplying avoids dividing by the liquid-vapor differences.
        if (s.equals("Xusat")) {
            double b = coeffB;
            double d = coeffD;
            double psat = psat_T(t, 0.0);
            double v_liq = specificVolume(psat, t, 0.0);
            double v_vap = specificVolume(psat, t, 1.0);
            double u_liq = internalEnergy(psat, t, 0.0);
            double u_vap = internalEnergy(psat, t, 1.0);
            // Example: with vL = 0.001, vV = 1.0, uL = 400, uV = 2500, the pair v = 0.5005, u =
            // 1450 gives (0.4995)(2100) - (1050)(0.999) = 0, so the solver accepts that t.
            return (d - v_liq) * (u_vap - u_liq) - (b - u_liq) * (v_vap - v_liq);
        }
        // Same construction as Xusat with entropy: the target s is in coeffC and v in coeffD, both
        // written by inv_sv_T before the bisection.
        if (s.equals("Xssat")) {
            double c = coeffC;
            double d = coeffD;
            double psat = psat_T(t, 0.0);
            double v_liq = specificVolume(psat, t, 0.0);
            double v_vap = specificVolume(psat, t, 1.0);
            double s_liq = specificEntropy(psat, t, 0.0);
            double s_vap = specificEntropy(psat, t, 1.0);
            return (d - v_liq) * (s_vap - s_liq) - (c - s_liq) * (v_vap - v_liq);
        }
        // An unknown name shows a modal Swing dialog and then returns 0.0 to the solver.
        JOptionPane.showMessageDialog(NumericUtils.mainFrame, "function in f_dicho Eau does not exist: " + s);
        return 0.0;
    }

    /**
     * Ideal-gas enthalpy per unit mass relative to 298 K: it integrates a heat-capacity polynomial
     * in T/1000 from 0.298 to T/1000. At T = 298 K every difference, the log term and T - 298 are
     * all zero, so the result is 0.
     */
    public static double idealEnthalpy(double temperature) {
        // Working in T/1000 keeps the powers up to the fifth of order one; the factor 1000 on the
        // integral restores the unit temperature step.
        double scaledTemperature = temperature / 1000.0;
        double enthalpy = idealCpA0 * (scaledTemperature - 0.298) + idealCpA1 / 2.0 * (scaledTemperature * scaledTemperature - 0.298 * 0.298) + idealCpA2 / 3.0 * (scaledTemperature * scaledTemperature * scaledTemperature - 0.298 * 0.298 * 0.298);
        enthalpy = enthalpy + idealCpA3 / 4.0 * (scaledTemperature * scaledTemperature * scaledTemperature * scaledTemperature - 0.298 * 0.298 * 0.298 * 0.298);
        enthalpy = enthalpy + idealCpA4 / 5.0 * (scaledTemperature * scaledTemperature * scaledTemperature * scaledTemperature * scaledTemperature - 0.298 * 0.298 * 0.298 * 0.298 * 0.298);
        // The A5 term is the integral of A5 / τ², whose antiderivative -A5/τ gives the subtraction
        // of (1/τ - 1/0.298).
        enthalpy = enthalpy - idealCpA5 * (1.0 / scaledTemperature - 1.0 / 0.298);
        enthalpy = enthalpy + idealCpA6 * Math.log(scaledTemperature / 0.298);
        enthalpy = 1000.0 * enthalpy + 8.314 * (temperature - 298.0);//Calcul de l'enthalpie
        // Divides the molar result by the molar mass 18.01528, the same value as M, to get a
        // per-mass value.
        return enthalpy / 18.01528;
    }

    /**
     * Enthalpy at quality 1; in the two-phase band this picks the vapor end, elsewhere the quality
     * has no effect.
     */
    public final double vaporEnthalpy(double p, double t) {
        return enthalpyAtDensity(p, t, 1.0);
    }

    /**
     * Enthalpy in kJ/kg at pressure p in bar and temperature t in K, with xx used only inside the
     * ±0.1 % band around the saturation pressure. Outside the band it chooses a form by region,
     * and where needed first solves for the reduced volume; it also sets the xx field to the
     * quality it settled on.
     */
    public final double enthalpyAtDensity(double p, double t, double xx) {
        double reducedP = p / PC;
        double reducedT = t / TC;
        quadraticTerm(reducedT);
        // Rejects temperatures outside 273.15..1073.15 K; the -999 return is the error marker that
        // the inverse methods receive back unchanged.
        if (!(reducedT >= minReducedT && reducedT <= maxReducedT)) {
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, resIntTh_fr.getString("mess_116"));
            return -999;
        }
        // Above TC the saturation pressure is pinned to PC, so satRatio becomes 1 and the band is
        // 0.999..1.001 in reduced pressure.
        double satPressure = 1.0;
        if (t <= TC) {
            satPressure = saturationTerm(reducedT) * PC;
        } else {
            satPressure = PC;
        }
        // Example: satRatio 0.5 gives a two-phase band 0.4995 <= reducedP < 0.5005; the inverse
        // methods snap their pressure to psat so that it lands in this band.
        double satRatio = satPressure / PC;
        double satTol = 0.999 * satRatio;
        double satTolUp = 1.001 * satRatio;
        // Sets the V field to the saturated-vapor volume as a side effect; branches below may
        // overwrite V with their own volume.
        residualVolume(satRatio, reducedT);

        // Reduced pressure below the band: the state is taken as vapor and xx is forced to 1
        // whatever the caller passed.
        if (reducedP < satTol) {//vapeur seche
            this.xx = 1.0;
            // Up to reducedTLimit the explicit vapor enthalpy in (P,T) is used; the factor PC * VC
            // * 100 = 221.2 × 0.00317 × 100 = 70.1204 kJ/kg converts the reduced result.
            if (reducedT <= reducedTLimit) {
                double hVapTmp = residualVolumeTerm(reducedP, reducedT);
                return hVapTmp * PC * VC * 100;
            }
            // Above reducedTLimit the explicit form is kept only while reducedP does not exceed
            // the quadraticTerm boundary.
            double quadPLiq = quadraticTerm(reducedT);
            if (reducedP <= quadPLiq) {
                double hVapTmp = residualVolumeTerm(reducedP, reducedT);
                return hVapTmp * PC * VC * 100;
            }
            // Solver bounds are reduced volumes: 0.00499 / 0.00317 ≈ 1.574 and 0.00881 / 0.00317 ≈
            // 2.779.
            double volLimLiqApprox = 0.00499 / VC;
            double volLimLiqMax = 0.00881 / VC;
            // Finds the reduced volume whose pVDI pressure equals reducedP at this reduced
            // temperature, to within 1e-5.
            double vLiqTmp = NumericUtils.solveGeometric(this, reducedP, reducedT, "pVDI", volLimLiqApprox, volLimLiqMax, 0.00001);
            // The reduced enthalpy is then evaluated from that volume rather than from pressure.
            vLiqTmp = residualDerivativeTerm(vLiqTmp, reducedT);
            return vLiqTmp * PC * VC * 100;
        }
        // Inside the band the result interpolates linearly between the two ends using the caller's
        // quality.
        if (reducedP >= satTol && reducedP < satTolUp) {//diphasique
            double vCondTmp = residualVolumeTerm(reducedP, reducedT);
            vCondTmp = vCondTmp * PC * VC * 100;
            double vVapTmp = residualEnergy(reducedP, reducedT);
            vVapTmp = vVapTmp * PC * VC * 100;
            this.xx = xx;
            // xx = 0 returns the residualEnergy value, the liquid form used below, and xx = 1 the
            // residualVolumeTerm value, the vapor form; xx = 0.5 gives their midpoint.
            return vVapTmp + xx * (vCondTmp - vVapTmp);
        }
        // Above the band and up to reducedTLimit the liquid is evaluated explicitly in (P,T) and
        // xx is set to 0.
        if (reducedT <= reducedTLimit) {
            this.xx = 0;
            double hLiqTmp = residualEnergy(reducedP, reducedT);
            return hLiqTmp * PC * VC * 100;
        }
        // Between reducedTLimit and the critical point the liquid side needs a volume solve with
        // the band corrections.
        if (reducedT > reducedTLimit && reducedT < 1.0) {
            // The saturated-liquid reduced volume at satRatio serves as the upper solver bound;
            // multiplying by VC and dividing again leaves it unchanged.
            double pdAuxLiq = residualSaturatedVolume(satRatio, reducedT);
            pdAuxLiq = pdAuxLiq * VC;
            double ddestAux = pdAuxLiq / VC;
            // Lower bound 0.00131 / VC ≈ 0.413 in reduced volume.
            double volLimVapMax = 0.00131 / VC;
            double vLiqTmp = NumericUtils.solveGeometric(this, reducedP, reducedT, "plVDI", volLimVapMax, ddestAux, 0.00001);
            this.xx = 0;
            residualPressureDerivative(vLiqTmp, reducedT);
            V = vLiqTmp * VC;
            // residualEntropy holds the band form of the enthalpy in reduced volume; at Tr = 1 its
            // corrections vanish and it equals residualDerivativeTerm.
            double hLiqTmp = residualEntropy(vLiqTmp, reducedT);
            return hLiqTmp * PC * VC * 100;
        }
        // Remaining cases have Tr of at least 1 above the band pressure, treated as vapor with xx
        // = 1.
        this.xx = 1.0;
        if (reducedT <= reducedTLimit) {
            double hVapTmp = residualVolumeTerm(reducedP, reducedT);
            return hVapTmp * PC * VC * 100;
        }
        // Between TC and upperReducedT the quadraticTerm boundary again decides between the
        // explicit vapor form and a volume solve.
        if (reducedT < upperReducedT) {
            double quadPVap = quadraticTerm(reducedT);
            // Example: at Tr = 1 the boundary is about 0.887, so reducedP = 0.8 stays explicit
            // while reducedP = 1.2 is solved.
            if (reducedP <= quadPVap) {
                double hVapTmp = residualVolumeTerm(reducedP, reducedT);
                return hVapTmp * PC * VC * 100;
            }
            double volLimLiqMax;
            double volLimVapApprox;
            // Higher reduced pressures shrink the bracket to 0.00090..0.0045 m3/kg, about
            // 0.284..1.420 in reduced volume.
            if (reducedP <= 5.0) {
                volLimLiqMax = 0.00881 / VC;
                volLimVapApprox = 0.00135 / VC;
            } else {
                volLimLiqMax = 0.0045 / VC;
                volLimVapApprox = 0.00090 / VC;
            }
            // Tighter tolerance than the other solves, 1e-6; the following two calls recompute
            // V-related terms and V is then set from the solved volume.
            double vVapTmp = NumericUtils.solveGeometric(this, reducedP, reducedT, "pVDI", volLimVapApprox, volLimLiqMax, 0.000001);
            residualVolumeTermB(vVapTmp, reducedT);
            residualVolume(reducedP, reducedT);
            V = vVapTmp * VC;
            // The supercritical dense enthalpy uses the same reduced-volume form as the vapor-side
            // solve above.
            double hVapTmp = residualDerivativeTerm(vVapTmp, reducedT);
            return hVapTmp * PC * VC * 100;
        }
        // At or above upperReducedT the explicit vapor form is used at every pressure.
        double hVapTmp = residualVolumeTerm(reducedP, reducedT);
        return hVapTmp * PC * VC * 100;
    }

    /**
     * Reduced liquid enthalpy from reduced pressure p and reduced temperature t; enthalpyAtDensity
     * uses it below reducedTLimit and as the liquid end of the two-phase band. The return is the
     * sum of the polynomial, root and pressure terms built below.
     */
    private double residualEnergy(double p, double t) {
        double residualSum = 0.0;
        double term35 = coeffE * t + coeffF;
        residualSum = residualSum + term35;
        double t3 = t * t * t;
        double t4 = t * t * t * t;
        double t5 = t * t * t * t * t;
        double t6 = t * t * t * t * t * t;
        double term36 = 1.0 - coeffAU * (t * t) - coeffAV / t6;
        // Clamping a negative discriminant to 0 keeps the square root real; tA then equals term36
        // alone.
        double discriminant = coeffAW * (term36 * term36) - 2.0 * coeffAX * t + 2.0 * coeffAY * p;
        if (discriminant < 0.0) {
            discriminant = 0.0;
        }
        // tA and tB are reused in term44 and term48; tB is the derivative of term36 with respect
        // to t.
        double tA = term36 + Math.pow(discriminant, 0.5);
        double tB = -2.0 * coeffAU * t + 6.0 * coeffAV / (t * t6);
        double term43 = coeffAx * t + coeffAy - coeffAA * (t * t) - 2.0 * coeffAB * t3 - 3.0 * coeffAC * t4 - 4.0 * coeffAD * t5;
        term43 = term43 - 5.0 * coeffAE * t6 - 6.0 * coeffAF * (t * t6) - 7.0 * coeffAG * (t4 * t4) - 8.0 * coeffAH * (t3 * t6);
        residualSum = residualSum + term43;
        double term44 = tA * (17.0 * (tA / 29.0 - term36 / 12.0) + t * 5.0 * tB / 12.0) + coeffAX * t - (coeffAW - 1.0) * t * term36 * tB;
        // The exponent 0.29411764705882354 is 5/17; residualHelmholtz and residualSaturatedVolume
        // use the same power of tA.
        double term48 = coeffAI / Math.pow(tA, 0.29411764705882354) * term44;
        residualSum = residualSum + term48;
        double term49 = coeffBa + Math.pow(t, 19);
        double inner50 = coeffAJ - coeffAL * t * t + coeffAM * (t * 9.0 + coeffAZ) * Math.pow(coeffAZ - t, 9.0) + coeffAN * (20.0 * Math.pow(t, 19) + coeffBa) / Math.pow(term49, 2.0);
        double term50 = p * inner50;
        residualSum = residualSum + term50;
        double term51 = coeffBb + t5 * t6;
        double inner52 = 12.0 * (t5 * t6) + coeffBb;
        double term52 = inner52 / Math.pow(term51, 2.0) * (coeffAO * p + coeffAP * (p * p) + coeffAQ * (p * p * p));
        residualSum = residualSum - term52;
        double term53 = coeffAR * Math.pow(t, 18) * (17.0 * coeffBc + 19.0 * (t * t));
        double inner53 = 1.0 / Math.pow(coeffBd + p, 3.0) + coeffBe * p;
        residualSum = residualSum + term53 * inner53;
        double term55 = coeffAS * coeffBf * (p * p * p) + 21.0 * coeffAT / Math.pow(t, 20) * (p * p * p * p);
        residualSum = residualSum + term55;
        return residualSum;
    }

    /**
     * Enthalpy form on reduced volume p and reduced temperature t for reducedTLimit < t < 1. It
     * adds to residualDerivativeTerm corrections scaled by powers of ratio58, which is 1 at
     * reducedTLimit and 0 at t = 1, so at the critical temperature the result equals
     * residualDerivativeTerm.
     */
    private double residualEntropy(double p, double t) {
        double residualSum = 0.0;
        double p3 = p * p * p;
        double p4 = p3 * p;
        double term57 = residualDerivativeTerm(p, t);
        residualSum = residualSum + term57;
        // Example: with reducedTLimit ≈ 0.9627, t = 0.98 gives ratio58 ≈ 0.02 / 0.0373 ≈ 0.536,
        // and its 31st power is negligible.
        double ratio58 = (1.0 - t) / (1.0 - reducedTLimit);
        double bracket59 = coeffCj * (2.0 * -ratio58 + 3.0 / (1.0 - reducedTLimit)) + coeffCk / p * (-ratio58 + 3.0 / (1.0 - reducedTLimit)) + coeffCl / p / p * (3.0 / (1.0 - reducedTLimit)) + coeffCm / p3 * (ratio58 + 3.0 / (1.0 - reducedTLimit)) + coeffCn / p4 * (2.0 * ratio58 + 3.0 / (1.0 - reducedTLimit));
        double term59 = ratio58 * ratio58 * bracket59;
        residualSum = residualSum + term59;
        double bracket60 = coeffCo * (3.0 * -ratio58 + 4.0 / (1.0 - reducedTLimit)) + coeffCp / p * (2.0 * -ratio58 + 4.0 / (1.0 - reducedTLimit)) + coeffCq / p / p * (-ratio58 + 4.0 / (1.0 - reducedTLimit)) + coeffCr / p3 * (4.0 / (1.0 - reducedTLimit)) + coeffCs / p4 * (ratio58 + 4.0 / (1.0 - reducedTLimit));
        double term60 = ratio58 * ratio58 * ratio58 * bracket60;
        residualSum = residualSum + term60;
        double bracket61 = coeffCt * (31.0 * ratio58 - 32.0 / (1.0 - reducedTLimit)) + coeffCu2 * p * (32.0 * ratio58 - 32.0 / (1.0 - reducedTLimit)) + coeffCv * p * p * (33.0 * ratio58 - 32.0 / (1.0 - reducedTLimit));
        double term61 = Math.pow(ratio58, 31.0) * bracket61;
        residualSum = residualSum - term61;
        return residualSum;
    }

    /**
     * Reduced vapor enthalpy from reduced pressure p and reduced temperature t. Besides returning
     * the reduced value it writes H in kJ/kg, so callers that only want the return still change H.
     */
    private double residualVolumeTerm(double p, double t) {
        double residualSum = 0.0;
        double term2 = coeffE * t + coeffF;
        residualSum = residualSum + term2;
        // exp6 is 1 at t = 1 and grows below the critical temperature; the powers up to exp6^54 in
        // the rational terms are built from it.
        double exp6 = Math.exp(expScale * (1.0 - t));
        double term6 = coeffH * t + coeffI - coeffK * Math.pow(t, 2.0) - 2.0 * coeffL * Math.pow(t, 3.0) - 3.0 * coeffM * Math.pow(t, 4.0);
        residualSum = residualSum + term6;

        // Each pressure power carries terms of the form (1 + n · expScale · t) · exp6^n, which
        // come from differentiating the exp6^n terms with respect to t.
        double corTerm1 = p * (coeffN * (1.0 + 13.0 * expScale * t) * Math.pow(exp6, 13.0) + coeffO * (1.0 + 3.0 * expScale * t) * Math.pow(exp6, 3.0));
        double corTerm2 = Math.pow(p, 2.0) * (coeffP * (1.0 + 18.0 * expScale * t) * Math.pow(exp6, 18.0) + coeffQ * (1.0 + 2.0 * expScale * t) * Math.pow(exp6, 2.0) + coeffR * (1.0 + expScale * t) * exp6);
        double corTerm3 = Math.pow(p, 3.0) * (coeffS * (1.0 + 18.0 * expScale * t) * Math.pow(exp6, 18.0) + coeffT * (1.0 + 10.0 * expScale * t) * Math.pow(exp6, 10.0));
        double corTerm4 = Math.pow(p, 4.0) * (coeffU * (1.0 + 25.0 * expScale * t) * Math.pow(exp6, 25.0) + coeffV * (1.0 + 14.0 * expScale * t) * Math.pow(exp6, 14.0));
        double corTerm5 = Math.pow(p, 5.0) * (coeffW * (1.0 + 32.0 * expScale * t) * Math.pow(exp6, 32.0) + coeffX * (1.0 + 28.0 * expScale * t) * Math.pow(exp6, 28.0) + coeffY * (1.0 + 24.0 * expScale * t) * Math.pow(exp6, 24.0));
        double correctionTerm14 = corTerm1 + corTerm2 + corTerm3 + corTerm4 + corTerm5;

        // quadraticTerm and its derivative linearTerm enter the term in p · (p /
        // quadraticTerm)^10, so that term is small while p stays below the quadraticTerm boundary.
        double quadraticApprox59 = quadraticTerm(t);
        double linearTerm59 = linearTerm(t);
        double expTermA = (1.0 + t * 10.0 * linearTerm59 / quadraticApprox59) * coeffFu;
        double expTermB = (1.0 + t * (linearTerm59 * 10.0 / quadraticApprox59 + expScale)) * coeffGu * exp6;
        double expTermC = (1.0 + t * (linearTerm59 * 10.0 / quadraticApprox59 + 2.0 * expScale)) * coeffIu * Math.pow(exp6, 2.0);
        double expTermD = (1.0 + t * (linearTerm59 * 10.0 / quadraticApprox59 + 3.0 * expScale)) * coeffJu * Math.pow(exp6, 3.0);
        double expTermE = (1.0 + t * (linearTerm59 * 10.0 / quadraticApprox59 + 4.0 * expScale)) * coeffKu * Math.pow(exp6, 4.0);
        double expTermF = (1.0 + t * (linearTerm59 * 10.0 / quadraticApprox59 + 5.0 * expScale)) * coeffLu * Math.pow(exp6, 5.0);
        double expTermG = (1.0 + t * (linearTerm59 * 10.0 / quadraticApprox59 + 6.0 * expScale)) * coeffNu * Math.pow(exp6, 6.0);

        // p^11 / quadraticTerm^10 is written as p · p^10 / quadraticApprox59^10; at p equal to the
        // boundary it reduces to p times the bracket.
        double finalTerm59 = p * Math.pow(p, 10.0) / Math.pow(quadraticApprox59, 10.0) * (expTermA + expTermB + expTermC + expTermD + expTermE + expTermF + expTermG);

        // Each denominator starts with 1 / p^n, so as p approaches 0 the ratios ratio63, ratio64
        // and ratio65 approach 0 and only the polynomial part remains.
        double denom62 = 1.0 / Math.pow(p, 4.0) + coeffQu * Math.pow(exp6, 14.0);
        double exponentialTerm63 = expScale * t * (14.0 * coeffQu * Math.pow(exp6, 14.0));
        double numer63 = coeffZ * (1.0 + 12.0 * expScale * t - exponentialTerm63 / denom62) * Math.pow(exp6, 12.0) + coeffAu * (1.0 + 11.0 * expScale * t - exponentialTerm63 / denom62) * Math.pow(exp6, 11.0);
        double ratio63 = numer63 / denom62;
        double denom64 = 1.0 / Math.pow(p, 5.0) + coeffRu * Math.pow(exp6, 19.0);
        double exponentialTerm64 = expScale * t * (19.0 * coeffRu * Math.pow(exp6, 19.0));
        double numer64 = coeffBu * (1.0 + 24.0 * expScale * t - exponentialTerm64 / denom64) * Math.pow(exp6, 24.0) + coeffCu * (1.0 + 18.0 * expScale * t - exponentialTerm64 / denom64) * Math.pow(exp6, 18.0);
        double ratio64 = numer64 / denom64;
        double denom65 = 1.0 / Math.pow(p, 6.0) + coeffWu * Math.pow(exp6, 54.0) + coeffXu * Math.pow(exp6, 27.0);
        double exponentialTerm65 = expScale * t * (54.0 * coeffWu * Math.pow(exp6, 54.0) + 27.0 * coeffXu * Math.pow(exp6, 27.0));
        double numer65 = coeffDu * (1.0 + 24.0 * expScale * t - exponentialTerm65 / denom65) * Math.pow(exp6, 24.0) + coeffEu * (1.0 + 14.0 * expScale * t - exponentialTerm65 / denom65) * Math.pow(exp6, 14.0);
        double ratio65 = numer65 / denom65;
        double totalCorrection66 = ratio63 + ratio64 + ratio65;

        residualSum = residualSum - correctionTerm14;
        residualSum = residualSum - totalCorrection66;
        residualSum = residualSum + finalTerm59;

        // Side effect: H is updated here in kJ/kg using the PC * VC * 100 factor.
        H = residualSum * PC * VC * 100.0;
        return residualSum;
    }

    /**
     * Enthalpy form on reduced volume p and reduced temperature t, used after a pVDI solve. It is
     * a polynomial in 1/p with log(p) terms and powers of (t - 1), so p must be positive.
     */
    private double residualDerivativeTerm(double p, double t) {
        double residualSum = 0.0;
        residualSum = residualSum + coeffF + coeffBg;
        residualSum = residualSum - coeffBU;
        double p3 = p * p * p;
        double p4 = p3 * p;
        double p5 = p4 * p;
        double p6 = p5 * p;
        // term92 and term93 are the parts independent of (t - 1); term98, term99 and term101
        // multiply the first, second and third powers of (t - 1).
        double term92 = -coeffBs;
        term92 = term92 + 2.0 * coeffBi / p + 3.0 * coeffBj / p / p + 4.0 * coeffBk / p3 + 5.0 * coeffBl / p4 + 6.0 * coeffBm / p5;
        term92 = term92 + 7.0 * coeffBn / p6 + 8.0 * coeffBo / p / p6 + 9.0 * coeffBp / p4 / p4 + 10.0 * coeffBq / p3 / p6 + 11.0 * coeffBr / p5 / p5;
        term92 = term92 + coeffBs * Math.log(p);
        residualSum = residualSum + term92;
        double term93 = coeffBt * p + coeffBu2 / p + coeffBv / p / p + coeffBw / p3 + coeffBx / p4 + coeffBy / p5;
        term93 = term93 + coeffBz * Math.log(p);
        residualSum = residualSum - term93;
        double term98 = -coeffBz - coeffBU;
        term98 = term98 - coeffBt * p + coeffBu2 / p + 2.0 * coeffBv / p / p + 3.0 * coeffBw / p3 + 4.0 * coeffBx / p4 + 5.0 * coeffBy / p5;
        term98 = term98 - 2.0 * coeffBA * p - 2.0 * coeffBB / p - 2.0 * coeffBC / p / p - 2.0 * coeffBD / p3 - 2.0 * coeffBE / p4 - 2.0 * coeffBF / p5;
        term98 = term98 - 2.0 * coeffBG / p6 - 2.0 * coeffBH * Math.log(p);
        // At t = 1 the factors (t - 1), (t - 1)² and (t - 1)³ remove term98, term99 and term101.
        term98 = term98 * (t - 1.0);
        residualSum = residualSum + term98;
        double term99 = -coeffBH - 2.0 * coeffBA * p + coeffBC / p / p + 2.0 * coeffBD / p3 + 3.0 * coeffBE / p4 + 4.0 * coeffBF / p5;
        term99 = term99 + 5.0 * coeffBG / p6 - coeffBH * Math.log(p);
        double term100 = -(3.0 * coeffBI * p) - 3.0 * coeffBJ / p - 3.0 * coeffBK / p / p;
        term100 = term100 - 3.0 * coeffBL / p3 - 3.0 * coeffBM / p4 - 3.0 * coeffBN / p5;
        term100 = term100 - 3.0 * coeffBO / p6 - 3.0 * coeffBP / p / p6 - 3.0 * coeffBQ / p4 / p4 - 3.0 * coeffBR * Math.log(p);
        term99 = term99 + term100;
        term99 = term99 * ((t - 1.0) * (t - 1.0));
        residualSum = residualSum + term99;
        double term101 = -coeffBR - 3.0 * coeffBI * p - coeffBJ / p + coeffBL / p3 + 2.0 * coeffBM / p4 + 3.0 * coeffBN / p5 + 4.0 * coeffBO / p6 + 5.0 * coeffBP / p / p6 + 6.0 * coeffBQ / p4 / p4 - 2.0 * coeffBR * Math.log(p);
        term101 = term101 * ((t - 1.0) * (t - 1.0) * (t - 1.0));
        residualSum = residualSum + term101;
        // The t^-22, t^-23 and p^6 terms do not vanish at t = 1 and carry the main temperature
        // dependence near the critical point.
        double term102 = (23.0 * coeffBS + 28.0 * coeffBT / p5) / Math.pow(t, 22);
        double term103 = -(24.0 * coeffBS + 29.0 * coeffBT / p5) / Math.pow(t, 23);
        double term88 = -(3.0 * coeffBV / t / t) - 2.0 * coeffBW / t / t / t - coeffBX / t / t / t / t + coeffBZ / Math.pow(t, 6);
        term88 = p6 * term88;
        residualSum = residualSum + (term102 + term103 + term88);
        // The polynomial in (t - 1) subtracts a pure temperature function; at t = 1 only coeffCa
        // remains.
        double polynomial = coeffCa + coeffCb * (t + 1.0) * (t - 1.0) + coeffCc * (t * 2.0 + 1.0) * Math.pow(t - 1.0, 2);
        polynomial = polynomial + coeffCd * (3.0 * t + 1.0) * Math.pow(t - 1.0, 3) + coeffCe * (4.0 * t + 1.0) * Math.pow(t - 1.0, 4);
        polynomial = polynomial + coeffCf * (5.0 * t + 1.0) * Math.pow(t - 1.0, 5) + coeffCg * (6.0 * t + 1.0) * Math.pow(t - 1.0, 6);
        polynomial = polynomial + coeffCh * (7.0 * t + 1.0) * Math.pow(t - 1.0, 7) + coeffCi * (8.0 * t + 1.0) * Math.pow(t - 1.0, 8);
        residualSum = residualSum - polynomial;

        return residualSum;
    }

    /**
     * Temperature in K that gives enthalpy h at pressure p; it also sets xx to the quality found.
     * It first locates h relative to the saturated liquid and vapor enthalpies at p, then either
     * returns the saturation temperature or bisects over temperature on the liquid or vapor side.
     */
    public final double inv_hp_T(double h, double p) {
        // Pressures above 1000 bar show a dialog and return -999.
        if (!(p <= 1000 | p <= 0)) {
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("press_hors_lim"));
            return -999;
        }
        double T;
        // Above PC the search pivots on TC instead of a saturation temperature.
        if (p <= PC) {
            T = Tsat_exact(p);
        } else {
            T = TC;
        }
        double psatEstimate = psat_T(T, 0.0);
        // If psat at the found temperature is within 0.1 % of p, p itself is used so the later
        // calls fall into the two-phase band of enthalpyAtDensity.
        double relativeError = Math.abs((p - psatEstimate) / p);
        if (relativeError < 0.001) {
            psatEstimate = p;
        }
        double hCondEstimate = 0.0;
        double hVapEstimate = 0.0;
        // Quality 1.0 gives the saturated-vapor end and 0.0 the liquid end, despite the variable
        // names; above PC both hold the enthalpy at TC.
        if (p <= PC) {
            hCondEstimate = enthalpyAtDensity(psatEstimate, T, 1.0);
            hVapEstimate = enthalpyAtDensity(psatEstimate, T, 0.0);
        } else {
            hCondEstimate = enthalpyAtDensity(p, T, 1.0);
            hVapEstimate = hCondEstimate;
        }
        // h at or above the saturated vapor enthalpy: the upper bound is the enthalpy at 1073.15 K
        // at the same pressure, beyond which the input is rejected.
        if (h >= hCondEstimate) {
            double hVapMax = enthalpyAtDensity(psatEstimate, 1073.15, 1.0);
            if (h <= hVapMax) {
                xx = 1.0;
                // xx is set to 1 first because the hVDI branch of f_dicho reads the xx field on
                // every evaluation.
                double tempCand = NumericUtils.solveBisection(this, h, p, "hVDI", T, 1073.15, 0.001);
                return tempCand;
            }
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("enth_trop_grande"));
            return -999;
        } else if (h >= hVapEstimate) {
            // Lever rule: with liquid 400, vapor 2700 and h = 1550, xx = 1150 / 2300 = 0.5 and the
            // saturation temperature is returned.
            xx = (h - hVapEstimate) / (hCondEstimate - hVapEstimate);
            return T;
        } else {
            // Below the saturated liquid the lowest accepted enthalpy is at 273.15 K; the liquid
            // bisection uses the tighter tolerance 1e-5.
            double hLiqMin = enthalpyAtDensity(psatEstimate, 273.15, 0.0);
            if (h >= hLiqMin) {
                xx = 0.0;
                double tempCand = NumericUtils.solveBisection(this, h, p, "hVDI", 273.15, T, 0.00001);
                return tempCand;
            }
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("enth_trop_petite"));
            return -999;
        }
    }

    /**
     * Pressure in bar that gives enthalpy h at temperature T, with xx set to the quality. The
     * method branches on the reduced temperature: up to reducedTLimit and up to TC it compares h
     * with the saturated enthalpies at psat, and above TC it searches on either side of the
     * quadraticTerm pressure.
     */
    public final double inv_hT_p(double h, double T) {
        if (!(T <= 1073.15 && T >= 273.15)) {
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("temp_hors_lim"));
            return -999;
        }
        // Saturation pressure at T; it becomes a solver bound and the return value in the
        // two-phase case.
        double currentPsat = psat_T(T, 0.0);
        double tScaled = T / TC;
        // Below reducedTLimit the saturated vapor enthalpy is compared first, with a 0.1 % snap so
        // that a value at saturation counts as saturated.
        if (tScaled <= reducedTLimit) {
            double hCondEstimate = enthalpyAtDensity(currentPsat, T, 1.0);
            // Relative tolerance |h - hsat| / |h|; h = 0 would divide by zero.
            double tolerance = Math.abs((h - hCondEstimate) / h);
            if (tolerance < 0.001) {
                hCondEstimate = h;
            }
            if (h > hCondEstimate) {
                // The enthalpy at 1e-6 bar is the highest vapor enthalpy at this T, which makes it
                // the upper acceptance limit.
                double hVapHighLimit = enthalpyAtDensity(1.E-6, T, 1.0);
                if (h <= hVapHighLimit) {
                    xx = 1.0;
                    // Searches pressure between 1e-6 bar and psat for superheated vapor.
                    return NumericUtils.solveGeometric(this, h, T, "hVDI", 1.E-6, currentPsat, 0.0001);
                } else {
                    JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("enth_trop_grande"));
                    return -999;
                }
            } else {
                double hVapEstimate = enthalpyAtDensity(currentPsat, T, 0.0);
                double tolerance2 = Math.abs((h - hVapEstimate) / h);
                if (tolerance2 < 0.001) {
                    hVapEstimate = h;
                }
                if (h >= hVapEstimate) {
                    // Same lever rule as inv_hp_T, returning the saturation pressure instead of a
                    // temperature.
                    xx = (h - hVapEstimate) / (hCondEstimate - hVapEstimate);
                    return currentPsat;
                } else {
                    double hLiqMin = enthalpyAtDensity(1000.0, T, 0.0);
                    if (h >= hLiqMin) {
                        // A dialog warns that the result lies in the compressed-liquid zone before
                        // solving between psat and 1000 bar.
                        JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("inv_zone_liq"));
                        xx = 0.0;
                        return NumericUtils.solveGeometric(this, h, T, "hVDI", currentPsat, 1000.0, 0.0001);
                    } else {
                        JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("enth_trop_petite"));
                        return -999;
                    }
                }
            }
        } else if (tScaled <= 1.0) {
            // Between reducedTLimit and TC there is no snap; the liquid and vapor ends at psat
            // bound the two-phase interval directly.
            double hVapEstimate = enthalpyAtDensity(currentPsat, T, 0.0);
            double hCondEstimate = enthalpyAtDensity(currentPsat, T, 1.0);
            if (h < hVapEstimate) {
                double hLiqMin = enthalpyAtDensity(1000.0, T, 0.0);
                if (h >= hLiqMin) {
                    JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("inv_zone_liq"));
                    xx = 0.0;
                    return NumericUtils.solveGeometric(this, h, T, "hVDI", currentPsat, 1000.0, 0.0001);
                } else {
                    JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("enth_trop_petite"));
                    return -999;
                }
            } else if (h >= hVapEstimate && h <= hCondEstimate) {
                xx = (h - hVapEstimate) / (hCondEstimate - hVapEstimate);
                return currentPsat;
            } else {
                // The vapor search stops at the quadraticTerm pressure, the boundary used by
                // enthalpyAtDensity's vapor side in this range.
                double pHighEstimate = quadraticTerm(tScaled) * PC;
                xx = 1.0;
                return NumericUtils.solveGeometric(this, h, T, "hVDI", 1.E-6, pHighEstimate, 0.0001);
            }
        } else {
            // Above TC the quadraticTerm pressure splits the range so that each solve stays on one
            // side of where enthalpyAtDensity switches between the explicit and solved forms.
            double pHighEstimate = quadraticTerm(tScaled) * PC;
            double hLiqCheck = enthalpyAtDensity(pHighEstimate, T, 1.0);
            double hVapLowLimit = enthalpyAtDensity(1.E-6, T, 1.0);
            if (h <= hVapLowLimit) {
                xx = 1.0;
                // h above the enthalpy at the boundary is searched at lower pressures, otherwise
                // from the boundary up to 1000 bar.
                if (h > hLiqCheck) {
                    return NumericUtils.solveGeometric(this, h, T, "hVDI", 1.E-6, pHighEstimate, 0.0001);
                } else {
                    return NumericUtils.solveGeometric(this, h, T, "hVDI", pHighEstimate, 1000.0, 0.0001);
                }
            } else {
                JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("enth_trop_grande"));
                return -999;
            }
        }
    }

    /**
     * Temperature that gives specific entropy s at pressure p, following the same steps as
     * inv_hp_T with specificEntropy in place of the enthalpy; xx is set to the quality found.
     */
    public final double inv_sp_T(double s, double p) {
        if (!(p <= 1000 | p <= 0)) {
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("press_hors_lim"));
            return -999;
        }
        double T;
        if (p <= PC) {
            T = Tsat_exact(p);
        } else {
            T = TC;
        }
        // Snapping psat to p within 0.1 % keeps the saturated entropies inside the two-phase band
        // of specificEntropy.
        double psatEstimate = psat_T(T, 0.0);
        double relativeError = Math.abs((p - psatEstimate) / p);
        if (relativeError < 0.001) {
            psatEstimate = p;
        }
        // Quality 1.0 gives the saturated-vapor entropy; s at or above it is solved on the vapor
        // side up to 1073.15 K.
        double sCond = specificEntropy(psatEstimate, T, 1.0);
        if (s >= sCond) {
            double sVap = specificEntropy(psatEstimate, 1073.15, 1.0);
            if (s <= sVap) {
                xx = 1.0;
                double tempCand = NumericUtils.solveBisection(this, s, p, "sVDI", T, 1073.15, 0.0001);
                return tempCand;
            } else {
                JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("entr_trop_grande"));
                return -999;
            }
        }
        double sVapEstimate = specificEntropy(psatEstimate, T, 0.0);
        // sVapEstimate is the quality-0 end, so s between the two ends gives the lever-rule
        // quality at the saturation temperature.
        if (s >= sVapEstimate) {
            xx = (s - sVapEstimate) / (sCond - sVapEstimate);
            return T;
        } else {
            double sVapAux = specificEntropy(psatEstimate, 273.15, 0.0);
            if (s >= sVapAux) {
                xx = 0.0;
                // The liquid bisection tolerance is relative, s × 1e-6.
                double tempCand = NumericUtils.solveBisection(this, s, p, "sVDI", 273.15, T, s * 0.000001);
                return tempCand;
            } else {
                JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("entr_trop_petite"));
                return -999;
            }
        }
    }

    /**
     * Pressure that gives entropy s at temperature T, mirroring inv_hT_p with specificEntropy; the
     * only addition is a direct volume solve on the dense side between reducedTLimit and TC.
     */
    public final double inv_sT_p(double s, double T) {
        if (!(T <= 1073.15 && T >= 273.15)) {
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("temp_hors_lim"));
            return -999;
        }
        double currentPsat = psat_T(T, 0.0);
        double tScaled = T / TC;
        if (tScaled <= reducedTLimit) {
            double sCond = specificEntropy(currentPsat, T, 1.0);
            double tolerance = Math.abs((s - sCond) / s);
            if (tolerance < 0.001) {
                sCond = s;
            }
            if (s > sCond) {
                double sVapHigh = specificEntropy(1.E-6, T, 1.0);
                if (s <= sVapHigh) {
                    xx = 1.0;
                    return NumericUtils.solveGeometric(this, s, T, "sVDI", 1.E-6, currentPsat, 0.0001);
                } else {
                    JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("entr_trop_grande"));
                    return -999;
                }
            } else {
                double sLiqEstimate = specificEntropy(currentPsat, T, 0.0);
                double tolerance2 = Math.abs((s - sLiqEstimate) / s);
                if (tolerance2 < 0.001) {
                    sLiqEstimate = s;
                }
                if (s >= sLiqEstimate) {
                    xx = (s - sLiqEstimate) / (sCond - sLiqEstimate);
                    return currentPsat;
                } else {
                    double sLiqAux = specificEntropy(1000.0, T, 0.0);
                    if (s >= sLiqAux) {
                        JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("inv_zone_liq"));
                        xx = 0.0;
                        return NumericUtils.solveGeometric(this, s, T, "sVDI", currentPsat, 1000.0, 0.0001);
                    } else {
                        JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("entr_trop_petite"));
                        return -999;
                    }
                }
            }
        } else if (tScaled <= 1.0) {
            double sLiqEstimate = specificEntropy(currentPsat, T, 0.0);
            double sCond = specificEntropy(currentPsat, T, 1.0);
            if (s < sLiqEstimate) {
                double sLiqAux = specificEntropy(1000.0, T, 0.0);
                if (s >= sLiqAux) {
                    JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("inv_zone_liq"));
                    xx = 0.0;
                    return NumericUtils.solveGeometric(this, s, T, "sVDI", currentPsat, 1000.0, 0.0001);
                } else {
                    JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("entr_trop_petite"));
                    return -999;
                }
            } else if (s >= sLiqEstimate && s <= sCond) {
                xx = (s - sLiqEstimate) / (sCond - sLiqEstimate);
                return currentPsat;
            } else {
                double pHighEstimate = quadraticTerm(tScaled) * PC;
                double sLiqHigh = specificEntropy(pHighEstimate, T, 1.0);
                if (s > sLiqHigh) {
                    xx = 1.0;
                    return NumericUtils.solveGeometric(this, s, T, "sVDI", 1.E-6, pHighEstimate, 0.0001);
                } else {
                    // s is divided by PC * VC * 100 / TC ≈ 0.10833 to reach reduced units, then
                    // the reduced volume with that sVDI3 entropy is found between 0.00499 / VC and
                    // 0.00881 / VC.
                    double dAux = NumericUtils.solveGeometric(this, s / 100.0 / PC / VC * TC, tScaled, "sVDI3", 0.00499 / VC, 0.008810 / VC, 0.0001);
                    xx = 1.0;
                    // The pressure is read back from the solved volume through residualVolumeTermB
                    // times PC, not by solving on pressure.
                    return residualVolumeTermB(dAux, tScaled) * PC;
                }
            }
        } else {
            double pHighEstimate = quadraticTerm(tScaled) * PC;
            double sLiqHigh = specificEntropy(pHighEstimate, T, 1.0);
            double sVapHigh = specificEntropy(1.E-6, T, 1.0);
            if (s <= sVapHigh) {
                xx = 1.0;
                if (s > sLiqHigh) {
                    return NumericUtils.solveGeometric(this, s, T, "sVDI", 1.E-6, pHighEstimate, 0.0001);
                } else {
                    return NumericUtils.solveGeometric(this, s, T, "sVDI", pHighEstimate, 1000.0, 0.0001);
                }
            } else {
                JOptionPane.showMessageDialog(NumericUtils.mainFrame, resInt_fr.getString("entr_trop_grande"));
                return -999;
            }
        }
    }

    /**
     * Pressure that gives volume v at temperature T, following the same temperature regimes as
     * inv_hT_p with specificVolume; xx is set to the quality found.
     */
    public final double inv_vT_p(double v, double T) {
        if (!(T <= 1073.15 && T >= 273.15)) {
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, resIntTh_fr.getString("temp_hors_lim"));
            return -999;
        }
        double currentPsat = psat_T(T, 0.0);
        double tScaled = T / TC;
        // Below reducedTLimit, volumes within 0.1 % of a saturated volume are snapped to it so
        // they count as saturated.
        if (tScaled <= reducedTLimit) {
            double vCond = specificVolume(currentPsat, T, 1.0);
            double tolerance = Math.abs((v - vCond) / v);
            if (tolerance < 0.001) {
                vCond = v;
            }
            if (v > vCond) {
                double vVapHigh = specificVolume(1.E-6, T, 1.0);
                if (v <= vVapHigh) {
                    xx = 1.0;
                    return NumericUtils.solveGeometric(this, v, T, "VVDI", 1.E-6, currentPsat, 0.0001);
                } else {
                    JOptionPane.showMessageDialog(NumericUtils.mainFrame, resIntTh_fr.getString("vol_trop_grand"));
                    return -999;
                }
            } else {
                double vLiquid = specificVolume(currentPsat, T, 0.0);
                double tolerance2 = Math.abs((v - vLiquid) / v);
                if (tolerance2 < 0.001) {
                    vLiquid = v;
                }
                if (v >= vLiquid) {
                    xx = (v - vLiquid) / (vCond - vLiquid);
                    return currentPsat;
                } else {
                    double vLiquidMin = specificVolume(1000.0, T, 0.0);
                    if (v >= vLiquidMin) {
                        JOptionPane.showMessageDialog(NumericUtils.mainFrame, resIntTh_fr.getString("inv_zone_liq"));
                        xx = 0.0;
                        return NumericUtils.solveGeometric(this, v, T, "VVDI", currentPsat, 1000.0, 0.0001);
                    } else {
                        JOptionPane.showMessageDialog(NumericUtils.mainFrame, resIntTh_fr.getString("vol_trop_petit"));
                        return -999;
                    }
                }
            }
        } else if (tScaled <= 1.0) {
            double vLiquidPsat = specificVolume(currentPsat, T, 0.0);
            double vCondPsat = specificVolume(currentPsat, T, 1.0);
            if (v < vLiquidPsat) {
                double vLiquidMin = specificVolume(1000.0, T, 0.0);
                if (v >= vLiquidMin) {
                    JOptionPane.showMessageDialog(NumericUtils.mainFrame, resIntTh_fr.getString("inv_zone_liq"));
                    xx = 0.0;
                    return NumericUtils.solveGeometric(this, v, T, "VVDI", currentPsat, 1000.0, 0.0001);
                } else {
                    JOptionPane.showMessageDialog(NumericUtils.mainFrame, resIntTh_fr.getString("vol_trop_petit"));
                    return -999;
                }
            } else if (v >= vLiquidPsat && v <= vCondPsat) {
                xx = (v - vLiquidPsat) / (vCondPsat - vLiquidPsat);
                return currentPsat;
            } else {
                xx = 1.0;
                return NumericUtils.solveGeometric(this, v, T, "VVDI", 1.E-6, currentPsat, 0.0001);
            }
        } else {
            // Above TC the volume at the quadraticTerm pressure splits the search into a
            // low-pressure and a high-pressure side.
            double pHighEstimate = quadraticTerm(tScaled) * PC;
            double vSaturated = specificVolume(pHighEstimate, T, 1.0);
            double vVapor = specificVolume(1.E-6, T, 1.0);
            if (v <= vVapor) {
                xx = 1.0;
                if (v > vSaturated) {
                    return NumericUtils.solveGeometric(this, v, T, "VVDI", 1.E-6, pHighEstimate, 0.0001);
                } else {
                    return NumericUtils.solveGeometric(this, v, T, "VVDI", pHighEstimate, 1000.0, 0.0001);
                }
            } else {
                JOptionPane.showMessageDialog(NumericUtils.mainFrame, resIntTh_fr.getString("vol_trop_grand"));
                return -999;
            }
        }
    }

    /**
     * Temperature for pressure p and volume v. Above PC it compares v with the volume at TC;
     * otherwise it compares v with the saturated volumes at Tsat_exact(p) and returns the
     * saturation temperature with the lever-rule quality in xx for two-phase input.
     */
    public final double inv_Pv_T(double p, double v) {
        V_sat(TC);
        // The bisection tolerance is relative to v, 1e-5 × v.
        double vTolerance = v * 0.00001;
        // Above PC, volumes larger than the vapor volume at TC are searched above TC, smaller ones
        // between T0 and TC on the liquid form.
        if (p > PC) {
            if (v > specificVolume(p, TC, 1.0)) {
                // The upper temperature bound scales with p · v · M / $R, multiplied by 120 and
                // capped at Tmaxi.
                double tMax = p * v / $R * 120.0 * M;
                if (tMax > Tmaxi) {
                    tMax = Tmaxi;
                }
                // Diagnostic output written to standard output on each call.
                System.out.println(" P " + p + " v " + v + " Tmax :" + tMax);
                return NumericUtils.solveBisection(this, v, p, "VVDI", TC, tMax, vTolerance);
            } else {
                // VlVDI evaluates the volume at quality 0, so the search uses the liquid end of
                // the two-phase band.
                return NumericUtils.solveBisection(this, v, p, "VlVDI", T0, TC, vTolerance);
            }
        } else {
            // Below PC the saturation temperature and the two saturated volumes at it decide the
            // region.
            double tSaturation = Tsat_exact(p);
            double vSaturationLiquid = V_sat_liq(tSaturation);
            V_sat_liq(TC);
            double vSaturationVapor = V_sat(tSaturation);
            System.out.println(" P " + p + " v " + v + " $v0l :" + vSaturationLiquid + " $v0 " + vSaturationVapor);
            // v above the saturated vapor volume is superheated and is searched from the
            // saturation temperature up to the capped estimate.
            if (v > vSaturationVapor) {
                double tMax = p * v / $R * 120.0 * M;
                if (tMax > Tmaxi) {
                    tMax = Tmaxi;
                }
                System.out.println(" P " + p + " v " + v + " Tmax :" + tMax + " Tsat " + tSaturation);
                return NumericUtils.solveBisection(this, v, p, "VVDI", tSaturation, tMax, vTolerance);
            } else if (v <= vSaturationVapor && v >= vSaturationLiquid) {
                // Example: vL = 0.001, vV = 0.2 and v = 0.1005 give xx = 0.0995 / 0.199 = 0.5.
                xx = (v - vSaturationLiquid) / (vSaturationVapor - vSaturationLiquid);
                System.out.println(" P " + p + " v " + v + " xx :" + xx + " Tsat " + tSaturation);
                return tSaturation;
            } else {
                // Volumes below the saturated liquid are searched between T0 and the saturation
                // temperature.
                return NumericUtils.solveBisection(this, v, p, "VlVDI", T0, tSaturation, vTolerance);
            }
        }
    }

    /**
     * Temperature for internal energy u and volume v. It writes xx and, in the saturated branches,
     * the T and P fields. The saturated volumes at T0 and TC split v into a vapor-or-two-phase
     * range, a range between the liquid volume at T0 and the critical volume, and everything else,
     * which is rejected.
     */
    public final double inv_uv_T(double u, double v) {
        V_sat(T0);
        // vSatCritical is the volume at TC, the largest volume for which the second branch
        // applies.
        double vSatCritical = V_sat(TC);
        double vSatLiquidMin = V_sat_liq(T0);
        V_sat_liq(TC);
        double vTolerance = v * 0.00001;
        // For v above the critical volume, tAux is the temperature whose saturated vapor volume
        // equals v; the 1.0 passed as pressure is not read by the Vsat branch.
        if (v > vSatCritical) {
            double tAux = NumericUtils.solveBisection(this, v, 1.0, "Vsat", T0, TC, vTolerance);
            double pAux = psat_T(tAux, 0.0);
            double uAux = internalEnergy(pAux, tAux, 1.0);
            // If the saturated vapor at tAux has less energy than u, the state lies beyond
            // saturation and is searched over Tmini..Tmaxi with quality 1.
            if (uAux < u) {
                xx = 1.0;
                double tauxFinal = NumericUtils.solveBisectionDefault(this, u, v, "uVDI", Tmini, Tmaxi);
                return tauxFinal;
            }
            // Stores the targets where the Xusat branch of f_dicho reads them; they must be set
            // before the bisection starts.
            this.coeffB = u;
            this.coeffD = v;
            // Finds the temperature between T0 and tAux where u and v give the same quality.
            T = NumericUtils.solveBisection(this, 0.0, 1.0, "Xusat", T0, tAux, 0.0000001);
            double vAuxLiquid = V_sat_liq(T);
            double v0 = V_sat(T);
            // With T known, the quality comes from the volumes and the pressure from psat_T.
            xx = (v - vAuxLiquid) / (v0 - vAuxLiquid);
            P = psat_T(T, 0.0);
            return T;
        } else if (v < vSatCritical && v > vSatLiquidMin) {
            double pAux = PC;
            double tAux = TC;
            double uAux = internalEnergy(pAux, tAux, 1.0);
            if (u > uAux) {
                xx = 1.0;
                double t = NumericUtils.solveBisectionDefault(this, u, v, "uVDI", TC, 1073.15);
                return t;
            } else {
                xx = 0.0;
                // In the liquid case the temperature comes from the saturated-liquid volume alone,
                // so u does not enter the result; a dialog reports this zone.
                T = NumericUtils.solveBisection(this, v, 1.0, "Vsatliq", T0, TC, vTolerance);
                V_sat_liq(T);
                P = psat_T(T, 0.0);
                JOptionPane.showMessageDialog(NumericUtils.mainFrame, resIntTh_fr.getString("mess_117"));
                return T;
            }
        } else {
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, resIntTh_fr.getString("mess_122"));
            return -999;
        }
    }

    /**
     * Temperature for entropy s and volume v, built exactly like inv_uv_T with specificEntropy;
     * the target s goes into coeffC and v into coeffD for the Xssat search.
     */
    public final double inv_sv_T(double s, double v) {
        double tAux = 0.0, pAux = 0.0, sAux = 0.0;

        V_sat(T0);
        double vSatCritical = V_sat(TC);
        double vSatLiquidMin = V_sat_liq(T0);
        V_sat_liq(TC);
        double vTolerance = v * 0.00001;
        if (v > vSatCritical) {
            // Temperature whose saturated vapor volume equals v, used as the upper bound of the
            // two-phase search.
            tAux = NumericUtils.solveBisection(this, v, 1.0, "Vsat", T0, TC, vTolerance);
            pAux = psat_T(tAux, 0.0);
            sAux = specificEntropy(pAux, tAux, 1.0);
            if (sAux < s) {
                xx = 1.0;
                tAux = NumericUtils.solveBisectionDefault(this, s, v, "sVDI", Tmini, Tmaxi);
                return tAux;
            } else {
                this.coeffC = s;
                this.coeffD = v;
                // Finds the temperature where s and v give the same quality, with tolerance 1e-5.
                T = NumericUtils.solveBisection(this, 0.0, 1.0, "Xssat", T0, tAux, 0.00001);
                double vAuxLiquid = V_sat_liq(T);
                double v0 = V_sat(T);
                xx = (v - vAuxLiquid) / (v0 - vAuxLiquid);
                P = psat_T(T, 0.0);
                return T;
            }
        } else if (v < vSatCritical && v > vSatLiquidMin) {
            pAux = PC;
            tAux = TC;
            sAux = specificEntropy(pAux, tAux, 1.0);
            if (s > sAux) {
                xx = 1.0;
                tAux = NumericUtils.solveBisectionDefault(this, s, v, "sVDI", TC, 1073.15);
                return tAux;
            } else {
                xx = 0.0;
                T = NumericUtils.solveBisection(this, v, 1.0, "Vsatliq", T0, TC, vTolerance);
                V_sat_liq(T);
                P = psat_T(T, 0.0);
                JOptionPane.showMessageDialog(NumericUtils.mainFrame, resIntTh_fr.getString("mess_117"));
                return T;
            }
        } else {
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, resIntTh_fr.getString("mess_122"));
            return -999;
        }
    }

    /**
     * Reduced pressure as a function of reduced volume p and reduced temperature t; the pVDI
     * solves invert it to find a volume, and inv_sT_p multiplies it by PC to get bar. The terms
     * are powers of 1/p multiplied by powers of (t - 1), plus the p^5 terms and the t^-23 term.
     */
    private double residualVolumeTermB(double p, double t) {
        double residualSum = 0.0;
        double p3 = p * p * p;
        double p4 = p3 * p;
        double p5 = p4 * p;
        double p6 = p5 * p;
        // term62 is the part that stays at t = 1; term67, term72 and term75 vanish there.
        double term62 = -coeffBh + coeffBi / p / p + 2.0 * coeffBj / p3 + 3.0 * coeffBk / p4 + 4.0 * coeffBl / p5 + 5.0 * coeffBm / p6;
        term62 = term62 + 6.0 * coeffBn / p4 / p3 + 7.0 * coeffBo / p4 / p4 + 8.0 * coeffBp / p4 / p5 + 9.0 * coeffBq / p5 / p5 + 10.0 * coeffBr / p5 / p6 - coeffBs / p;
        residualSum = residualSum + term62;
        double term67 = -coeffBt + coeffBu2 / p / p + 2.0 * coeffBv / p3 + 3.0 * coeffBw / p4 + 4.0 * coeffBx / p5 + 5.0 * coeffBy / p6 - coeffBz / p;
        term67 = term67 * (t - 1.0);
        residualSum = residualSum + term67;
        double term72 = -coeffBA + coeffBB / p / p + 2.0 * coeffBC / p3 + 3.0 * coeffBD / p4 + 4.0 * coeffBE / p5 + 5.0 * coeffBF / p6;
        term72 = term72 + 6.0 * coeffBG / p4 / p3 - coeffBH / p;
        term72 = term72 * ((t - 1.0) * (t - 1.0));
        residualSum = residualSum + term72;
        double term75 = -coeffBI + coeffBJ / p / p + 2.0 * coeffBK / p3 + 3.0 * coeffBL / p4 + 4.0 * coeffBM / p5 + 5.0 * coeffBN / p6;
        term75 = term75 + 6.0 * coeffBO / p3 / p4 + 7.0 * coeffBP / p4 / p4 + 8.0 * coeffBQ / p4 / p5 - coeffBR / p;
        term75 = term75 * ((t - 1.0) * (t - 1.0) * (t - 1.0));
        residualSum = residualSum + term75;
        // These terms carry explicit negative powers of t and do not vanish at t = 1 through the
        // (t - 1) powers alone.
        double term80 = 5.0 * coeffBT / p6 / Math.pow(t, 23) * (t - 1.0);
        term80 = term80 - p5 * 6.0 * (coeffBV / t / t + coeffBW / t / t / t + coeffBX / t / t / t / t + coeffBY / t / t / t / t / t + coeffBZ / t / t / t / t / t / t);
        residualSum = residualSum + term80;
        return residualSum;
    }

    /**
     * Band version of residualVolumeTermB for reducedTLimit < t < 1: it adds corrections in
     * ratio93 = (1 - t)/(1 - reducedTLimit). At t = 1 ratio93 is 0 and the result equals
     * residualVolumeTermB.
     */
    private double residualPressureDerivative(double p, double t) {
        double residualSum = 0.0;
        double p3 = p * p * p;
        double p4 = p3 * p;
        double p5 = p4 * p;
        double term92 = residualVolumeTermB(p, t);
        residualSum = residualSum + term92;
        // Example: t = 0.98 gives ratio93 ≈ 0.536, cubed ≈ 0.154 and to the fourth ≈ 0.083, while
        // the 32nd power is negligible.
        double ratio93 = (1.0 - t) / (1.0 - reducedTLimit);
        double cubic94 = ratio93 * ratio93 * ratio93;
        double bracket94 = coeffCk / p / p + 2.0 * coeffCl / p3 + 3.0 * coeffCm / p4 + 4.0 * coeffCn / p5;
        cubic94 = cubic94 * bracket94;
        residualSum = residualSum + cubic94;
        double bracket95 = coeffCp / p / p + 2.0 * coeffCq / p3 + 3.0 * coeffCr / p4 + 4.0 * coeffCs / p5;
        double quartic = ratio93 * ratio93 * ratio93 * ratio93;
        quartic = quartic * bracket95;
        residualSum = residualSum + quartic;
        double bracket = coeffCu2 + 2.0 * coeffCv * p;
        double term = Math.pow(ratio93, 32) * bracket;
        residualSum = residualSum - term;
        return residualSum;
    }

    /**
     * Saturation pressure in bar at t in K; the second argument is not read.
     */
    public final double psat_T(double t, double d1) {
        // From 273.15 K up the fitted curve is used; it is also evaluated above TC when called
        // there.
        if (t >= 273.15) {
            return saturationTerm(t / TC) * PC;
        } else {
            // Below 273.15 K a simple Arrhenius-type form is used; for example t = 250 K gives
            // exp(-24.39 + 17.203) ≈ 7.6e-4 bar.
            return Math.exp((-6097.82 / t) + 17.203);
        }
    }

    /**
     * Specific entropy in kJ/(kg·K) at p in bar and t in K, with the same region logic as
     * enthalpyAtDensity. It uses entropy forms and the factor PC * VC * 100 / TC ≈ 0.10833, but
     * does not write xx.
     */
    private double specificEntropy(double p, double t, double q) {
        double reducedP = p / PC;
        double reducedT = t / TC;
        quadraticTerm(reducedT);
        if (!(reducedT >= minReducedT && reducedT <= maxReducedT)) {
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, resIntTh_fr.getString("mess_116"));
            return -999;
        }
        double satPressure = 1.0;
        if (t <= TC) {
            satPressure = saturationTerm(reducedT) * PC;
        } else {
            satPressure = PC;
        }
        double satRatio = satPressure / PC;
        double satTol = 0.999 * satRatio;
        double satTolUp = 1.001 * satRatio;
        // Sets V to the saturated-vapor volume as a side effect, as in enthalpyAtDensity.
        residualVolume(satRatio, reducedT);

        // Vapor below the band uses residualEntropyDerivative, which also writes S, until the
        // quadraticTerm boundary requires a volume solve.
        if (reducedP < satTol) {//vapeur seche
            if (reducedT <= reducedTLimit) {
                double sVapTmp = residualEntropyDerivative(reducedP, reducedT);
                return sVapTmp * PC * VC * 100.0 / TC;
            }
            double quadPLiq = quadraticTerm(reducedT);
            if (reducedP <= quadPLiq) {
                double sVapTmp = residualEntropyDerivative(reducedP, reducedT);
                return sVapTmp * PC * VC * 100.0 / TC;
            }
            double volLimLiqMax = 0.00881 / VC;
            double volLimLiqApprox = 0.00499 / VC;
            // Finds the reduced volume for reducedP between 0.00499 / VC and 0.00881 / VC, then
            // evaluates the entropy on that volume.
            double ddestAux = NumericUtils.solveGeometric(this, reducedP, reducedT, "pVDI", volLimLiqApprox, volLimLiqMax, 0.00001);
            residualVolumeTermB(ddestAux, reducedT);
            V = ddestAux * VC;
            double sLiqTmp = residualEntropyTerm(ddestAux, reducedT);
            return sLiqTmp * PC * VC * 100.0 / TC;
        }
        // In the band q interpolates between the liquid (residualHelmholtz) and vapor
        // (residualEntropyDerivative) entropies; q = 0 gives the liquid end.
        if (reducedP >= satTol && reducedP < satTolUp) {//diphasique
            double vCondTmp = residualEntropyDerivative(reducedP, reducedT);
            vCondTmp = vCondTmp * PC * VC * 100.0 / TC;
            double vVapTmp = residualHelmholtz(reducedP, reducedT);
            vVapTmp = vVapTmp * PC * VC * 100.0 / TC;
            return vVapTmp + q * (vCondTmp - vVapTmp);
        }
        if (reducedT <= reducedTLimit) {
            double sLiqTmp = residualHelmholtz(reducedP, reducedT);
            return sLiqTmp * PC * VC * 100.0 / TC;
        }
        // Between reducedTLimit and TC above the band, the liquid volume is solved with plVDI and
        // the band entropy is evaluated on it.
        if (reducedT > reducedTLimit && reducedT < 1.0) {
            double pdAuxLiq = residualSaturatedVolume(satRatio, reducedT);
            pdAuxLiq = pdAuxLiq * VC;
            double ddestAux = pdAuxLiq / VC;
            double volLimVapMax = 0.00131 / VC;
            double vLiqTmp = NumericUtils.solveGeometric(this, reducedP, reducedT, "plVDI", volLimVapMax, ddestAux, 0.00001);
            residualPressureDerivative(vLiqTmp, reducedT);
            V = vLiqTmp * VC;
            double sLiqTmp = residualEntropyCorrection(vLiqTmp, reducedT);
            return sLiqTmp * PC * VC * 100.0 / TC;
        }
        if (reducedT <= reducedTLimit) {
            double sVapTmp = residualEntropyDerivative(reducedP, reducedT);
            return sVapTmp * PC * VC * 100.0 / TC;
        }
        if (reducedT < upperReducedT) {
            double quadPVap = quadraticTerm(reducedT);
            if (reducedP <= quadPVap) {
                double sVapTmp = residualEntropyDerivative(reducedP, reducedT);
                return sVapTmp * PC * VC * 100.0 / TC;
            }
            double volLimLiqMax;
            double volLimVapApprox;
            // Here the bracket switches at reducedP = 3.0 instead of 5.0, so the solved volumes
            // can differ slightly from those in enthalpyAtDensity for 3 < reducedP <= 5.
            if (reducedP <= 3.0) {
                volLimLiqMax = 0.00881 / VC;
                volLimVapApprox = 0.00135 / VC;
            } else {
                volLimLiqMax = 0.00450 / VC;
                volLimVapApprox = 0.00090 / VC;
            }
            double ddestAux = NumericUtils.solveGeometric(this, reducedP, reducedT, "pVDI", volLimVapApprox, volLimLiqMax, 0.000001);
            residualVolumeTermB(ddestAux, reducedT);
            residualVolume(reducedP, reducedT);
            V = ddestAux * VC;
            double sVapTmp = residualEntropyTerm(ddestAux, reducedT);
            return sVapTmp * PC * VC * 100.0 / TC;
        }
        double sVapTmp = residualEntropyDerivative(reducedP, reducedT);
        return sVapTmp * PC * VC * 100.0 / TC;
    }

    /**
     * Reduced liquid entropy from reduced pressure p and reduced temperature t, used below
     * reducedTLimit and as the liquid end of the two-phase band. It shares the clamped square-root
     * construction with residualEnergy.
     */
    private double residualHelmholtz(double p, double t) {
        // Starts from -coeffE, the same offset the other entropy forms use.
        double residualSum = -coeffE;
        double term44 = 1.0 - coeffAU * (t * t) - coeffAV / (t * t * t * t * t * t);
        double discriminant45 = coeffAW * (term44 * term44) - 2.0 * coeffAX * t + 2.0 * coeffAY * p;
        if (discriminant45 < 0.0) {
            discriminant45 = 0.0;
        }
        // A negative discriminant is clamped to 0 before the square root, exactly as in
        // residualEnergy.
        double tA2 = term44 + Math.pow(discriminant45, 0.5);
        double tB2 = -2.0 * coeffAU * t + 6.0 * coeffAV / (t * t * t * t * t * t * t);
        double term52 = coeffAx * Math.log(t) - coeffAz - 2.0 * coeffAA * t - 3.0 * coeffAB * (t * t) - 4.0 * coeffAC * (t * t * t) - 5.0 * coeffAD * (t * t * t * t) - 6.0 * coeffAE * (t * t * t * t * t);
        term52 = term52 - 7.0 * coeffAF * (t * t * t * t * t * t) - 8.0 * coeffAG * (t * t * t * t * t * t * t) - 9.0 * coeffAH * (t * t * t * t * t * t * t * t);
        residualSum = residualSum + term52;
        double inner56 = (tA2 * 5.0 / 12.0 - (coeffAW - 1.0) * term44) * tB2 + coeffAX;
        double term56 = coeffAI / Math.pow(tA2, 0.29411764705882354);
        term56 = term56 * inner56;
        residualSum = residualSum + term56;
        double inner61 = -coeffAK - 2.0 * coeffAL * t + 10.0 * coeffAM * Math.pow(coeffAZ - t, 9.0);
        inner61 = inner61 + 19.0 * coeffAN * Math.pow(t, 18) / ((coeffBa + Math.pow(t, 19)) * (coeffBa + Math.pow(t, 19)));
        double inner63 = p * inner61;
        residualSum = residualSum + inner63;
        double inner62 = coeffAO * p + coeffAP * (p * p) + coeffAQ * (p * p * p);
        inner62 = 11.0 * Math.pow(t, 10) / ((coeffBb + Math.pow(t, 11)) * (coeffBb + Math.pow(t, 11))) * inner62;
        residualSum = residualSum - inner62;
        double inner67 = coeffAR * Math.pow(t, 17) * (18.0 * coeffBc + 20.0 * (t * t)) * (1.0 / ((coeffBd + p) * (coeffBd + p) * (coeffBd + p)) + coeffBe * p);
        residualSum = residualSum + inner67;
        double term69 = coeffAS * (p * p * p) + 20.0 * coeffAT / Math.pow(t, 21) * (p * p * p * p);
        residualSum += term69;
        return residualSum;
    }

    /**
     * Band entropy on reduced volume p and reduced temperature t: residualEntropyTerm plus
     * corrections in ratio80 divided by (1 - reducedTLimit). At t = 1 ratio80 is 0, so the result
     * equals residualEntropyTerm.
     */
    private double residualEntropyCorrection(double p, double t) {
        double residualSum = 0.0;
        double p3 = p * p * p;
        double p4 = p3 * p;
        double correction79 = residualEntropyTerm(p, t);
        residualSum = residualSum + correction79;
        // ratio80 falls from 1 at reducedTLimit to 0 at the critical temperature.
        double ratio80 = (1.0 - t) / (1.0 - reducedTLimit);
        double term80 = 3.0 * (ratio80 * ratio80) * (coeffCj + coeffCk / p + coeffCl / p / p + coeffCm / p3 + coeffCn / p4) + 4.0 * (ratio80 * ratio80 * ratio80) * (coeffCo + coeffCp / p + coeffCq / p / p + coeffCr / p3 + coeffCs / p4);
        double term = 32.0 * Math.pow(ratio80, 31) * (coeffCt + coeffCu2 * p + coeffCv * p * p);
        term80 = term80 - term;
        // Dividing by 1 - reducedTLimit ≈ 0.0373 multiplies the correction by about 26.8.
        residualSum = residualSum + term80 / (1.0 - reducedTLimit);
        return residualSum;
    }

    /**
     * Reduced vapor entropy from reduced pressure p and reduced temperature t, the entropy
     * counterpart of residualVolumeTerm. It writes S in kJ/(kg·K) as a side effect.
     */
    private double residualEntropyDerivative(double p, double t) {
        double residualSum = -coeffE;
        // The same exp6, quadraticTerm and rational terms as residualVolumeTerm, with the
        // t-derivative factors but without the leading 1 + ... parts.
        double exp6 = Math.exp(expScale * (1.0 - t));
        double term89 = -coeffG * Math.log(p) + coeffH * Math.log(t) - coeffJ - 2.0 * coeffK * t - 3.0 * coeffL * Math.pow(t, 2) - 4.0 * coeffM * Math.pow(t, 3);
        residualSum = residualSum + term89;
        double correctionTerm90 = p * (coeffN * (13.0 * expScale) * Math.pow(exp6, 13.0) + coeffO * (3.0 * expScale) * Math.pow(exp6, 3.0));
        correctionTerm90 = correctionTerm90 + Math.pow(p, 2) * (coeffP * (18.0 * expScale) * Math.pow(exp6, 18.0) + coeffQ * (2.0 * expScale) * Math.pow(exp6, 2.0) + coeffR * expScale * exp6);
        correctionTerm90 = correctionTerm90 + Math.pow(p, 3) * (coeffS * (18.0 * expScale) * Math.pow(exp6, 18.0) + coeffT * (10.0 * expScale) * Math.pow(exp6, 10.0));
        correctionTerm90 = correctionTerm90 + Math.pow(p, 4) * (coeffU * (25.0 * expScale) * Math.pow(exp6, 25.0) + coeffV * (14.0 * expScale) * Math.pow(exp6, 14.0));
        correctionTerm90 = correctionTerm90 + Math.pow(p, 5) * (coeffW * (32.0 * expScale) * Math.pow(exp6, 32.0) + coeffX * (28.0 * expScale) * Math.pow(exp6, 28.0) + coeffY * (24.0 * expScale) * Math.pow(exp6, 24.0));
        double quadraticApprox90 = quadraticTerm(t);
        double linearTerm90 = linearTerm(t);
        double expTermA = linearTerm90 * 10.0 / quadraticApprox90 * coeffFu;
        double expTermB = (linearTerm90 * 10.0 / quadraticApprox90 + expScale) * coeffGu * exp6;
        double expTermC = (linearTerm90 * 10.0 / quadraticApprox90 + 2.0 * expScale) * coeffIu * Math.pow(exp6, 2.0);
        double expTermD = (linearTerm90 * 10.0 / quadraticApprox90 + 3.0 * expScale) * coeffJu * Math.pow(exp6, 3.0);
        double expTermE = (linearTerm90 * 10.0 / quadraticApprox90 + 4.0 * expScale) * coeffKu * Math.pow(exp6, 4.0);
        double expTermF = (linearTerm90 * 10.0 / quadraticApprox90 + 5.0 * expScale) * coeffLu * Math.pow(exp6, 5.0);
        double expTermG = (linearTerm90 * 10.0 / quadraticApprox90 + 6.0 * expScale) * coeffNu * Math.pow(exp6, 6.0);
        double finalTerm90 = p * Math.pow(p, 10) / Math.pow(quadraticApprox90, 10.0) * (expTermA + expTermB + expTermC + expTermD + expTermE + expTermF + expTermG);
        double denom93 = 1.0 / Math.pow(p, 4) + coeffQu * Math.pow(exp6, 14.0);
        double exponentialTerm93 = expScale * (14.0 * coeffQu * Math.pow(exp6, 14.0));
        double numer93 = (coeffZ * (12.0 * expScale - exponentialTerm93 / denom93) * Math.pow(exp6, 12.0) + coeffAu * (11.0 * expScale - exponentialTerm93 / denom93) * Math.pow(exp6, 11.0));
        double ratio93 = numer93 / denom93;
        double denom94 = 1.0 / Math.pow(p, 5) + coeffRu * Math.pow(exp6, 19.0);
        double exponentialTerm94 = expScale * (19.0 * coeffRu * Math.pow(exp6, 19.0));
        double numer94 = coeffBu * (24.0 * expScale - exponentialTerm94 / denom94) * Math.pow(exp6, 24.0) + coeffCu * (18.0 * expScale - exponentialTerm94 / denom94) * Math.pow(exp6, 18.0);
        double ratio94 = numer94 / denom94;
        double denom95 = 1.0 / Math.pow(p, 6) + coeffWu * Math.pow(exp6, 54.0) + coeffXu * Math.pow(exp6, 27.0);
        double exponentialTerm95 = expScale * (54.0 * coeffWu * Math.pow(exp6, 54.0) + 27.0 * coeffXu * Math.pow(exp6, 27.0));
        double numer95 = coeffDu * (24.0 * expScale - exponentialTerm95 / denom95) * Math.pow(exp6, 24.0) + coeffEu * (14.0 * expScale - exponentialTerm95 / denom95) * Math.pow(exp6, 14.0);
        double ratio95 = numer95 / denom95;
        double totalCorrection96 = ratio93 + ratio94 + ratio95;

        residualSum = residualSum - correctionTerm90;
        residualSum = residualSum - totalCorrection96;
        residualSum = residualSum + finalTerm90;

        // Side effect: S is updated using the PC * VC * 100 / TC factor, matching the scaling the
        // callers apply to the return value.
        S = residualSum * PC * VC * 100.0 / TC;
        return residualSum;
    }

    /**
     * Reduced entropy on reduced volume p and reduced temperature t, used after a pVDI solve and
     * by the sVDI3 search. p must be positive for log(p), and t appears in log(t) and negative
     * powers up to t^-24.
     */
    private double residualEntropyTerm(double p, double t) {
        double p3 = p * p * p;
        double p4 = p3 * p;
        double p5 = p4 * p;
        double p6 = p5 * p;
        double term1 = coeffBt * p + coeffBu2 / p + coeffBv / p / p + coeffBw / p3 + coeffBx / p4 + coeffBy / p5 + coeffBz * Math.log(p);
        double term2 = coeffBA * p + coeffBB / p + coeffBC / p / p + coeffBD / p3 + coeffBE / p4 + coeffBF / p5 + coeffBG / p6 + coeffBH * Math.log(p);
        double term3 = coeffBI * p + coeffBJ / p + coeffBK / p / p + coeffBL / p3 + coeffBM / p4 + coeffBN / p5;
        term3 = term3 + coeffBO / p6 + coeffBP / p3 / p4 + coeffBQ / p4 / p4 + coeffBR * Math.log(p);
        // The t^-23 and t^-24 factors multiply (coeffBS + coeffBT / p^5), so at low reduced volume
        // this term dominates.
        double term4 = (coeffBS + coeffBT / p5) * (22.0 / Math.pow(t, 23.0) - 23.0 / Math.pow(t, 24.0)) - coeffBU * Math.log(t);
        term4 = term4 + p6 * (2.0 * coeffBV / t / t / t + 3.0 * coeffBW / t / t / t / t + 4.0 * coeffBX / t / t / t / t / t + 5.0 * coeffBY / Math.pow(t, 6.0) + 6.0 * coeffBZ / Math.pow(t, 7.0));
        double polynomial = coeffCa + 2.0 * coeffCb * (t - 1.0) + 3.0 * coeffCc * ((t - 1.0) * (t - 1.0)) + 4.0 * coeffCd * Math.pow(t - 1.0, 3.0);
        polynomial = polynomial + 5.0 * coeffCe * Math.pow(t - 1.0, 4.0) + 6.0 * coeffCf * Math.pow(t - 1.0, 5.0) + 7.0 * coeffCg * Math.pow(t - 1.0, 6.0);
        polynomial = polynomial + 8.0 * coeffCh * Math.pow(t - 1.0, 7.0) + 9.0 * coeffCi * Math.pow(t - 1.0, 8.0);
        // The (t - 1) factors make term2 and term3 vanish at t = 1; only term1, term4, the
        // constants and the polynomial value coeffCa remain there.
        return -term1 - coeffE - coeffBU + term2 * -2.0 * (t - 1.0) + term3 * -3.0 * ((t - 1.0) * (t - 1.0)) + term4 - polynomial;
    }

    /**
     * Saturation temperature in K at pressure p in bar, found by bisection on the betak branch,
     * which evaluates psat_T; below the threshold the closed-form inverse of psat_T's
     * low-temperature formula is used.
     */
    public final double Tsat_exact(double p) {
        double tEstimate = 273.16;
        // Example: p = 1 bar gives Tsat_p = 372.8375899 K and a bracket of 362.84..382.84 K.
        if (p >= 0.005915454) {
            // The ±10 K bracket around the Tsat_p quartic is clipped to at most TC and at least
            // 273.16 K.
            double upper = Tsat_p(p, 0) + 10.0;
            if (upper >= TC) {
                upper = TC;
            }
            double lower = Tsat_p(p, 0) - 10.0;
            if (lower <= 273.15) {
                lower = 273.16;
            }
            // The tolerance is relative to the pressure: 1e-5 bar at p = 1 bar.
            double tolerance = p * 0.00001;
            tEstimate = NumericUtils.solveBisection(this, p, 1.0, "betak", lower, upper, tolerance);
        } else {
            // Solves ln p = -6097.82 / T + 17.203 for T; for example p = 0.001 bar gives 6097.82 /
            // 24.11 ≈ 252.9 K.
            tEstimate = 6097.82 / (17.203 - Math.log(p));
        }
        return tEstimate;
    }

    /**
     * Quick saturation temperature estimate from a quartic in ln p; above PC it returns TC. The
     * second argument is not read.
     */
    public final double Tsat_p(double p, double d1) {
        // p equal to PC still goes through the quartic; only pressures strictly above PC return
        // TC.
        if (p > PC) {
            return TC;
        } else {
            // Math.log(p) is undefined for p <= 0 and yields NaN there.
            double value = tsatCoeff0 + tsatCoeff1 * Math.log(p) + tsatCoeff2 * (Math.log(p) * Math.log(p));
            value = value + tsatCoeff3 * (Math.log(p) * Math.log(p) * Math.log(p));
            value = value + tsatCoeff4 * (Math.log(p) * Math.log(p) * Math.log(p) * Math.log(p));
            return value;
        }
    }

    /**
     * Internal energy as h - p·v computed through two full forward evaluations, each repeating the
     * region selection and any volume solve.
     */
    private double internalEnergy(double p, double t, double q) {
        double enthalpy = enthalpyAtDensity(p, t, q);
        double volume = specificVolume(p, t, q);
        double uAux = enthalpy - p * volume * 100.0;//Calcul de l'energie interne
        return uAux;
    }

    /**
     * Calling specificVolume at exactly psat puts the reduced pressure inside the ±0.1 % band, so
     * quality 1 returns the saturated vapor volume.
     */
    public final double V_sat(double t) {
        double psat = psat_T(t, 0.0);
        double V_sat = specificVolume(psat, t, 1.0);
        return V_sat;
    }

    /**
     * Same as V_sat with quality 0, giving the saturated liquid volume.
     */
    public final double V_sat_liq(double t) {
        double psat = psat_T(t, 0.0);
        double V_sat = specificVolume(psat, t, 0.0);
        return V_sat;
    }

    /**
     * Thin wrapper around specificVolume that takes temperature first.
     */
    public final double v_cond_mass(double t, double p, double q) {
        double vCond = specificVolume(p, t, q);
        return vCond;
    }

    /**
     * Specific volume in m3/kg at p in bar and t in K, with the same region logic as
     * enthalpyAtDensity. It returns reduced volume times VC and, in the solved branches, stores
     * the result in V.
     */
    private double specificVolume(double p, double t, double y1) {
        double reducedP = p / PC;
        double reducedT = t / TC;
        quadraticTerm(reducedT);
        if (!(reducedT >= minReducedT && reducedT <= maxReducedT)) {
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, resIntTh_fr.getString("mess_116"));
            return -999.0;
        }
        double satPressure = 1.0;
        if (t <= TC) {
            satPressure = saturationTerm(reducedT) * PC;
        } else {
            satPressure = PC;
        }
        double satRatio = satPressure / PC;
        double satTol = 0.999 * satRatio;
        double satTolUp = 1.001 * satRatio;
        // Like the other forward methods, this call writes V as a side effect before the region is
        // chosen.
        residualVolume(satRatio, reducedT);

        // Below the band: explicit vapor volume up to reducedTLimit or up to the quadraticTerm
        // pressure, otherwise solved from pVDI.
        if (reducedP < satTol) {//vapeur seche
            if (reducedT <= reducedTLimit) {
                return residualVolume(reducedP, reducedT) * VC;
            }
            double quadPLiq = quadraticTerm(reducedT);
            if (reducedP <= quadPLiq) {
                return residualVolume(reducedP, reducedT) * VC;
            }
            double volLimLiqMax = 0.00881 / VC;
            double volLimLiqApprox = 0.00499 / VC;
            V = NumericUtils.solveGeometric(this, reducedP, reducedT, "pVDI", volLimLiqApprox, volLimLiqMax, 0.00001) * VC;
            return V;
        }
        // In the band y1 interpolates between the liquid volume from residualSaturatedVolume (y1 =
        // 0) and the vapor volume from residualVolume (y1 = 1).
        if (reducedP >= satTol && reducedP < satTolUp) {//diphasique
            double vCondTmp = residualVolume(reducedP, reducedT);
            vCondTmp = vCondTmp * VC;
            double vVapTmp = residualSaturatedVolume(reducedP, reducedT);
            vVapTmp = vVapTmp * VC;
            return vVapTmp + y1 * (vCondTmp - vVapTmp);
        }
        // Above the band up to reducedTLimit the explicit liquid volume is used.
        if (reducedT <= reducedTLimit) {
            return residualSaturatedVolume(reducedP, reducedT) * VC;
        }
        // Between reducedTLimit and TC the liquid volume is the plVDI root between 0.00131 / VC
        // and the saturated-liquid reduced volume.
        if (reducedT > reducedTLimit && reducedT < 1.0) {
            double pdAuxLiq = residualSaturatedVolume(satRatio, reducedT);
            pdAuxLiq = pdAuxLiq * VC;
            double ddestAux = pdAuxLiq / VC;
            double volLimVapMax = 0.00131 / VC;
            V = NumericUtils.solveGeometric(this, reducedP, reducedT, "plVDI", volLimVapMax, ddestAux, 0.00001) * VC;
            return V;
        }
        if (reducedT <= reducedTLimit) {
            return residualVolume(reducedP, reducedT) * VC;
        }
        if (reducedT < upperReducedT) {
            double quadPVap = quadraticTerm(reducedT);
            if (reducedP <= quadPVap) {
                return residualVolume(reducedP, reducedT) * VC;
            }
            double volLimLiqMax;
            double volLimVapApprox;
            if (reducedP <= 3.0) {
                volLimLiqMax = 0.00881 / VC;
                volLimVapApprox = 0.00135 / VC;
            } else {
                volLimLiqMax = 0.00450 / VC;
                volLimVapApprox = 0.00090 / VC;
            }
            // Supercritical dense states return the solved reduced volume times VC, with the
            // bracket chosen by reducedP <= 3.0.
            V = NumericUtils.solveGeometric(this, reducedP, reducedT, "pVDI", volLimVapApprox, volLimLiqMax, 0.000001) * VC;
            return V;
        }
        // At or above upperReducedT the explicit vapor volume is used at every pressure.
        return residualVolume(reducedP, reducedT) * VC;
    }

    /**
     * Reduced liquid volume from reduced pressure p0 and reduced temperature t. It shares term36,
     * the clamped discriminant and the 5/17 power with the liquid enthalpy and entropy forms.
     */
    private double residualSaturatedVolume(double p0, double t) {
        double residualSum = 0.0;
        double term36 = 1.0 - coeffAU * (t * t) - coeffAV / (t * t * t * t * t * t);
        // A negative value is clamped to 0 so the square root stays real.
        double discriminant = coeffAW * (term36 * term36) - 2.0 * coeffAX * t + 2.0 * coeffAY * p0;
        if (discriminant < 0.0) {
            discriminant = 0.0;
        }
        double tA = term36 + Math.pow(discriminant, 0.5);
        // The liquid volume is built mostly from temperature terms, with pressure entering through
        // the discriminant and the p0, p0² and p0³ terms.
        double term40 = coeffAI * coeffAY / Math.pow(tA, 0.29411764705882354) + coeffAJ + coeffAK * t + coeffAL * (t * t);
        term40 = term40 + coeffAM * Math.pow(coeffAZ - t, 10.0) + coeffAN / (coeffBa + Math.pow(t, 19));
        term40 = term40 - (coeffAO + 2.0 * coeffAP * p0 + 3.0 * coeffAQ * (p0 * p0)) / (coeffBb + Math.pow(t, 11));
        term40 = term40 - coeffAR * Math.pow(t, 18) * (coeffBc + t * t) * (-3.0 / Math.pow(coeffBd + p0, 4.0) + coeffBe);
        term40 = term40 + (3.0 * coeffAS * (coeffBf - t) * (p0 * p0) + 4.0 * coeffAT / Math.pow(t, 20) * (p0 * p0 * p0));
        residualSum = residualSum + term40;
        return residualSum;
    }

    /**
     * Reduced vapor volume from reduced pressure p0 and reduced temperature t. It also writes V in
     * m3/kg, which is why several callers invoke it for that side effect.
     */
    private double residualVolume(double p0, double t) {
        double residualSum = 0.0;
        // The leading term coeffG · t / p0 is inversely proportional to pressure; at t = 1 and p0
        // = 1 it equals 4.260321148.
        double idealTerm = coeffG * t / p0;
        // Same exp6 as the vapor enthalpy and entropy forms, equal to 1 at t = 1.
        double exp6 = Math.exp(expScale * (1.0 - t));
        double corTerm1 = coeffN * Math.pow(exp6, 13.0) + coeffO * Math.pow(exp6, 3.0);
        double corTerm2 = p0 * 2.0 * (coeffP * Math.pow(exp6, 18.0) + coeffQ * Math.pow(exp6, 2.0) + coeffR * exp6);
        double corTerm3 = 3.0 * Math.pow(p0, 2) * (coeffS * Math.pow(exp6, 18.0) + coeffT * Math.pow(exp6, 10.0));
        double corTerm4 = 4.0 * Math.pow(p0, 3) * (coeffU * Math.pow(exp6, 25.0) + coeffV * Math.pow(exp6, 14.0));
        double corTerm5 = 5.0 * Math.pow(p0, 4) * (coeffW * Math.pow(exp6, 32.0) + coeffX * Math.pow(exp6, 28.0) + coeffY * Math.pow(exp6, 24.0));
        double correctionTerm34 = corTerm1 + corTerm2 + corTerm3 + corTerm4 + corTerm5;
        // qTerm1, qTerm3 and qTerm5 are the denominators of the rational terms; dividing by their
        // squares and by p0^5, p0^6 and p0^7 makes the corrections vanish as p0 approaches 0.
        double qTerm1 = 1.0 / Math.pow(p0, 4) + coeffQu * Math.pow(exp6, 14.0);
        double qTerm2 = 4.0 * (coeffZ * Math.pow(exp6, 12.0) + coeffAu * Math.pow(exp6, 11.0));
        qTerm2 = qTerm2 / Math.pow(p0, 5) / Math.pow(qTerm1, 2.0);
        double qTerm3 = 1.0 / Math.pow(p0, 5) + coeffRu * Math.pow(exp6, 19.0);
        double qTerm4 = 5.0 * (coeffBu * Math.pow(exp6, 24.0) + coeffCu * Math.pow(exp6, 18.0));
        qTerm4 = qTerm4 / Math.pow(p0, 6) / Math.pow(qTerm3, 2.0);
        double qTerm5 = 1.0 / Math.pow(p0, 6) + coeffWu * Math.pow(exp6, 54.0) + coeffXu * Math.pow(exp6, 27.0);
        double qTerm7 = 6.0 * (coeffDu * Math.pow(exp6, 24.0) + coeffEu * Math.pow(exp6, 14.0));
        qTerm7 = qTerm7 / Math.pow(p0, 7) / Math.pow(qTerm5, 2.0);
        double quadraticApprox = quadraticTerm(t);
        // qTerm6 is the pressure derivative of the p^11 / quadraticTerm^10 term, 11 · p0^10 /
        // quadraticTerm^10 times the same bracket.
        double qTerm6 = 11.0 * (Math.pow(p0, 10) / Math.pow(quadraticApprox, 10.0) * (coeffFu + coeffGu * exp6 + coeffIu * Math.pow(exp6, 2.0) + coeffJu * Math.pow(exp6, 3.0) + coeffKu * Math.pow(exp6, 4.0) + coeffLu * Math.pow(exp6, 5.0) + coeffNu * Math.pow(exp6, 6.0)));
        double totalCorrection = qTerm2 + qTerm4 + qTerm7;
        residualSum = residualSum + idealTerm - correctionTerm34 - totalCorrection + qTerm6;
        // Side effect: V is set in m3/kg; enthalpyAtDensity, specificEntropy and specificVolume
        // all call this with the saturation ratio before choosing a region.
        V = residualSum * VC;
        return residualSum;
    }
}
