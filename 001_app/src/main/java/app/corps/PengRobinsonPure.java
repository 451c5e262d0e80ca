/*
 * Computes thermodynamic states of one condensable fluid. Vapour and supercritical states come
 * from the Peng-Robinson cubic equation of state; saturation pressure and temperature, latent heat
 * and saturated-liquid enthalpy, entropy and volume come from fitted correlations; compressed
 * liquid uses a Tait-type volume model. The constructor calls loadFluid to fill every coefficient
 * from a fluid name, then derives covolume, attraction and auxiliary constants from them.
 * etat_complet classifies a (t, p) point as vapour, saturation band or compressed liquid and
 * writes V, H, S, U, Cv and xx. The inv_* methods invert these relations by passing f_dicho keys
 * to NumericUtils bisection or geometric solvers. Many helpers share scratch fields (volumeRaw,
 * the enthalpy and entropy terms, the Tait parameters), so each compute call overwrites the last
 * results and callers copy values out before the next call.
 */
package app.corps;

import javax.swing.JOptionPane;

import app.util.NumericUtils;

/**
 * Fills the fluid fields inherited from Corps and answers state and inverse queries. Out-of-range
 * requests in the public inverse methods show a dialog on NumericUtils.mainFrame and return the
 * sentinel -999.0, so callers must test for that value before using the result.
 */
public class PengRobinsonPure extends Corps {
	/**
	 * Slope that lowers the parameter fed to the alpha polynomial above TC. For t/TC ≥ 1 every PR
	 * routine uses omega − alphaShift·(t/TC − 1); below TC it uses omega. Example for butane at
	 * 1.1·TC: 0.25 − 1.3·0.1 = 0.12.
	 */
	protected double alphaShift;
	/**
	 * PR volume from the cubic divided by 100; callers divide it by M to get V. Every
	 * computeVapourProps or computeLiquidProps call overwrites it.
	 */
	private double volumeRaw;
	/**
	 * Enthalpy departure and ideal-gas part, both already divided by M, written by
	 * computeVapourProps and computeLiquidProps. Callers sum enthalpyIdeal + enthalpyResidual
	 * right after the call that set them, because nearCriticalLiquidEnthalpy also writes
	 * enthalpyResidual.
	 */
	private double enthalpyResidual;
	private double enthalpyIdeal;
	/**
	 * Entropy departure and ideal-gas part, written by computeLiquidProps and computeEntropyProps;
	 * the ideal part already includes entropyOffset.
	 */
	private double entropyResidual;
	private double entropyIdeal;
	/**
	 * Fraction of latentHeat subtracted from the dhPoly and entropyPoly polynomials in
	 * liquidSatEnthalpy, liquidSatEntropy and heatCapacityV. It is 0.0 in the liqu_gene branch, so
	 * there the polynomials stand alone.
	 */
	protected double shiftCoef;
	/**
	 * Specific volume written as a by-product by compressibility and computeLiquidProps;
	 * computeLiquidProps reads it back when it replaces the cubic root by the Clapeyron volume.
	 */
	private double liquidVolume;
	/**
	 * Set to 273.0 by the constructor and used only to form Xh = H − S·referenceTemp in
	 * etat_complet.
	 */
	private double referenceTemp;
	/**
	 * Targets read by the Xusat and Xssat branches of f_dicho. inv_uv_T and inv_sv_T assign them
	 * just before starting the solver, so they must be set before any solver call that uses those
	 * keys.
	 */
	private double targetInternalEnergy;
	private double targetEntropy;
	private double targetVolume;
	/**
	 * Fluid parameter feeding the Tait coefficient b = 0.0344483·liquidShiftC + 0.0861488 and the
	 * exponent inside a. Both compressedLiquidVolume and computeTaitParams use it.
	 */
	protected double liquidShiftC;
	/**
	 * Tait repulsion term of the last temperature passed to computeTaitParams or
	 * compressedLiquidVolume, clamped to at least −0.95·psat. repulsionDerivative is its
	 * t-derivative and is zeroed when the clamp acts.
	 */
	private double repulsionTerm;
	private double repulsionDerivative;
	/**
	 * Same b coefficient as in compressedLiquidVolume, stored by computeTaitParams for the Tait
	 * enthalpy and entropy integrals.
	 */
	private double ljCoefficient;
	/**
	 * Set to 1.0 by computeTaitParams when the repulsion clamp acts. compressedLiquidEnthalpy and
	 * compressedLiquidEntropy reset it to 0.0 first, then send clamped points to the near-critical
	 * formulas.
	 */
	private double regionFlag;
	protected double cpCoefD;
	protected double cpCoefE;
	/**
	 * Peng-Robinson constants Ωa and Ωb. The routines build attraction = omegaA·$R²·TC²/PC and
	 * covolume = omegaB·$R·TC/PC from them.
	 */
	private double omegaA = 0.45724;
	private double omegaB = 0.0778;
	private double attractionParam;
	private double covolumeParam;
	/**
	 * Coefficients of cp(τ) = A + Bτ + Cτ² + Dτ³ + Eτ⁴ + F/τ² + G/τ with τ = t/1000.
	 * idealCpIntegral and idealGasEntropy integrate this polynomial, and both add 8.314 on top of
	 * it.
	 */
	protected double idealCpA;
	protected double idealCpB;
	protected double idealCpC;
	protected double idealCpD;
	protected double idealCpE;
	protected double idealCpF;
	protected double idealCpG;
	/**
	 * Saturation-pressure correlation ln(psat·100000) = vpA + vpB/tr + vpC·ln tr +
	 * vpD·tr^vpExponent with tr = t/TC. psat_T evaluates it and psatDerivative differentiates it.
	 */
	protected double vpA;
	protected double vpB;
	protected double vpC;
	protected double vpD;
	protected double vpExponent;
	/**
	 * Saturated-liquid volume VC − liqVolScale·(1 − tr)^(liqVolA + liqVolB·tr + liqVolC·tr² +
	 * liqVolD·tr³), read by liquidSatVolume and liquidVolumeDerivative.
	 */
	protected double liqVolScale;
	protected double liqVolA;
	protected double liqVolB;
	protected double liqVolC;
	protected double liqVolD;
	/**
	 * Together with exponentA0..A3 it defines latentHeat = vapourDensityScale·(1 − tr)^(A0 + A1·tr
	 * + A2·tr² + A3·tr³)/M. This value falls to zero as tr reaches 1.
	 */
	protected double vapourDensityScale;
	protected double exponentA0;
	protected double exponentA1;
	protected double exponentA2;
	protected double exponentA3;
	/**
	 * Quartic in tr giving the saturated-liquid enthalpy before the shiftCoef·latentHeat
	 * correction; heatCapacityV uses its derivative.
	 */
	protected double dhPolyA;
	protected double dhPolyB;
	protected double dhPolyC;
	protected double dhPolyD;
	protected double dhPolyE;
	/**
	 * Quartic in tr giving the saturated-liquid entropy, corrected in liquidSatEntropy by
	 * shiftCoef·latentHeat/t.
	 */
	protected double entropyPolyA;
	protected double entropyPolyB;
	protected double entropyPolyC;
	protected double entropyPolyD;
	protected double entropyPolyE;
	/**
	 * Quartic in ln p giving the approximate saturation temperature in Tsat_p. Tsat_exact uses it
	 * only to bracket a bisection on psat_T.
	 */
	protected double satTempA;
	protected double satTempB;
	protected double satTempC;
	protected double satTempD;
	protected double satTempE;
	private double reservedA = 0.0;
	private double reservedB = 0.0;
	/**
	 * Constant added to the ideal-gas entropy in computeLiquidProps and computeEntropyProps; it
	 * sets the entropy zero for each fluid.
	 */
	protected double entropyOffset;
	/**
	 * Divisor applied to t in liquidSatEntropy and to the mixture temperature in inv_sp_T; it
	 * stays at 1.0 in this class.
	 */
	private double mixtureFactor = 1.0;
	private double reservedC = 0.0;

	/**
	 * Builds the fluid from its name. loadFluid must run first, because every later line reads the
	 * coefficients it sets.
	 */
	public PengRobinsonPure(final String s) {
		nom = s;
		type_corps = "cond";
		isMixture = false;
		typeCorps = 2;
		this.loadFluid(s);
		// Tmini takes the lowest temperature set by loadFluid. That is also the lower solver bound
		// in inv_hp_T, and it equals the T0 bound used by inv_sp_T.
		Tmini = T0;
		// These defaults apply only when loadFluid left the limit at 0.0. With TC = 1000 and PC =
		// 10 they would give Tmaxi = 2000 and Pmaxi = 20.
		if (Tmaxi == 0.0) {
			Tmaxi = 2.0 * TC;
		}
		if (Pmaxi == 0.0) {
			Pmaxi = 2.0 * PC;
		}
		// Lowest pressure used as a solver bound by inv_hT_p, inv_vT_p and inv_sT_p.
		Pmini = 1.0E-4;
		referenceTemp = 273.0;
		covolumeParam = this.omegaB * $R * TC / PC;
		attractionParam = this.omegaA * ($R * $R) * (TC * TC) / PC;
		// Zc = PC·VC·M/(TC·$R)·100, using the same ×100 scale that links PR molar volumes to
		// specific volumes elsewhere.
		Zc = PC * VC / TC * M / $R * 100.0;
		// Evaluates heatCapacityV at the correlated saturation temperature for 0.1·PC, so the
		// loaded correlations must be valid there.
		C_Leiner = this.heatCapacityV(this.Tsat_p(0.1 * PC, 0.0)) * M / $R / 1000.0;
		// 0.4343 turns the natural logarithm into log10, so K_Leiner is based on
		// log10(psat(0.7·TC)/PC).
		K_Leiner = 5.37 * (2.0 + 0.4343 * Math.log(this.psat_T(0.7 * TC, 0.0) / PC));
		q00_Leiner = 100000.0 * PC * Math.pow(1000.0 * $R * TC / M, 0.5);
		L00_Leiner = Math.pow($R * TC / PC / 60.0, 0.333333) * 1.0E-8;
	}

	/**
	 * Selects coefficients by comparing the name with resource-bundle strings from
	 * Corps.resInt_fr; four branches also accept a fixed literal name. A name matching no branch
	 * assigns nothing. Branches differ in scope: only some set transport coefficients (lambdaV_*,
	 * muV_*, lambdaL_*, muL_*), Tmaxi and Pmaxi, or the smin/smax and a_s, b_s, c_s tables.
	 */
	protected void loadFluid(final String s) {
		if (s.equals(Corps.resInt_fr.getString("butane")) || s.equals("butane")) {
			M = 58.123;
			liquidShiftC = 0.1995;
			omega = 0.25;
			TC = 425.16;
			PC = 37.96;
			VC = 0.004389;
			idealCpA = -303.271006;
			idealCpB = 1171.254705;
			idealCpC = -1209.965635;
			idealCpD = 615.469482;
			idealCpE = -86.70585209;
			idealCpF = -2.74207315;
			idealCpG = 49.82315584;
			h0 = 631.4;
			entropyOffset = 2.574;
			satTempA = 272.227394;
			satTempB = 26.1531119;
			satTempC = 2.93078757;
			satTempD = 0.338603570;
			satTempE = 0.01799927;
			vapourDensityScale = 32221.5786;
			exponentA0 = 0.3771222;
			exponentA1 = -0.02376368;
			exponentA2 = -0.10267991;
			exponentA3 = 0.12878955;
			liqVolScale = 0.00492865;
			liqVolA = 2.45370740;
			liqVolB = -5.51735865;
			liqVolC = 5.27914930;
			liqVolD = -1.92852511;
			liqVolScale = 0.00334794800;
			liqVolA = 0.325945416;
			liqVolB = 0.325945416;
			liqVolC = -0.156304086;
			liqVolD = 0.228314236;
			dhPolyA = -224.782689;
			dhPolyB = 1577.49186;
			dhPolyC = -2153.71355;
			dhPolyD = 2327.35145;
			dhPolyE = -831.030854;
			T0 = 134.86;
			vpA = 23.7631533;
			vpB = -10.4306281;
			vpC = -7.39366084;
			vpD = 1.81185335;
			vpExponent = 2.0;
			entropyPolyA = 9.7194683E-01;
			entropyPolyB = -2.7315974E-01;
			entropyPolyC = 2.56069942;
			entropyPolyD = -0.62791469;
			entropyPolyE = -0.26456493;
			cpCoefD = 0.0;
			cpCoefE = 0.0;
			shiftCoef = 0.455;
			alphaShift = 1.3;
			// Only the butane, methane and propane branches store a component label and append the
			// component array to vGazComp.
			component[0] = Corps.resInt_fr.getString("C4H10_`_n-butane");
			vGazComp.addElement(component);
			lambdaV_A = 0.051094;
			lambdaV_B = 0.45253;
			lambdaV_C = 5455.5;
			lambdaV_D = 1979800.0;
			muV_A = 2.298E-7;
			muV_B = 0.69442;
			muV_C = 227.66;
			muV_D = -14616.0;
			lambdaL_A = 0.27349;
			lambdaL_B = -7.1267E-4;
			lambdaL_C = 5.1555E-7;
			lambdaL_D = 0.0;
			muL_A = -7.2471;
			muL_B = 534.82;
			muL_C = -0.57469;
			muL_D = -4.6625E-27;
			muL_E = 10.0;
			Comment = "C4H10";
			Tmaxi = 500.0;
			Pmaxi = 700.0;
			smin = 1.75;
			smax = 3.35;
			// The a_s, b_s and c_s tables with smin and smax are filled only in the butane,
			// propane, R134a and NH3 branches; other fluids keep whatever the arrays already held.
			a_s[0] = 0.175971349092528;
			a_s[1] = -0.387129834437823;
			a_s[2] = 0.357298787323588;
			a_s[3] = -0.176763536484612;
			a_s[4] = 0.0493484872733552;
			a_s[5] = -0.0073588942456678;
			a_s[6] = 4.57236096356279E-4;
			b_s[0] = -94.4911141501263;
			b_s[1] = 207.621138536731;
			b_s[2] = -193.170541322836;
			b_s[3] = 97.0962068715027;
			b_s[4] = -27.7002918500878;
			b_s[5] = 4.23671260545976;
			b_s[6] = -0.270517171930984;
			c_s[0] = 11907.6408729906;
			c_s[1] = -26797.6198629314;
			c_s[2] = 26011.5799488024;
			c_s[3] = -13803.1070553193;
			c_s[4] = 4177.10892154913;
			c_s[5] = -677.409887962292;
			c_s[6] = 45.6956362000199;
		} else if (s.equals(Corps.resInt_fr.getString("methane")) || s.equals("methane")) {
			M = 16.04276;
			liquidShiftC = 0.011;
			omega = 0.05;
			TC = 190.55;
			PC = 45.99;
			VC = 0.006233;
			idealCpA = -42.419861;
			idealCpB = 160.928328;
			idealCpC = -84.566456;
			idealCpD = 22.132904;
			idealCpE = -2.322782;
			idealCpF = -0.503960;
			idealCpG = 10.249025;
			h0 = 981.5;
			entropyOffset = 7.353;
			satTempA = 111.4616905;
			satTempB = 1.207081586E01;
			satTempC = 1.404246283;
			satTempD = 0.168675751;
			satTempE = 1.347296E-2;
			vapourDensityScale = 12191.93942;
			exponentA0 = 1.320625858;
			exponentA1 = -2.785612679;
			exponentA2 = 2.734261165;
			exponentA3 = -0.876079477;
			liqVolScale = 0.006461007;
			liqVolA = 2.241994329;
			liqVolB = -5.131297288;
			liqVolC = 4.993972594;
			liqVolD = -1.825142279;
			dhPolyA = -8.478713693;
			dhPolyB = 623.8896012;
			dhPolyC = -309.6988449;
			dhPolyD = 413.4879317;
			dhPolyE = -228.7293886;
			T0 = 90.68;
			vpA = 21.15262967;
			vpB = -6.934657006;
			vpC = -3.414914686;
			vpD = 1.121779516;
			vpExponent = 2.0;
			entropyPolyA = 5.484982305;
			entropyPolyB = -14.68165548;
			entropyPolyC = 27.14939232;
			entropyPolyD = -19.92632249;
			entropyPolyE = 5.258618251;
			cpCoefD = 0.0;
			cpCoefE = 0.0;
			shiftCoef = 0.4625;
			alphaShift = -0.28;
			component[0] = Corps.resInt_fr.getString("CH4_`_methane");
			vGazComp.addElement(component);
			Pmaxi = 100.0;
			Tmaxi = 600.0;
			lambdaV_A = 6325.2;
			lambdaV_B = 0.43041;
			lambdaV_C = 770400000.0;
			lambdaV_D = -38725000000.0;
			muV_A = 5.2546E-7;
			muV_B = 0.59006;
			muV_C = 105.67;
			muV_D = 0.0;
			lambdaL_A = 0.41768;
			lambdaL_B = -0.0024528;
			lambdaL_C = 0.0000035588;
			lambdaL_D = 0.0;
			muL_A = -6.1572;
			muL_B = 178.15;
			muL_C = -0.95239;
			muL_D = -9.0606E-24;
			muL_E = 10.0;
			Comment = "CH4";
		} else if (s.equals(Corps.resInt_fr.getString("propane")) || s.equals("propane")) {
			M = 44.096;
			liquidShiftC = 0.1524;
			omega = 0.2;
			TC = 369.85;
			PC = 42.4766;
			VC = 0.00453551;
			idealCpA = 188.254243;
			idealCpB = -1112.06893;
			idealCpC = 4573.02263;
			idealCpD = -7739.4042;
			idealCpE = 5132.904200;
			idealCpF = 0.24863801;
			idealCpG = -10.7265372;
			h0 = 633.3;
			entropyOffset = 2.85;
			satTempA = 230.738214;
			satTempB = 22.5573218;
			satTempC = 2.5219454;
			satTempD = 0.28618041;
			satTempE = 0.02163387;
			vapourDensityScale = 23288.8235;
			exponentA0 = -0.45801066;
			exponentA1 = 2.29130157;
			exponentA2 = -2.67547246;
			exponentA3 = 1.19578357;
			liqVolScale = 0.00468966;
			liqVolA = 2.10824559;
			liqVolB = -4.76140317;
			liqVolC = 4.59578044;
			liqVolD = -1.66836980;
			liqVolScale = 0.003204029;
			liqVolA = -0.13209464;
			liqVolB = 1.069886916;
			liqVolC = -1.529615576;
			liqVolD = 0.788168986;
			dhPolyA = -150.14092;
			dhPolyB = 1008.51302;
			dhPolyC = -1094.26879;
			dhPolyD = 1244.45220;
			dhPolyE = -450.298722;
			T0 = 85.87;
			vpA = 23.2061927;
			vpB = -9.56843185;
			vpC = -6.38409146;
			vpD = 1.62066935;
			vpExponent = 2.0;
			entropyPolyA = 1.72647511;
			entropyPolyB = -4.19718517;
			entropyPolyC = 9.17370409;
			entropyPolyD = -6.12088259;
			entropyPolyE = 1.47912548;
			cpCoefD = 0.0;
			cpCoefE = 0.0;
			shiftCoef = 0.441;
			alphaShift = 1.0;
			component[0] = Corps.resInt_fr.getString("C3H8_`_propane");
			vGazComp.addElement(component);
			Tmaxi = 600.0;
			Pmaxi = 1000.0;
			lambdaV_A = -1.12;
			lambdaV_B = 0.10972;
			lambdaV_C = -9834.6;
			lambdaV_D = -7535800.0;
			muV_A = 2.4993E-7;
			muV_B = 0.68612;
			muV_C = 179.34;
			muV_D = -8254.6;
			lambdaL_A = 0.26755;
			lambdaL_B = -6.6457E-4;
			lambdaL_C = 2.774E-7;
			lambdaL_D = 0.0;
			muL_A = -6.9281;
			muL_B = 420.76;
			muL_C = -0.63276;
			muL_D = -1.713E-26;
			muL_E = 10.0;
			Comment = "C3H8";
			smin = 1.5;
			smax = 3.5;
			a_s[0] = 0.0218085616491525;
			a_s[1] = -0.0427739096639388;
			a_s[2] = 0.0345380799930451;
			a_s[3] = -0.014709636653743;
			a_s[4] = 0.00348434938374929;
			a_s[5] = -0.000434887193822693;
			a_s[6] = 2.23150253696412E-5;
			b_s[0] = -10.0915653345607;
			b_s[1] = 19.5063157567934;
			b_s[2] = -15.5762576471297;
			b_s[3] = 6.62533111156163;
			b_s[4] = -1.58705131597188;
			b_s[5] = 0.203191468533485;
			b_s[6] = -0.0108665760508856;
			c_s[0] = -1672.7764883154;
			c_s[1] = 4876.68986232757;
			c_s[2] = -5469.33166118631;
			c_s[3] = 3090.64460414769;
			c_s[4] = -944.075943166981;
			c_s[5] = 149.313919448458;
			c_s[6] = -9.61448248330413;
		} else if (s.equals(Corps.resInt_fr.getString("R11"))) {
			M = 137.368;
			liquidShiftC = 0.1888;
			idealCpA = -3.51893769E01;
			idealCpB = 5.21104854E02;
			idealCpC = -9.82641616E02;
			idealCpD = 9.68648866E02;
			idealCpE = -3.99826928E02;
			idealCpF = -3.1981869E-01;
			idealCpG = 5.5344525;
			h0 = 405.30;
			entropyOffset = 1.692;
			omega = 0.22;
			TC = 471.11;
			PC = 44.07638;
			VC = 0.00180505;
			satTempA = 296.518942;
			satTempB = 2.80777567E01;
			satTempC = 2.97882775;
			satTempD = 0.41152481;
			satTempE = 1.726927E-2;
			vapourDensityScale = 31650.4891;
			exponentA0 = -0.37201826;
			exponentA1 = 2.09056435;
			exponentA2 = -2.49270396;
			exponentA3 = 1.13876486;
			liqVolScale = 0.00191439;
			liqVolA = 1.98600181;
			liqVolB = -4.13479583;
			liqVolC = 3.69673135;
			liqVolD = -1.26816277;
			dhPolyA = 27.5054336;
			dhPolyB = 751.16836;
			dhPolyC = -975.471106;
			dhPolyD = 989.223228;
			dhPolyE = -364.047721;
			T0 = 162.68;
			vpA = 23.8318032;
			vpB = -10.2623881;
			vpC = -7.13517978;
			vpD = 1.72599529;
			vpExponent = 2.0;
			entropyPolyA = 1.0529729;
			entropyPolyB = 0.14554615;
			entropyPolyC = 0.66458759;
			entropyPolyD = -0.15249579;
			entropyPolyE = -0.11786934;
			cpCoefD = 0.0;
			cpCoefE = 0.0;
			shiftCoef = 0.4575;
			alphaShift = 0.8;
			Tmaxi = 625.0;
			Pmaxi = 300.0;
			Comment = "trichlorofluoromethane CCl3F";
		} else if (s.equals(Corps.resInt_fr.getString("R12"))) {
			M = 120.913;
			liquidShiftC = 0.1795;
			idealCpA = 6.90382086E01;
			idealCpB = -5.18010738;
			idealCpC = 4.00196749E02;
			idealCpD = -8.8225281E02;
			idealCpE = 6.08601464E02;
			idealCpF = 0.2916341;
			idealCpG = -6.92200535;
			h0 = 372.60;
			entropyOffset = 1.70;
			omega = 0.20;
			TC = 385.12;
			PC = 41.361;
			VC = 0.00176991;
			satTempA = 243.055896;
			satTempB = 2.34019508E01;
			satTempC = 2.60633725;
			satTempD = 0.29131133;
			satTempE = 2.158565E-2;
			vapourDensityScale = 26186.0728;
			exponentA0 = -0.32355659;
			exponentA1 = 2.06190215;
			exponentA2 = -2.50078687;
			exponentA3 = 1.12656214;
			liqVolScale = 0.00184773;
			liqVolA = 2.08448382;
			liqVolB = -4.60571740;
			liqVolC = 4.36209737;
			liqVolD = -1.56406578;
			dhPolyA = 71.492881;
			dhPolyB = 333.867944;
			dhPolyC = -252.914;
			dhPolyD = 332.903441;
			dhPolyE = -138.007694;
			T0 = 140.0;
			vpA = 23.6390838;
			vpB = -10.1821535;
			vpC = -7.1690309;
			vpD = 1.77412388;
			vpExponent = 2.0;
			entropyPolyA = 1.19385358;
			entropyPolyB = -1.36351994;
			entropyPolyC = 3.45387793;
			entropyPolyD = -2.47453959;
			entropyPolyE = 0.61770065;
			cpCoefD = 0.0;
			cpCoefE = 0.0;
			shiftCoef = 0.4250;
			alphaShift = 1.2;
			Tmaxi = 525.0;
			Pmaxi = 2000.0;
			Comment = "dichlorodifluoromethane CCl2F2";
		} else if (s.equals(Corps.resInt_fr.getString("R13"))) {
			M = 104.459;
			liquidShiftC = 0.1747;
			idealCpA = 12.2714084;
			idealCpB = 150.329459;
			idealCpC = 182.284914;
			idealCpD = -713.150355;
			idealCpE = 525.239443;
			idealCpF = 3.3800E-5;
			idealCpG = 2.0182E-4;
			h0 = 329.80;
			entropyOffset = 1.687;
			omega = 0.27;
			TC = 301.88;
			PC = 38.77;
			VC = 0.00171840;
			satTempA = 191.118102;
			satTempB = 1.88852025E01;
			satTempC = 2.2211884;
			satTempD = 0.20466807;
			satTempE = 8.41871E-3;
			vapourDensityScale = 1500904.99;
			exponentA0 = 25.5384854;
			exponentA1 = -65.96566;
			exponentA2 = 69.3156185;
			exponentA3 = -27.621187;
			liqVolScale = 0.00121916;
			liqVolA = -0.12593659;
			liqVolB = 1.05349103;
			liqVolC = -1.47777547;
			liqVolD = 0.74451513;
			dhPolyA = -52.6781423;
			dhPolyB = 883.150688;
			dhPolyC = -1514.32383;
			dhPolyD = 1455.29405;
			dhPolyE = -511.553082;
			T0 = 130.0;
			vpA = 23.9185046;
			vpB = -12.0173244;
			vpC = -11.485544;
			vpD = 3.29865631;
			vpExponent = 2.0;
			entropyPolyA = .79124256;
			entropyPolyB = .74714035;
			entropyPolyC = -1.89968351;
			entropyPolyD = 2.78097742;
			entropyPolyE = -1.22166448;
			cpCoefD = 0.0;
			cpCoefE = 0.0;
			shiftCoef = 0.4650;
			alphaShift = 1.2;
			Tmaxi = 450.0;
			Pmaxi = 500.0;
			Comment = "chlorotrifluoromethane CClF3";
		} else if (s.equals(Corps.resInt_fr.getString("R22"))) {
			M = 86.468;
			liquidShiftC = 0.2208;
			idealCpA = 7.89793231E01;
			idealCpB = -2.41211012E02;
			idealCpC = 1.06705227E03;
			idealCpD = -1.65966311E03;
			idealCpE = 9.38803069E02;
			idealCpF = 0.22723758;
			idealCpG = -5.9766275;
			h0 = 430.50;
			entropyOffset = 1.985;
			omega = 0.32;
			TC = 369.295;
			PC = 49.900;
			VC = 0.00190897;
			satTempA = 232.033468;
			satTempB = 2.12247735E01;
			satTempC = 2.27561318;
			satTempD = 0.25445731;
			satTempE = 1.916297E-2;
			vapourDensityScale = 24552.7075;
			exponentA0 = -0.83418767;
			exponentA1 = 3.44915773;
			exponentA2 = -3.92352906;
			exponentA3 = 1.66116013;
			liqVolScale = 0.00218455;
			liqVolA = 2.62832113;
			liqVolB = -6.11338927;
			liqVolC = 6.00677765;
			liqVolD = -2.23061700;
			dhPolyA = 61.2385056;
			dhPolyB = 303.601356;
			dhPolyC = -16.2039682;
			dhPolyD = 30.8617578;
			dhPolyE = -13.0489026;
			T0 = 115.73;
			vpA = 24.3975154;
			vpB = -10.8287371;
			vpC = -7.78616051;
			vpD = 1.85148443;
			vpExponent = 2.0;
			entropyPolyA = 1.52557435;
			entropyPolyB = -2.75719144;
			entropyPolyC = 6.09782848;
			entropyPolyD = -4.73785319;
			entropyPolyE = 1.36340893;
			cpCoefD = 0.0;
			cpCoefE = 0.0;
			shiftCoef = 0.417;
			alphaShift = 1.5;
			Tmaxi = 550.0;
			Pmaxi = 600.0;
			lambdaV_A = -0.007274;
			lambdaV_B = 0.3967;
			lambdaV_C = -2275.0;
			lambdaV_D = 0.0;
			muV_A = 2.8404E-7;
			muV_B = 0.7226;
			muV_C = 104.9;
			muV_D = 0.0;
			lambdaL_A = 0.2215;
			lambdaL_B = -4.54E-4;
			lambdaL_C = 0.0;
			lambdaL_D = 0.0;
			muL_A = -29.062;
			muL_B = 1180.3;
			muL_C = 2.93;
			muL_D = -1.58E-26;
			muL_E = 10.0;
			Comment = "chlorodifluoromethane CHClF2";
		} else if (s.equals(Corps.resInt_fr.getString("R134a"))) {
			M = 102.031;
			liquidShiftC = 0.3268;
			idealCpA = 24.935602;
			idealCpB = 224.5840748;
			idealCpC = -134.1363616;
			idealCpD = 91.95061139;
			idealCpE = -31.50762521;
			idealCpF = 0.062007171;
			idealCpG = -1.829943335;
			h0 = 426.5;
			entropyOffset = 1.907;
			omega = 0.5;
			TC = 374.21;
			PC = 40.5928;
			VC = 0.00195351;
			satTempA = 246.740966;
			satTempB = 2.17812793E01;
			satTempC = 2.31886932;
			satTempD = 0.24330466;
			satTempE = 1.534535E-2;
			vapourDensityScale = 26917.0063;
			exponentA0 = -1.18184322;
			exponentA1 = 4.4532114;
			exponentA2 = -4.96526247;
			exponentA3 = 2.04292326;
			liqVolScale = 0.00217369;
			liqVolA = 2.36580199;
			liqVolB = -5.38861726;
			liqVolC = 5.20613862;
			liqVolD = -1.90545752;
			dhPolyA = 37.4144600;
			dhPolyB = 298.203743;
			dhPolyC = 15.8162280;
			dhPolyD = 87.2238684;
			dhPolyE = -49.4296536;
			T0 = 169.85;
			vpA = 25.7253556;
			vpB = -12.7306188;
			vpC = -9.91379879;
			vpD = 2.21775134;
			vpExponent = 2.0;
			entropyPolyA = 1.32334260;
			entropyPolyB = -2.53708793;
			entropyPolyC = 6.22758930;
			entropyPolyD = -4.79901319;
			entropyPolyE = 1.34647739;
			cpCoefD = 0.0;
			cpCoefE = 0.0;
			shiftCoef = 0.420;
			alphaShift = 1.60;
			Tmaxi = 453.2;
			Pmaxi = 700.0;
			lambdaV_A = 4.4896;
			lambdaV_B = -0.5166;
			lambdaV_C = -1205.7;
			lambdaV_D = 2582700.0;
			muV_A = 6.5082E-7;
			muV_B = 0.612;
			muV_C = 173.31;
			muV_D = 0.0;
			lambdaL_A = 0.17926;
			lambdaL_B = -3.434E-4;
			lambdaL_C = 0.0;
			lambdaL_D = 0.0;
			muL_A = -11.905;
			muL_B = 688.02;
			muL_C = 0.096773;
			muL_D = 0.0;
			muL_E = 0.0;
			Comment = "1,1,1,2-tetrafluoroethane C2H2F4";
			smin = 1.6;
			smax = 2.1;
			a_s[0] = 1.13047368742479;
			a_s[1] = -5.01002986412193;
			a_s[2] = 8.64641756265646;
			a_s[3] = -7.5892064731944;
			a_s[4] = 3.6157077943348;
			a_s[5] = -0.893386310542182;
			a_s[6] = 0.0899143267333748;
			b_s[0] = -859.452639089441;
			b_s[1] = 3793.35950955251;
			b_s[2] = -6489.62496644027;
			b_s[3] = 5635.85710810945;
			b_s[4] = -2654.23740645095;
			b_s[5] = 647.930699460344;
			b_s[6] = -64.3982526014321;
			c_s[0] = 182292.496138139;
			c_s[1] = -761887.790681285;
			c_s[2] = 1.25329851184104E06;
			c_s[3] = -1.05486130764898E06;
			c_s[4] = 483573.542318962;
			c_s[5] = -115179.642957299;
			c_s[6] = 11183.0538313104;
		} else if (s.equals(Corps.resInt_fr.getString("NH3")) || s.equals("ammoniac")) {
			M = 17.031;
			liquidShiftC = 0.256;
			idealCpA = 10.64486873;
			idealCpB = 2.62469222E01;
			idealCpC = 42.02598043;
			idealCpD = -39.49882497;
			idealCpE = 11.97200219;
			idealCpF = -5.3776498E-2;
			idealCpG = 1.991255891;
			h0 = 1552.0;
			entropyOffset = 6.62;
			omega = 0.55;
			TC = 405.4;
			PC = 113.33;
			VC = 4.444444E-3;
			satTempA = 239.5718909;
			satTempB = 19.82783264;
			satTempC = 1.859985218;
			satTempD = 0.198880336;
			satTempE = 1.9146239E-2;
			vapourDensityScale = 29398.44;
			exponentA0 = -0.014848438;
			exponentA1 = 0.814413818;
			exponentA2 = -0.844563811;
			exponentA3 = 0.42161791;
			liqVolScale = 0.004972639;
			liqVolA = 2.230575545;
			liqVolB = -5.051088329;
			liqVolC = 4.84292418;
			liqVolD = -1.759243174;
			dhPolyA = -442.4020126;
			dhPolyB = 3422.65;
			dhPolyC = -4685.03;
			dhPolyD = 4678.14;
			dhPolyE = -1859.69;
			T0 = 195.495;
			T0 = 220.0;
			vpA = 25.11668616;
			vpB = -10.54506232;
			vpC = -6.956074961;
			vpD = 1.668187228;
			vpExponent = 2.0;
			entropyPolyA = 6.00665419;
			entropyPolyB = -14.77699465;
			entropyPolyC = 24.55848707;
			entropyPolyD = -15.38862685;
			entropyPolyE = 3.141593064;
			cpCoefD = 0.0;
			cpCoefE = 0.0;
			shiftCoef = 0.4633;
			alphaShift = 1.9;
			Tmaxi = 700.0;
			Pmaxi = 1000.0;
			lambdaV_A = -0.0459;
			lambdaV_B = 0.1652;
			lambdaV_C = -1707.8;
			lambdaV_D = 0.0;
			muV_A = 4.1855E-8;
			muV_B = 0.9806;
			muV_C = 30.8;
			muV_D = 0.0;
			lambdaL_A = 1.1606;
			lambdaL_B = -2.248E-3;
			lambdaL_C = 0.0;
			lambdaL_D = 0.0;
			muL_A = -6.743;
			muL_B = 59.83;
			muL_C = -0.7341;
			muL_D = -3.69E-27;
			muL_E = 10.0;
			Comment = "NH3";
			smin = 2.5;
			smax = 6.5;
			a_s[0] = 0.00255655617107586;
			a_s[1] = -0.00308048457387871;
			a_s[2] = 0.00154038719196991;
			a_s[3] = -4.09037476952081E-4;
			a_s[4] = 6.07385366007632E-5;
			a_s[5] = -4.77739587782855E-6;
			a_s[6] = 1.55459627321997E-7;
			b_s[0] = -1.22222741669621;
			b_s[1] = 1.21284151437097;
			b_s[2] = -0.456812549162909;
			b_s[3] = 0.0793582317280397;
			b_s[4] = -0.00523669302467443;
			b_s[5] = -1.24881181013349E-4;
			b_s[6] = 2.19477519961272E-5;
			c_s[0] = -276.867793601628;
			c_s[1] = 553.827439652848;
			c_s[2] = -401.726241881105;
			c_s[3] = 141.800696824341;
			c_s[4] = -26.6076573879748;
			c_s[5] = 2.55167644630384;
			c_s[6] = -0.0983520782112907;
		} else if (s.equals(Corps.resInt_fr.getString("liqu_gene"))) {
			M = 1.0;
			liquidShiftC = 0.0;
			idealCpA = 9.1686E+01;
			idealCpB = 0.0;
			idealCpC = 0.0;
			idealCpD = 0.0;
			idealCpE = 0.0;
			idealCpF = 0.0;
			idealCpG = 0.0;
			h0 = 0.0;
			entropyOffset = 0.0;
			omega = 0.0;
			TC = 1000.0;
			PC = 10.0;
			VC = 0.0;
			satTempA = 0.0;
			satTempB = -200.0;
			satTempC = 0.0;
			satTempD = 0.0;
			satTempE = 0.0;
			vapourDensityScale = 1.0;
			exponentA0 = 1.0;
			exponentA1 = 0.0;
			exponentA2 = 0.0;
			exponentA3 = 0.0;
			liqVolScale = 0.0;
			liqVolA = 0.00000;
			liqVolB = 0.0;
			liqVolC = 0.0;
			liqVolD = 0.0;
			dhPolyA = 0.0;
			dhPolyB = 1000.0;
			dhPolyC = 0.0;
			dhPolyD = 0.0;
			dhPolyE = 0.0;
			T0 = 50.0;
			vpA = 11.51293 /* Math.log(100000) */;
			vpB = 0.0;
			vpC = 0.0;
			vpD = -5.0;
			vpExponent = 1.0;
			entropyPolyA = 0;
			entropyPolyB = 0;
			entropyPolyC = 0;
			entropyPolyD = 0;
			entropyPolyE = 0;
			cpCoefD = 0.0;
			cpCoefE = 0.0;
			shiftCoef = 0.0;
			alphaShift = 0.0;
		}
	}

	/**
	 * Weight for the correction added to PR vapour enthalpy or entropy below TC. Callers pass
	 * ratio = t/tSat and rTC = t/TC, so rTC/ratio is tSat/TC and the result is (p/interpPsat)·((TC
	 * − t)/(TC − tSat))². At t = tSat it is p/interpPsat, and it shrinks to 0 at TC. Example: TC =
	 * 400, tSat = 300, t = 350 gives 0.25·p/interpPsat. Above TC it returns 0.
	 */
	private static double interpolationWeight(final double ratio, final double rTC, final double p, final double interpPsat) {
		return ((rTC > 1.0) ? 0.0 : ((p / interpPsat * (-1 + rTC) / (-1 + rTC / ratio) * ((-1 + rTC) / (-1 + rTC / ratio)))));
	}

	/**
	 * Returns 1000 times the t-derivative of liquidSatEnthalpy: the dhPoly derivative over TC
	 * minus shiftCoef·dL/dt. For L = latentHeat(t) and A the exponentA cubic, dL/dt = L·(A′·ln(1 −
	 * tr) − A/(1 − tr))/TC. The tr clamp keeps the logarithm finite; from 0.9999·TC up, latentHeat
	 * is already 0, so only the polynomial part remains.
	 */
	private double heatCapacityV(final double t) {
		double rTc = t / TC;
		if (rTc > 0.9999) {
			rTc = 0.9999;
		}
		final double acent = exponentA0 + exponentA1 * rTc + exponentA2 * (rTc * rTc) + exponentA3 * (rTc * rTc * rTc);
		final double dTacent = exponentA1 + 2.0 * exponentA2 * (rTc) + 3.0 * exponentA3 * (rTc * rTc);
		double cpRes = dTacent * Math.log(1 - rTc) - acent / (1 - rTc);
		cpRes = cpRes * latentHeat(t) / TC;
		double h = dhPolyB + 2 * dhPolyC * (rTc) + 3 * dhPolyD * (rTc * rTc) + 4 * dhPolyE * (rTc * rTc * rTc);
		h = h / TC - cpRes * shiftCoef;
		return h * 1000.0;
	}

	/**
	 * Fills the state at (t, p), where x is used only inside the saturation band. It sets V, H, S,
	 * Cv and xx per region, then U, Xh, T and P. Above PC it picks PR for t ≥ TC and compressed
	 * liquid otherwise. Below PC, 0.9999·psat ≤ p ≤ 1.0001·psat counts as the saturation band,
	 * lower pressures as vapour and higher ones as compressed liquid; psat = 10 gives the band
	 * [9.999, 10.001].
	 */
	public void etat_complet(final double t, final double p, final double x) {
		if (p >= PC) {
			if (t >= TC) {
				// computeLiquidProps runs the full PR cubic and also fills the entropy terms,
				// which H and S here need.
				this.computeLiquidProps(p, t);
				V = volumeRaw / M;
				H = enthalpyIdeal + enthalpyResidual;
				S = entropyIdeal + entropyResidual;
				Cv = 0.0;
				xx = 1.0;
			} else {
				V = compressedLiquidVolume(p, t);
				H = compressedLiquidEnthalpy(p, t);
				S = compressedLiquidEntropy(p, t);
				Cv = this.heatCapacityV(t);
				xx = 0.0;
			}
		} else {
			final double pLiq = psat_T(t, 0.0) * 1.0001;
			final double pVap = 0.9999 * psat_T(t, 1.0);
			double tSat;
			// Below psat(Tmini) the temperature correlation is skipped and tSat falls back to
			// Tmini.
			if (p >= this.psat_T(Tmini, 0.0)) {
				tSat = Tsat_p(p, 0.0);
			} else {
				tSat = Tmini;
			}
			final boolean prop = NumericUtils.debugMode;
			if (p < pVap) {
				if (t <= TC) {
					final double tcr = t / TC;
					// The first call at tSat gives the gaps w1 and w2 between the correlated
					// saturated vapour and PR at (p, tSat); the correlated vapour is the liquid
					// value plus latent heat, or plus latent heat over tSat. z1 and z2 are copied
					// out because the second computeLiquidProps call overwrites the shared fields.
					this.computeLiquidProps(p, tSat);
					final double z1 = enthalpyIdeal;
					final double z2 = entropyIdeal;
					final double dh = this.latentHeat(tSat);
					final double w1 = (liquidSatEnthalpy(tSat) + dh) - z1 - enthalpyResidual;
					final double w2 = (liquidSatEntropy(tSat) + dh / tSat) - z2 - entropyResidual;
					// The second call runs at the real t. The gaps are added with
					// interpolationWeight, so the state meets the correlations at saturation and
					// returns to plain PR toward TC.
					this.computeLiquidProps(p, t);
					final double w = interpolationWeight(t / tSat, tcr, p, pVap);
					V = volumeRaw / M;
					H = enthalpyIdeal + enthalpyResidual + w1 * w;
					S = entropyIdeal + entropyResidual + w2 * w;
				} else {
					this.computeLiquidProps(p, t);
					V = volumeRaw / M;
					H = enthalpyIdeal + enthalpyResidual;
					S = entropyIdeal + entropyResidual;
				}
				Cv = 0.0;
				xx = 1.0;
			} else if (p >= pVap && p <= pLiq) {
				if (!isMixture) {
					// Volume mixes the correlated liquid volume at tSat with the PR volume at t.
					// Enthalpy and entropy mix the saturated liquid with liquid plus latent heat
					// (entropy: plus latent heat over t), weighted by x. Example: x = 0.5 with
					// latent heat 200 gives H = h_l + 100.
					final double v_l_sat = this.liquidSatVolume(tSat);
					this.computeLiquidProps(p, t);
					final double v_v_sat = volumeRaw / M;
					V = v_l_sat + x * (v_v_sat - v_l_sat);
					final double dh = this.latentHeat(t);
					final double h_l_sat = this.liquidSatEnthalpy(t);
					final double h_v_sat = h_l_sat + dh;
					final double dh_vl = h_v_sat - h_l_sat;
					H = h_l_sat + x * dh_vl;
					final double s_l_sat = this.liquidSatEntropy(t);
					final double s_v_sat = s_l_sat + dh / t;
					final double ds_vl = s_v_sat - s_l_sat;
					S = s_l_sat + x * ds_vl;
					Cv = 0.0;
					xx = x;
				} else {
					final double hLiqMix = 0.0 + p * 0.0 + 0.0 * Math.log(p) + p * 0.0 * p + p * 0.0 * p * p;
					H = hLiqMix + x * (0.0 + p * 0.0 + 0.0 * Math.log(p) + p * 0.0 * p + p * 0.0 * p * p - hLiqMix);
					this.Tsat_p(p, 0.0);
					final double sLiqMix = 0.0 + p * 0.0 + 0.0 * Math.log(p) + p * 0.0 * p + p * 0.0 * p * p;
					S = sLiqMix + x * (0.0 + p * 0.0 + 0.0 * Math.log(p) + p * 0.0 * p + p * 0.0 * p * p - sLiqMix);
					Cv = 0.0;
					xx = x;
				}
			} else {
				// Compressed liquid: Tait-type volume with the blended liquid enthalpy and entropy
				// models, and Cv from heatCapacityV(t).
				V = compressedLiquidVolume(p, t);
				H = compressedLiquidEnthalpy(p, t);
				S = compressedLiquidEntropy(p, t);
				Cv = this.heatCapacityV(t);
				xx = 0.0;
			}
		}
		// U = H − 100·p·V, the same p·V form used by internalEnergyAt and the uPeng key of
		// f_dicho.
		U = H - p * V * 100.0;
		Xh = (H - S * referenceTemp);
		T = t;
		P = p;
	}

	/**
	 * Objective function selected by key: the first argument is used as a temperature and p as a
	 * pressure, and the return value is the quantity the key names. Every key passed to
	 * NumericUtils.solveBisection, solveBisectionDefault and solveGeometric in this class has a
	 * branch here. An unknown key shows a dialog and returns 0.0.
	 */
	public double f_dicho(final double tcr, final double p, final String svar) {
		double h1;
		double tSat;
		double u;
		double h2;
		double s1;
		double s2;
		double x;
		final double prop_tcr = tcr / TC;
		if (svar.equals("psat")) {
			// Key used by Tsat_exact, which bisects psat_T against a target pressure.
			return psat_T(tcr, 0.0);
		} else if (svar.equals("hPeng")) {
			// Same vapour enthalpy as the vapour branch of enthalpyAt, with h1 as the 0.9999·psat
			// reference for interpolationWeight; V is left set as a side effect.
			if ((p <= PC) & (tcr <= TC)) {
				h1 = 0.9999 * psat_T(tcr, 1.0);
				if (p >= this.psat_T(Tmini, 1.0)) {
					tSat = Tsat_p(p, 1.0);
				} else {
					tSat = Tmini;
				}
				this.computeVapourProps(p, tSat);
				u = enthalpyIdeal;
				final double dh_v = latentHeat(tSat);
				h2 = (liquidSatEnthalpy(tSat) + dh_v) - u - enthalpyResidual;
				this.computeVapourProps(p, tcr);
				x = interpolationWeight(tcr / tSat, prop_tcr, p, h1);
				V = volumeRaw / M;
				return enthalpyIdeal + enthalpyResidual + h2 * x;
			} else {
				this.computeVapourProps(p, tcr);
				V = volumeRaw / M;
				return enthalpyIdeal + enthalpyResidual;
			}
		} else if (svar.equals("sPeng")) {
			// tSat is computed before the region test here, but it is used only when p ≤ PC and t
			// ≤ TC.
			h1 = 0.9999 * psat_T(tcr, 1.0);
			if (p >= this.psat_T(Tmini, 1.0)) {
				tSat = Tsat_p(p, 1.0);
			} else {
				tSat = Tmini;
			}
			if ((p <= PC) & (tcr <= TC)) {
				this.computeEntropyProps(p, tSat);
				s1 = entropyIdeal;
				final double dh_v = latentHeat(tSat);
				s2 = (liquidSatEntropy(tSat) + dh_v / tSat) - s1 - entropyResidual;
				this.computeEntropyProps(p, tcr);
				x = interpolationWeight(tcr / tSat, prop_tcr, p, h1);
				return entropyIdeal + entropyResidual + s2 * x;
			} else {
				this.computeEntropyProps(p, tcr);
				return entropyIdeal + entropyResidual;
			}
		} else if (svar.equals("uPeng")) {
			// Same computation as hPeng, minus 100·p·V taken from this call's PR volume.
			if ((p <= PC) & (tcr <= TC)) {
				h1 = 0.9999 * psat_T(tcr, 1.0);
				if (p >= this.psat_T(Tmini, 1.0)) {
					tSat = Tsat_p(p, 1.0);
				} else {
					tSat = Tmini;
				}
				this.computeVapourProps(p, tSat);
				u = enthalpyIdeal;
				final double dh_v = latentHeat(tSat);
				h2 = (liquidSatEnthalpy(tSat) + dh_v) - u - enthalpyResidual;
				this.computeVapourProps(p, tcr);
				x = interpolationWeight(tcr / tSat, prop_tcr, p, h1);
				V = volumeRaw / M;
				return enthalpyIdeal + enthalpyResidual + h2 * x - p * V * 100.0;
			} else {
				this.computeVapourProps(p, tcr);
				V = volumeRaw / M;
				return enthalpyIdeal + enthalpyResidual - p * V * 100.0;
			}
		} else if (svar.equals("VPeng")) {
			return vapourVolume(p, tcr);
		} else if (svar.equals("hliq")) {
			return compressedLiquidEnthalpy(p, tcr);
		} else if (svar.equals("sliq")) {
			return compressedLiquidEntropy(p, tcr);
		} else if (svar.equals("Vliq")) {
			return compressedLiquidVolume(p, tcr);
		} else if (svar.equals("hgaz")) {
			return idealGasEnthalpy(tcr);
		} else if (svar.equals("sgaz")) {
			return idealGasEntropy(tcr, p);
		} else if (svar.equals("Vsat")) {
			return V_sat(tcr);
		} else if (svar.equals("Vsatliq")) {
			return V_sat_liq(tcr);
		} else if (svar.equals("Xusat")) {
			final double t_x = tcr;
			final double u_t = targetInternalEnergy;
			final double v_t = targetVolume;
			final double p_sat = this.psat_T(t_x, 1.0);
			final double v_l = this.liquidSatVolume(t_x);
			final double v_v = this.vapourVolume(p_sat, t_x);
			final double h_l = this.liquidSatEnthalpy(t_x);
			final double h_v = h_l + latentHeat(t_x);
			final double u_l = h_l - v_l * this.psat_T(t_x, 0.0) * 100.0;
			final double u_v = h_v - v_v * p_sat * 100.0;
			return (v_t - v_l) * (u_v - u_l) - (u_t - u_l) * (v_v - v_l);
		} else if (svar.equals("Xssat")) {
			final double t_x = tcr;
			final double s_t = targetEntropy;
			final double v_t = targetVolume;
			final double p_sat = this.psat_T(t_x, 1.0);
			final double v_l = this.liquidSatVolume(t_x);
			final double v_v = this.vapourVolume(p_sat, t_x);
			final double s_l = this.liquidSatEntropy(t_x);
			final double s_v = s_l + latentHeat(t_x) / t_x;
			return (v_t - v_l) * (s_v - s_l) - (s_t - s_l) * (v_v - v_l);
		} else {
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, "function in f_dicho does not exist: " + svar);
			return (0.0);
		}

	}

	/**
	 * Enthalpy at (t, p, x) with the same region rules as etat_complet, but using
	 * computeVapourProps and psat_T(…, 1.0). It sets V and xx as side effects, so calling it
	 * changes the visible state.
	 */
	private double enthalpyAt(final double t, final double p, final double x) {
		if (p >= PC) {
			if (t >= TC) {
				this.computeVapourProps(p, t);
				V = volumeRaw / M;
				xx = 1.0;
				return (enthalpyIdeal + enthalpyResidual);
			} else {
				V = compressedLiquidVolume(p, t);
				xx = 0.0;
				return (compressedLiquidEnthalpy(p, t));
			}
		} else {
			// pliq and pvap widen the saturation pressure by ±0.01 % to form the saturation band.
			final double pgaz = this.psat_T(t, 1.0);
			final double pliq = 1.0001 * this.psat_T(t, 0.0);
			final double pvap = 0.9999 * pgaz;
			double tSat;
			if (p >= this.psat_T(Tmini, 1.0)) {
				tSat = Tsat_p(p, 1.0);
			} else {
				tSat = Tmini;
			}
			if (p < pvap) {
				xx = 1.0;
				if (t <= TC) {
					final double tcr = t / TC;
					this.computeVapourProps(p, tSat);
					final double z1 = enthalpyIdeal;
					final double dh = this.latentHeat(tSat);
					final double w1 = (liquidSatEnthalpy(tSat) + dh) - z1 - enthalpyResidual;
					this.computeVapourProps(p, t);
					final double w = interpolationWeight(t / tSat, tcr, p, pvap);
					V = volumeRaw / M;
					return enthalpyIdeal + enthalpyResidual + w1 * w;
				} else {
					this.computeVapourProps(p, t);
					V = volumeRaw / M;
					return enthalpyIdeal + enthalpyResidual;
				}
			} else if (p == pvap || p <= pliq) {
				final double v_l = this.liquidSatVolume(tSat);
				this.computeVapourProps(p, t);
				final double v_v = volumeRaw / M;
				V = v_l + x * (v_v - v_l);
				final double dh = this.latentHeat(t);
				final double h_l_sat = this.liquidSatEnthalpy(t);
				final double h_v_sat = h_l_sat + dh;
				xx = x;
				return (h_l_sat + x * (h_v_sat - h_l_sat));
			} else {
				V = compressedLiquidVolume(p, t);
				xx = 0.0;
				return (compressedLiquidEnthalpy(p, t));
			}
		}
	}

	/**
	 * Same region logic as enthalpyAt, with 100·V·p subtracted from each enthalpy to give internal
	 * energy.
	 */
	private double internalEnergyAt(final double t, final double p, final double x) {
		if (p >= PC) {
			if (t >= TC) {
				this.computeVapourProps(p, t);
				V = volumeRaw / M;
				xx = 1.0;
				return (enthalpyIdeal + enthalpyResidual - 100.0 * V * p);
			} else {
				V = compressedLiquidVolume(p, t);
				xx = 0.0;
				return (compressedLiquidEnthalpy(p, t) - 100.0 * V * p);
			}
		} else {
			final double pgaz = this.psat_T(t, 1.0);
			final double pliq = 1.0001 * this.psat_T(t, 0.0);
			final double pvap = 0.9999 * pgaz;
			double tSat;
			if (p >= this.psat_T(Tmini, 1.0)) {
				tSat = Tsat_p(p, 1.0);
			} else {
				tSat = Tmini;
			}
			if (p < pvap) {
				xx = 1.0;
				if (t <= TC) {
					final double tcr = t / TC;
					this.computeVapourProps(p, tSat);
					final double z1 = enthalpyIdeal;
					final double dh = this.latentHeat(tSat);
					final double w1 = (liquidSatEnthalpy(tSat) + dh) - z1 - enthalpyResidual;
					this.computeVapourProps(p, t);
					final double w = interpolationWeight(t / tSat, tcr, p, pvap);
					V = volumeRaw / M;
					return enthalpyIdeal + enthalpyResidual + w1 * w - 100.0 * V * p;
				} else {
					this.computeVapourProps(p, t);
					V = volumeRaw / M;
					return enthalpyIdeal + enthalpyResidual - 100.0 * V * p;
				}
			} else if (p == pvap || p <= pliq) {
				final double v_l = this.liquidSatVolume(tSat);
				this.computeVapourProps(p, t);
				final double v_v = volumeRaw / M;
				V = v_l + 1.0 * (v_v - v_l);
				final double dh = this.latentHeat(t);
				final double h_l_sat = this.liquidSatEnthalpy(t);
				final double h_v_sat = h_l_sat + dh;
				xx = 1.0;
				return (h_l_sat + 1.0 * (h_v_sat - h_l_sat) - 100.0 * V * p);
			} else {
				V = compressedLiquidVolume(p, t);
				xx = 0.0;
				return (compressedLiquidEnthalpy(p, t) - 100.0 * V * p);
			}
		}
	}

	/**
	 * Specific volume only; V and xx are left untouched. It returns the PR volume for vapour and
	 * supercritical points, liquidSatVolume(t) for liquid points at any p, and the x-weighted mix
	 * in the saturation band.
	 */
	public double v_cond_mass(final double t, final double p, final double x) {
		if (p >= PC) {
			if (t >= TC) {
				return vapourVolume(p, t);
			} else {
				// liquide
				return liquidSatVolume(t);
			}
		} else {
			final double pgaz = this.psat_T(t, 1.0);
			final double pliq = 1.0001 * this.psat_T(t, 0.0);
			final double pvap = 0.9999 * pgaz;
			double tSat;
			if (p >= this.psat_T(Tmini, 1.0)) {
				tSat = Tsat_p(p, 1.0);
			} else {
				tSat = Tmini;
			}
			if (p < pvap) {
				// vapeur
				return vapourVolume(p, t);
			} else if (p == pvap || p <= pliq) {
				final double v_l = liquidSatVolume(tSat);
				final double v_v = vapourVolume(p, t);
				return (v_l + x * (v_v - v_l));
			} else {
				// liquide
				return liquidSatVolume(t);
			}
		}
	}

	/**
	 * Ideal-gas enthalpy relative to t = 298: idealCpIntegral plus 8.314·(t − 298), both of which
	 * are 0 at t = 298.
	 */
	private double idealGasEnthalpy(final double t) {
		final double h = idealCpIntegral(t);
		return (h + 8.314 * (t - 298.0));
	}

	/**
	 * Saturated-liquid enthalpy as the dhPoly quartic in t/TC minus shiftCoef·latentHeat(t).
	 * Saturated vapour is this value plus latentHeat(t) throughout the class; above 0.9999·TC only
	 * the quartic remains.
	 */
	private double liquidSatEnthalpy(final double t) {
		final double rTc = t / TC;
		final double h = dhPolyA + dhPolyB * (rTc) + dhPolyC * (rTc * rTc) + dhPolyD * (rTc * rTc * rTc) + dhPolyE * (rTc * rTc * rTc * rTc);
		return h - latentHeat(t) * shiftCoef;
	}

	// Peng-Robinson vapour volume and enthalpy departure
	private void computeVapourProps(final double p, final double t) {
		// Writes volumeRaw, enthalpyResidual and enthalpyIdeal from Z = compressibility(p, t); the
		// entropy fields are not touched.
		final double tcr = t / TC;
		double kappa;
		double kappa2;
		if (tcr >= 1.0) {
			kappa = -alphaShift * (tcr - 1.0) + omega;
			kappa2 = 0.0 * (tcr - 1.0);
		} else {
			kappa = omega;
			kappa2 = 0.0;
		}
		final double covolume = this.omegaB * $R * TC / PC;
		attractionParam = this.omegaA * ($R * $R) * (TC * TC) / PC;
		// alpha is the PR slope m = 0.37464 + 1.54226·k − 0.26992·k² of α = [1 + m(1 − √tr)]²,
		// which is stored in a2. dTacent is d(a2)/dt = (m² − m(m + 1)/√tr)/TC.
		final double alpha = 0.37464 + kappa * 1.54226 - 0.26992 * (kappa * kappa);
		final double a2 = Math.pow(1.0 + alpha * (1.0 - Math.pow(tcr, 0.5)), 2.0);
		final double acent = attractionParam * a2;
		final double dTacent = (alpha * alpha - alpha * (alpha + 1.0) / Math.pow(tcr, 0.5)) / TC;
		final double z = compressibility(p, t);
		final double vMolar = z * $R * t / p;
		// resid1 + resid2 equals p·v − $R·t for the PR pressure. The log term is (a −
		// t·da/dt)/(2√2·b)·ln((v + b(1 − √2))/(v + b(1 + √2))), since $R·TC·omegaA/omegaB/2^1.5
		// times a2 equals a/(2√2·b).
		final double resid1 = covolume * $R * t / (vMolar - covolume);
		final double resid2 = -acent * vMolar / (vMolar * vMolar + covolume * 2.0 * vMolar - covolume * covolume);
		final double ratio = (vMolar + covolume * (1.0 - Math.pow(2.0, 0.5))) / (vMolar + covolume * (1.0 + Math.pow(2.0, 0.5)));
		final double arraw = resid1 + resid2 + $R * TC * omegaA / omegaB / Math.pow(2.0, 1.5) * Math.log(ratio) * (a2 - dTacent * t);
		volumeRaw = vMolar / 100.0;
		enthalpyResidual = arraw / M;
		enthalpyIdeal = idealGasEnthalpy(t) / M + h0 + kappa2;
	}

	// solves the Peng-Robinson cubic in Z (Cardano) and stores volume, enthalpy and entropy terms
	private void computeLiquidProps(final double p, final double t) {
		// Besides volume and enthalpy it also writes entropyResidual and entropyIdeal, unlike
		// computeVapourProps.
		final double tcr = t / TC;
		final double pcr = p / PC;
		double kappa;
		double kappa2;
		double kappa3;
		if (tcr >= 1.0) {
			kappa = -alphaShift * (tcr - 1.0) + omega;
			kappa2 = 0.0 * (tcr - 1.0);
			kappa3 = 0.0 * (tcr - 1.0);
		} else {
			kappa = omega;
			kappa2 = 0.0;
			kappa3 = 0.0;
		}
		final double covolume = this.omegaB * $R * TC / PC;
		attractionParam = this.omegaA * ($R * $R) * (TC * TC) / PC;
		final double alpha = 0.37464 + kappa * 1.54226 - 0.26992 * (kappa * kappa);
		final double a2 = Math.pow(1.0 + alpha * (1.0 - Math.pow(tcr, 0.5)), 2.0);
		final double acent = attractionParam * a2;
		final double dTacent = (alpha * alpha - alpha * (alpha + 1.0) / Math.pow(tcr, 0.5)) / TC;
		// With A = a·p/($R·t)² as a3 and B = b·p/($R·t) as a4, the cubic is Z³ + a5·Z² + a6·Z +
		// a16 = 0. Here a5 = B − 1, a6 = A − 3B² − 2B and a16 = B² + B³ − AB, the Peng-Robinson
		// cubic in Z.
		final double a3 = acent * p / ($R * $R) / (t * t);
		final double a4 = covolume * p / $R / t;
		final double a5 = a4 - 1.0;
		final double a6 = a3 - 3.0 * (a4 * a4) - a4 * 2.0;
		final double a16 = -a3 * a4 + a4 * a4 + a4 * a4 * a4;
		// Depressed-cubic quantities: a7 = (3·a6 − a5²)/9 and a8 = (2·a5³/27 − a5·a6/3 + a16)/2,
		// where 0.0740740… is 2/27. a12 = a7³ + a8² is the discriminant that selects the branch.
		final double a7 = (a6 * 3.0 - a5 * a5) / 9.0;
		final double a8 = (0.07407407407407407 * (a5 * a5 * a5) - a5 * a6 / 3.0 + a16) / 2.0;
		final double a10 = Math.abs(a7);
		final double a12 = a7 * a7 * a7 + a8 * a8;
		final boolean prop = NumericUtils.debugMode;
		double root;
		// a7 < 0 with a12 ≤ 0 gives three real roots and uses the trigonometric form, with theta
		// from atan or π/2 when a9 is 0. a12 > 0 gives one real root through e^(u/3) + e^(−u/3)
		// with u = ln(a9 + √(a9² − 1)). a7 ≥ 0 uses e^(u/3) − e^(−u/3) with u = ln(a9 + √(a9² +
		// 1)).
		if (a7 < 0.0) {
			if (a12 <= 0.0) {
				final double a13 = -Math.pow(a10, 0.5);
				final double a9 = a8 / (a13 * a13 * a13);
				double a14;
				if (a9 != 1.0) {
					a14 = Math.pow(1.0 - a9 * a9, 0.5);
				} else {
					a14 = 0.0;
				}
				double theta;
				if (a9 != 0.0) {
					theta = Math.atan(a14 / a9);
				} else {
					theta = NumericUtils.piValue / 2.0;
				}
				root = a13 * -2.0 * Math.cos(-theta / 3.0);
			} else {
				double a13;
				if (a8 > 0.0) {
					a13 = Math.pow(a10, 0.5);
				} else {
					a13 = -Math.pow(a10, 0.5);
				}
				final double a9 = a8 / (a13 * a13 * a13);
				final double a14 = Math.pow(a9 * a9 - 1.0, 0.5);
				final double a15 = Math.log(a9 + a14);
				root = -a13 * (Math.exp(a15 / 3.0) + Math.exp(-a15 / 3.0));
			}
		} else {
			double a13;
			if (a8 > 0.0) {
				a13 = Math.pow(a10, 0.5);
			} else {
				a13 = -Math.pow(a10, 0.5);
			}
			final double a9 = a8 / (a13 * a13 * a13);
			final double a14 = Math.pow(a9 * a9 + 1.0, 0.5);
			final double a15 = Math.log(a14 + a9);
			root = -a13 * (Math.exp(a15 / 3.0) - Math.exp(-a15 / 3.0));
		}
		// Undoes the shift of the depressed cubic: Z = root − a5/3.
		final double z = root - a5 / 3.0;
		liquidVolume = z / 100.0 / M / p * $R * t;
		double arraw = z * $R * t / p;
		final double pgaz = this.psat_T(t, 1.0);
		final double pliq = this.psat_T(t, 0.0) * 1.0001;
		// Inside the saturation band with p ≥ 0.99·PC and t ≤ TC, the value is taken from
		// clapeyronVapourVolume instead of the cubic root.
		if (p >= pgaz * 0.9999 && p <= pliq && t <= TC && pcr >= 0.99) {
			liquidVolume = this.clapeyronVapourVolume(t);
			arraw = liquidVolume * 100.0 * M * p / $R / t;
		}
		final double resid1 = covolume * $R * t / (arraw - covolume);
		final double resid2 = -acent * arraw / (arraw * arraw + covolume * 2.0 * arraw - covolume * covolume);
		final double ratio = (arraw + covolume * (1.0 - Math.pow(2.0, 0.5))) / (arraw + covolume * (1.0 + Math.pow(2.0, 0.5)));
		final double resid3 = $R * TC * omegaA / omegaB / Math.pow(2.0, 1.5) * Math.log(ratio);
		volumeRaw = arraw / 100.0;
		enthalpyResidual = (resid1 + resid2 + resid3 * (a2 - dTacent * t)) / M;
		enthalpyIdeal = idealGasEnthalpy(t) / M + h0 + kappa2;
		final double vIdeal = $R * t / p;
		// Entropy departure $R·ln((v − b)/($R·t/p)) − (da/dt)/(2√2·b)·ln(ratio); resid3 already
		// holds the a/(2√2·b)-per-a2 factor times ln(ratio).
		entropyResidual = ($R * Math.log((arraw - covolume) / vIdeal) + -resid3 * dTacent) / M;
		entropyIdeal = idealGasEntropy(t, p) / M + entropyOffset + kappa3;
	}

	/**
	 * Temperature at given enthalpy and pressure. It finds the saturation temperature tSolve
	 * (Tsat_exact below PC, TC above), then compares h with the saturated-vapour and
	 * saturated-liquid enthalpies hUp and hlow at (tSolve, pSat). Above hUp it bisects hPeng on
	 * [tSolve, Tmaxi]; between hlow and hUp it returns tSolve with xx as the lever fraction; below
	 * hlow it bisects hliq on [Tmini, tSolve]. Pressures outside (0, Pmaxi] and enthalpies beyond
	 * the bounds show a dialog and return -999.0.
	 */
	public double inv_hp_T(final double h, final double p) {
		double tSolve;
		double pSat;
		if (p <= Pmaxi && p > 0) {
			if (p <= PC) {
				if (p > this.psat_T(Tmini, 0.0)) {
					tSolve = Tsat_exact(p);
					pSat = psat_T(tSolve, 0.0);
				} else {
					// Below psat(Tmini) only vapour is accepted: h must reach the saturated-vapour
					// enthalpy at Tmini.
					if (!(h >= this.enthalpyAt(Tmini, this.psat_T(Tmini, 1.0), 1.0))) {
						JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resInt_fr.getString("enth_non_def"));
						return (-999.0);
					}
					tSolve = Tmini;
					pSat = psat_T(tSolve, 1.0);
				}
			} else {
				// With tSolve = TC and pSat = p ≥ PC, enthalpyAt takes its t ≥ TC branch for both
				// hUp and hlow. The two values coincide, so the two-phase return cannot be chosen
				// above PC.
				tSolve = TC;
				pSat = p;
			}
			// A pSat within 0.1 % of p is replaced by p, so the region tests in enthalpyAt see
			// exactly the input pressure.
			if (Math.abs((p - pSat) / p) < 0.001) {
				pSat = p;
			}
			if (isMixture) {
				tSolve = Tsat_p(p, 1.0);
				pSat = psat_T(tSolve, 1.0);
			}
			// saturated vapour
			double hUp = enthalpyAt(tSolve, pSat, 1.0);
			// An h within 0.1 % of hUp snaps to it and counts as saturated vapour. The test
			// divides by h, so h = 0 never snaps.
			double res = Math.abs((h - hUp) / h);
			if (res < 0.001) {
				hUp = h;
			}
			if (h >= hUp) {
				if (h <= enthalpyAt(Tmaxi, pSat, 1.0)) {
					xx = 1.0;
					final double sol = NumericUtils.solveBisection(this, h, p, "hPeng", tSolve, Tmaxi, 1.0E-3);
					return sol;
				} else {
					JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resInt_fr.getString("enth_trop_grande"));
					return -999.0;
				}
			}
			// saturated liquid
			double hlow = enthalpyAt(tSolve, pSat, 0.0);
			res = Math.abs((h - hlow) / h);
			if (res < 0.001) {
				hlow = h;
			}
			if (h >= hlow) {
				if (!this.isMixture) {
					// Lever fraction: hlow = 200, hUp = 400 and h = 250 give xx = 0.25, and the
					// saturation temperature itself is returned.
					xx = (h - hlow) / (hUp - hlow);
					return tSolve;
				}
				final double t0 = 0.0 + p * 0.0 + 0.0 * Math.log(p) + p * 0.0 * p;
				xx = (h - t0) / (0.0 + p * 0.0 + 0.0 * Math.log(p) + p * 0.0 * p - t0);
				final double tLiq = Tsat_p(p, 0.0);
				return tLiq + (Tsat_p(p, 1.0) - tLiq) * xx;
			}
			if (h >= enthalpyAt(Tmini, pSat, 0.0)) {
				xx = 0.0;
				final double sol = NumericUtils.solveBisection(this, h, p, "hliq", Tmini, tSolve, 1.0E-4);
				return sol;
			} else {
				JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resInt_fr.getString("enth_trop_petite"));
				return -999.0;
			}
		} else {
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resInt_fr.getString("press_hors_lim"));
			return -999.0;
		}
	}

	/**
	 * Pressure at given enthalpy and temperature, searched between Pmini and Pmaxi. Below TC,
	 * enthalpies above saturated vapour are solved on [Pmini, psat] with hPeng, provided they do
	 * not exceed the value at Pmini. Enthalpies between the saturated values return psat with xx
	 * as lever fraction, and lower ones are solved with hliq on [psat, Pmaxi]. At or above TC, h
	 * must lie between its values at Pmaxi and Pmini.
	 */
	public double inv_hT_p(final double h_0, final double t_0) {
		final double pmini = Pmini;
		final double pmaxi = Pmaxi;
		if (t_0 <= Tmaxi && t_0 >= Tmini) {
			if (t_0 < TC) {
				final double pSat = this.psat_T(t_0, 0.0);
				double hLiqSat = this.enthalpyAt(t_0, pSat, 0.0);
				double hVapSat = this.enthalpyAt(t_0, this.psat_T(t_0, 1.0), 1.0);
				// Values within 0.1 % of a saturated enthalpy snap to it, so points on the
				// saturation line land in the two-phase branch.
				if (Math.abs((h_0 - hVapSat) / h_0) < 0.001) {
					hVapSat = h_0;
				}
				if (Math.abs((h_0 - hLiqSat) / h_0) < 0.001) {
					hLiqSat = h_0;
				}
				if (h_0 > hVapSat) {
					if (h_0 <= this.enthalpyAt(t_0, pmini, 1.0)) {
						xx = 1.0;
						return NumericUtils.solveGeometric(this, h_0, t_0, "hPeng", pmini, psat_T(t_0, 1.0), 1.0E-4);
					}
					JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resInt_fr.getString("enth_trop_grande"));
					return -999.0;
				}
				if (h_0 >= hLiqSat && h_0 <= hVapSat) {
					xx = ((h_0 - hLiqSat) / (hVapSat - hLiqSat));
					if (!isMixture) {
						return pSat;
					}
					return pSat * Math.pow(psat_T(t_0, 1.0) / pSat, xx);
				}
				// liquide
				xx = 0.0;
				return NumericUtils.solveGeometric(this, h_0, t_0, "hliq", pSat, pmaxi, 1.0E-4);
			}
			if (t_0 >= TC) {
				final double p_plus = this.enthalpyAt(t_0, pmini, 1.0);
				final double p_moins = this.enthalpyAt(t_0, pmaxi, 1.0);
				if (h_0 <= p_plus && h_0 >= p_moins) {
					xx = 1.0;
					return NumericUtils.solveGeometric(this, h_0, t_0, "hPeng", pmini, pmaxi, 1.0E-4);
				}
				JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resInt_fr.getString("enth_hors_lim"));
				return -999.0;
			}
			xx = 0.0;
			return NumericUtils.solveGeometric(this, h_0, t_0, "hliq", psat_T(t_0, 0.0), pmaxi, 1.0E-4);
		}
		JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resInt_fr.getString("temp_hors_lim"));
		return -999.0;
	}

	/**
	 * Same structure as inv_hT_p, with v_cond_mass in place of enthalpy and the VPeng and Vliq
	 * keys; its messages come from Corps.resIntTh_fr.
	 */
	public double inv_vT_p(final double v_0, final double t_0) {
		final double pmini = Pmini;
		final double pmaxi = Pmaxi;
		if (t_0 <= Tmaxi && t_0 >= Tmini) {
			if (t_0 < TC) {
				final double pSat = this.psat_T(t_0, 0.0);
				double vLiqSat = this.v_cond_mass(t_0, pSat, 0.0);
				double vVapSat = this.v_cond_mass(t_0, this.psat_T(t_0, 1.0), 1.0);
				if (Math.abs((v_0 - vVapSat) / v_0) < 0.001) {
					vVapSat = v_0;
				}
				if (Math.abs((v_0 - vLiqSat) / v_0) < 0.001) {
					vLiqSat = v_0;
				}
				if (v_0 > vVapSat) {
					if (v_0 <= this.v_cond_mass(t_0, pmini, 1.0)) {
						xx = 1.0;
						return NumericUtils.solveGeometric(this, v_0, t_0, "VPeng", pmini, psat_T(t_0, 1.0), 1.0E-4);
					}
					JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resIntTh_fr.getString("vol_trop_grand"));
					return -999.0;
				}
				if (v_0 >= vLiqSat && v_0 <= vVapSat) {
					// Lever fraction from volume, e.g. vLiqSat = 0.002, vVapSat = 0.1 and v_0 =
					// 0.051 give xx = 0.5.
					xx = ((v_0 - vLiqSat) / (vVapSat - vLiqSat));
					return pSat;
				}
				// liquide
				xx = 0.0;
				return NumericUtils.solveGeometric(this, v_0, t_0, "Vliq", pSat, pmaxi, 1.0E-4);
			}
			if (t_0 >= TC) {
				final double p_plus = this.v_cond_mass(t_0, pmini, 1.0);
				final double p_moins = this.v_cond_mass(t_0, pmaxi, 1.0);
				if (v_0 <= p_plus && v_0 >= p_moins) {
					xx = 1.0;
					return NumericUtils.solveGeometric(this, v_0, t_0, "VPeng", pmini, pmaxi, 1.0E-4);
				}
				JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resIntTh_fr.getString("vol_hors_lim"));
				return -999.0;
			}
			xx = 0.0;
			return NumericUtils.solveGeometric(this, v_0, t_0, "Vliq", PC, pmaxi, 1.0E-4);
		}
		JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resIntTh_fr.getString("temp_hors_lim"));
		return -999.0;
	}

	/**
	 * Entropy counterpart of inv_hp_T. The saturated-vapour and saturated-liquid entropies at
	 * (tSolve, pSat) split the range into an sPeng bisection on [tSolve, Tmaxi], a two-phase
	 * return of tSolve with xx, and an sliq bisection on [T0, tSolve]. Unlike inv_hp_T, it applies
	 * no 0.1 % snapping to the entropy bounds and no vapour-only check below psat(Tmini).
	 */
	public double inv_sp_T(final double s, final double p) {
		double tSolve;
		if (p <= Pmaxi && p > 0) {
			if (p <= PC) {
				if (p > this.psat_T(Tmini, 0.0)) {
					tSolve = Tsat_exact(p);
				} else {
					tSolve = Tmini;
				}
			} else {
				tSolve = TC;
			}
			double pSat = this.psat_T(tSolve, 0.0);
			if (Math.abs((p - pSat) / p) < 0.001) {
				pSat = p;
			}
			// saturated vapour
			final double sUp = this.entropyAt(tSolve, pSat, 1.0);
			if (s >= sUp) {
				if (s <= this.entropyAt(Tmaxi, pSat, 1.0)) {
					xx = 1.0;
					final double sol = NumericUtils.solveBisection(this, s, p, "sPeng", tSolve, Tmaxi, 1.0E-3);
					return sol;
				} else {
					JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resInt_fr.getString("entr_trop_grande"));
					return -999.0;
				}
			}
			// saturated liquid
			final double sLow = this.entropyAt(tSolve, pSat, 0.0);
			if (s >= sLow) {
				if (!this.isMixture) {
					xx = ((s - sLow) / (sUp - sLow));
					return tSolve;
				}
				final double sVap1 = 0.0 + p * 0.0 + 0.0 * Math.log(p) + p * 0.0 * p;
				xx = (s - sVap1) / (0.0 + p * 0.0 + 0.0 * Math.log(p) + p * 0.0 * p - sVap1);
				final double t_sliq = Tsat_p(p, 0.0);
				return (t_sliq + (tSolve - t_sliq) * xx) / mixtureFactor;
			}
			// liquide
			if (s >= this.entropyAt(T0, pSat, 0.0)) {
				xx = 0.0;
				final double sol = NumericUtils.solveBisection(this, s, p, "sliq", T0, tSolve, 1.0E-3);
				return sol;
			}
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resInt_fr.getString("entr_trop_petite"));
			return -999.0;
		} else {
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resInt_fr.getString("press_hors_lim"));
			return -999.0;
		}
	}

	/**
	 * Entropy counterpart of inv_hT_p. The extra guard requires s_0 above the entropy at (t_0,
	 * Pmaxi, 0.0) and reports a failure with the temperature message. That entropy is evaluated
	 * before the temperature range is checked.
	 */
	public double inv_sT_p(final double s_0, final double t_0) {
		final double pmini = Pmini;
		final double pmaxi = Pmaxi;
		final double s_sup = this.entropyAt(t_0, pmaxi, 0.0);
		if (t_0 <= Tmaxi && t_0 >= Tmini && s_0 > s_sup) {
			if (t_0 < TC) {
				final double pSat = this.psat_T(t_0, 0.0);
				double s_liq = this.entropyAt(t_0, pSat, 0.0);
				double s_v_sat = this.entropyAt(t_0, this.psat_T(t_0, 1.0), 1.0);
				if (Math.abs((s_0 - s_v_sat) / s_0) < 0.001) {
					s_v_sat = s_0;
				}
				if (Math.abs((s_0 - s_liq) / s_0) < 0.001) {
					s_liq = s_0;
				}
				if (s_0 > s_v_sat) {
					if (s_0 <= this.entropyAt(t_0, pmini, 1.0)) {
						xx = 1.0;
						return NumericUtils.solveGeometric(this, s_0, t_0, "sPeng", pmini, psat_T(t_0, 1.0), 1.0E-4);
					}
					JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resInt_fr.getString("entr_trop_grande"));
					return -999.0;
				}
				if (s_0 >= s_liq && s_0 <= s_v_sat) {
					xx = ((s_0 - s_liq) / (s_v_sat - s_liq));
					if (!isMixture) {
						return pSat;
					}
					return pSat * Math.pow(psat_T(t_0, 1.0) / pSat, xx);
				}
				// liquide
				xx = 0.0;
				return NumericUtils.solveGeometric(this, s_0, t_0, "sliq", pSat, pmaxi, 1.0E-4);
			}
			if (t_0 >= TC) {
				final double p_plus = this.entropyAt(t_0, pmini, 1.0);
				final double p_moins = this.entropyAt(t_0, pmaxi, 1.0);
				if (s_0 <= p_plus && s_0 >= p_moins) {
					xx = 1.0;
					return NumericUtils.solveGeometric(this, s_0, t_0, "sPeng", pmini, pmaxi, 1.0E-4);
				}
				JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resInt_fr.getString("entr_hors_lim"));
				return -999.0;
			}
			xx = 0.0;
			return NumericUtils.solveGeometric(this, s_0, t_0, "sliq", PC, pmaxi, 1.0E-4);
		}
		JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resInt_fr.getString("temp_hors_lim"));
		return -999.0;
	}

	/**
	 * Temperature at given internal energy and specific volume. For v above vVapTc = V_sat(TC), it
	 * bisects Vsat for tt, the temperature whose saturated vapour has volume v. If u exceeds the
	 * saturated-vapour internal energy at tt the point is solved as vapour; otherwise the targets
	 * are stored and Xusat is bisected on [T0, tt], setting T, P and xx. Volumes between vLiqT0
	 * and vVapTc are solved as vapour on [TC, Tmaxi] above the internal energy at (TC, PC);
	 * otherwise the saturated-liquid temperature with that volume is returned after a message.
	 * Other volumes return -999.0.
	 */
	public double inv_uv_T(final double u, final double v) {
		V_sat(T0);
		final double vVapTc = V_sat(TC);
		final double vLiqT0 = V_sat_liq(T0);
		V_sat_liq(TC);
		// Volume tolerance relative to v: v = 0.2 gives 2e-6.
		final double tol = v * 1.0E-5;

		// gaz
		if (v > vVapTc) {
			final double tt = NumericUtils.solveBisection(this, v, 1.0, "Vsat", T0, TC, tol);
			if (this.internalEnergyAt(tt, psat_T(tt, 1.0), 1.0) < u) {
				xx = 1.0;
				return NumericUtils.solveBisectionDefault(this, u, v, "uPeng", Tmini, Tmaxi);
			}
			// Both targets must be set before the Xusat bisection, because f_dicho reads them on
			// every evaluation.
			targetInternalEnergy = u;
			targetVolume = v;
			T = NumericUtils.solveBisection(this, 0.0, 1.0, "Xusat", T0, tt, 1.0E-7);
			final double vLiq = V_sat_liq(T);
			// Lever fraction from volume at the solved temperature, so H-type quantities are not
			// needed to recover xx.
			xx = (v - vLiq) / (V_sat(T) - vLiq);
			P = psat_T(T, 0.0);
			return T;
		}
		// liquide
		if (v < vVapTc && v > vLiqT0) {
			if (u > this.internalEnergyAt(TC, PC, 1.0)) {
				xx = 1.0;
				return NumericUtils.solveBisectionDefault(this, u, v, "uPeng", TC, Tmaxi);
			}
			xx = 0.0;
			T = NumericUtils.solveBisection(this, v, 1.0, "Vsatliq", T0, TC, tol);
			V_sat_liq(T);
			P = psat_T(T, 0.0);
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resIntTh_fr.getString("mess_117"));
			return T;
		}
		JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resIntTh_fr.getString("mess_122"));
		return -999.0;
	}

	/**
	 * Entropy counterpart of inv_uv_T, using Xssat with targetEntropy; the lever bisection stops
	 * at 1e-6 instead of 1e-7.
	 */
	public double inv_sv_T(final double s, final double v) {
		V_sat(T0);
		final double vVapTc = V_sat(TC);
		final double vLiqT0 = V_sat_liq(T0);
		V_sat_liq(TC);
		final double tol = v * 1.0E-5;

		// gaz
		if (v > vVapTc) {
			final double tt = NumericUtils.solveBisection(this, v, 1.0, "Vsat", T0, TC, tol);
			if (this.entropyAt(tt, psat_T(tt, 1.0), 1.0) < s) {
				xx = 1.0;
				return NumericUtils.solveBisectionDefault(this, s, v, "sPeng", Tmini, Tmaxi);
			}
			targetEntropy = s;
			targetVolume = v;
			T = NumericUtils.solveBisection(this, 0.0, 1.0, "Xssat", T0, tt, 1.0E-6);
			final double vLiq = V_sat_liq(T);
			xx = (v - vLiq) / (V_sat(T) - vLiq);
			P = psat_T(T, 0.0);
			return T;
		}
		// liquide
		if (v < vVapTc && v > vLiqT0) {
			if (s > this.entropyAt(TC, PC, 1.0)) {
				xx = 1.0;
				return NumericUtils.solveBisectionDefault(this, s, v, "sPeng", TC, Tmaxi);
			}
			xx = 0.0;
			T = NumericUtils.solveBisection(this, v, 1.0, "Vsatliq", T0, TC, tol);
			V_sat_liq(T);
			P = psat_T(T, 0.0);
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resIntTh_fr.getString("mess_117"));
			return T;
		}
		JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resIntTh_fr.getString("mess_122"));
		return -999.0;
	}

	/**
	 * Latent heat vapourDensityScale·(1 − tr)^A/M with A the exponentA cubic. It is 0 above
	 * 0.9999·TC and above TC, which also drops the latent-heat terms from liquidSatEnthalpy and
	 * liquidSatEntropy there.
	 */
	private double latentHeat(final double t) {
		if (t <= TC) {
			final double tcr = t / TC;
			final double acent = exponentA0 + exponentA1 * tcr + exponentA2 * (tcr * tcr) + exponentA3 * (tcr * tcr * tcr);
			if (tcr <= 0.9999) {
				return vapourDensityScale * Math.pow(1.0 - tcr, acent) / M;
			}
			return 0.0;
		}
		return 0.0;
	}

	/**
	 * Saturation pressure from the vp correlation, divided by 100000 to match the scale of PC and
	 * p. Any t above TC returns PC. For a pure fluid (isMixture false) y has no effect. Example
	 * with the liqu_gene coefficients at t = 200: tr = 0.2 and psat = exp(11.51293 − 1)/100000 ≈
	 * 0.368.
	 */
	public double psat_T(final double t, final double y) {
		double pp;
		if (t > TC) {
			pp = PC;
		} else {
			if (!isMixture) {
				final double tcr = t / TC;
				pp = Math.exp(vpA + vpB / tcr + vpC * Math.log(tcr) + vpD * Math.pow(tcr, vpExponent));
				pp = pp / 100000.0;
			} else {
				if (y == 0.0) {
					final double tcr = t / TC;
					pp = Math.exp(vpA + vpB / tcr + vpC * Math.log(tcr) + vpD * Math.pow(tcr, vpExponent));
					pp = pp / 100000.0;
				} else {
					final double tcr = t / TC;
					pp = Math.exp(0.0 + 0.0 / tcr + 0.0 * Math.log(tcr) + 0.0 * Math.pow(tcr, 0.0));
					pp = pp / 100000.0;
				}
			}
		}
		return pp;
	}

	/**
	 * Derivative of the vp exponential with respect to tr, divided by 1000·PC. The Tait methods
	 * multiply it by PC/(TC·100), which gives d(psat_T)/dt because 1000·100 = 100000, the divisor
	 * in psat_T. clapeyronVapourVolume uses the value as returned.
	 */
	private double psatDerivative(final double t) {
		final double tcr = t / TC;
		final double dpdt = Math.exp(vpA + vpB / tcr + vpC * Math.log(tcr) + vpD * Math.pow(tcr, vpExponent)) * (-vpB / tcr / tcr + vpC / tcr + vpD * vpExponent * Math.pow(tcr, vpExponent - 1.0));
		return (dpdt / 1000.0 / PC);
	}

	/**
	 * Entropy counterpart of enthalpyAt, using computeEntropyProps for vapour. It changes xx only
	 * in the compressed-liquid branches and never writes V.
	 */
	private double entropyAt(final double t, final double p, final double x) {
		if (p >= PC) {
			if (t >= TC) {
				this.computeEntropyProps(p, t);
				return entropyIdeal + entropyResidual;
			} else {
				xx = 0.0;
				return (compressedLiquidEntropy(p, t));
			}
		} else {
			final double pgaz = this.psat_T(t, 1.0);
			final double pliq = 1.0001 * this.psat_T(t, 0.0);
			final double pvap = 0.9999 * pgaz;
			double tSat;
			if (p >= this.psat_T(Tmini, 1.0)) {
				tSat = Tsat_p(p, 1.0);
			} else {
				tSat = Tmini;
			}
			if (p < pvap) {
				if (t <= TC) {
					final double tcr = t / TC;
					// z2 is copied before the second computeEntropyProps call overwrites
					// entropyIdeal.
					this.computeEntropyProps(p, tSat);
					final double z2 = entropyIdeal;
					final double dh = this.latentHeat(tSat);
					final double w2 = (liquidSatEntropy(tSat) + dh / tSat) - z2 - entropyResidual;
					this.computeEntropyProps(p, t);
					final double w = interpolationWeight(t / tSat, tcr, p, pvap);
					return entropyIdeal + entropyResidual + w2 * w;
				} else {
					this.computeEntropyProps(p, t);
					return entropyIdeal + entropyResidual;
				}
			} else if (p == pvap || p <= pliq) {
				this.computeEntropyProps(p, t);
				final double dh = this.latentHeat(t);
				final double s_l_sat = this.liquidSatEntropy(t);
				final double s_v_sat = s_l_sat + dh / t;
				return (s_l_sat + x * (s_v_sat - s_l_sat));
			} else {
				xx = 0.0;
				return (compressedLiquidEntropy(p, t));
			}
		}
	}

	/**
	 * Integral of cp/τ from τ = 0.298 (t = 298) to t/1000, with 8.314 added to idealCpA as in
	 * idealGasEnthalpy, minus 8.314·ln p. 0.088804, 0.026463592, 0.007886150416, 11.26075 and
	 * 3.3557 are 0.298², 0.298³, 0.298⁴, 1/0.298² and 1/0.298, so every bracket is 0 at t = 298.
	 */
	private double idealGasEntropy(final double t, final double p) {
		final double rtau = t / 1000.0;
		return (idealCpA + 8.314) * Math.log(rtau / 0.298) + idealCpB * (rtau - 0.298) + idealCpC / 2.0 * (rtau * rtau - 0.088804)
				+ idealCpD / 3.0 * (rtau * rtau * rtau - 0.026463591999999998) + idealCpE / 4.0 * (rtau * rtau * rtau * rtau - 0.007886150415999998)
				- idealCpF / 2.0 * (1.0 / (rtau * rtau) - 11.260754020089186) - idealCpG * (1.0 / rtau - 3.3557046979865772)
				- 8.314 * Math.log(p);
	}

	/**
	 * entropyPoly quartic minus shiftCoef·latentHeat/(mixtureFactor·t). Saturated-vapour entropy
	 * elsewhere in the class is this value plus latentHeat/t.
	 */
	private double liquidSatEntropy(final double t) {
		final double rTc = t / TC;
		final double h = entropyPolyA + entropyPolyB * (rTc) + entropyPolyC * (rTc * rTc) + entropyPolyD * (rTc * rTc * rTc) + entropyPolyE * (rTc * rTc * rTc * rTc);
		return h - latentHeat(t) / (mixtureFactor * t + 0.0) * shiftCoef;
	}

	// Peng-Robinson entropy departure
	private void computeEntropyProps(final double p, final double t) {
		// Writes only entropyResidual and entropyIdeal and refreshes covolumeParam and
		// attractionParam. The departure is $R·ln((v − b)/($R·t/p)) − (da/dt)/(2√2·b)·ln(ratio),
		// with v from compressibility.
		final double tcr = t / TC;
		double kappa;
		double kappa2;
		if (tcr >= 1.0) {
			kappa = -alphaShift * (tcr - 1.0) + omega;
			kappa2 = 0.0 * (tcr - 1.0);
		} else {
			kappa = omega;
			kappa2 = 0.0;
		}
		covolumeParam = omegaB * $R * TC / PC;
		attractionParam = omegaA * ($R * $R) * (TC * TC) / PC;
		final double alpha = 0.37464 + kappa * 1.54226 - 0.26992 * (kappa * kappa);
		Math.pow(1.0 + alpha * (1.0 - Math.pow(tcr, 0.5)), 2.0);
		final double dTacent = (alpha * alpha - alpha * (alpha + 1.0) / Math.pow(tcr, 0.5)) / TC;
		final double z = compressibility(p, t);
		final double pertur = z * $R * t / p;
		final double x1 = $R * t / p;
		final double resid1 = $R * Math.log((pertur - covolumeParam) / x1);
		final double ratio = (pertur + covolumeParam * (1.0 - Math.pow(2.0, 0.5))) / (pertur + covolumeParam * (1.0 + Math.pow(2.0, 0.5)));
		final double sum_resid = resid1 + -$R * TC * omegaA / omegaB / Math.pow(2.0, 1.5) * dTacent * Math.log(ratio);
		entropyResidual = sum_resid / M;
		entropyIdeal = idealGasEntropy(t, p) / M + entropyOffset + kappa2;
	}

	/**
	 * Refines Tsat_p: it brackets the correlation estimate by ±10, caps the upper end at TC and
	 * the lower end at T0, then bisects psat_T against p with tolerance p·1e-5. An estimate of 300
	 * with TC = 425 searches [290, 310].
	 */
	public double Tsat_exact(final double p) {
		final double t0 = Tsat_p(p, 1.0);
		final double t_high = t0 + 10.0;
		double t_max = t_high;
		if (t_high >= TC) {
			t_max = TC;
		}
		final double t1 = Tsat_p(p, 0.0);
		final double t_low = t1 - 10.0;
		double t_min = t_low;
		if (t_low <= T0) {
			t_min = T0;
		}
		return NumericUtils.solveBisection(this, p, 1.0, "psat", t_min, t_max, p * 1.0E-5);
	}

	/**
	 * Saturation temperature as a quartic in ln p. Any p above PC returns TC, and p must be
	 * positive for the logarithm. For a pure fluid y has no effect.
	 */
	public double Tsat_p(final double p, final double y) {
		double t = 0.0;
		if (p > PC) {
			return (TC);
		} else {
			if (!this.isMixture) {
				t = satTempA + satTempB * Math.log(p) + satTempC * (Math.log(p) * Math.log(p)) + satTempD * (Math.log(p) * Math.log(p) * Math.log(p)) + satTempE * (Math.log(p) * Math.log(p) * Math.log(p) * Math.log(p));
			} else {
				if (y == 0.0) {
					t = satTempA + satTempB * Math.log(p) + satTempC * (Math.log(p) * Math.log(p)) + satTempD * (Math.log(p) * Math.log(p) * Math.log(p)) + satTempE * (Math.log(p) * Math.log(p) * Math.log(p) * Math.log(p));
				} else {
					t = 0.0 + 0.0 * Math.log(p) + 0.0 * (Math.log(p) * Math.log(p)) + 0.0 * (Math.log(p) * Math.log(p) * Math.log(p)) + 0.0 * (Math.log(p) * Math.log(p) * Math.log(p) * Math.log(p));
				}
			}
		}
		return t;
	}

	/**
	 * Integral of cp(τ) from τ = 0.298 to t/1000, scaled by 1000. The subtracted constants are
	 * 0.298², 0.298³, 0.298⁴, 0.298⁵ and 1/0.298, so the result is 0 at t = 298.
	 */
	private double idealCpIntegral(final double t) {
		final double rt = t / 1000.0;
		double h = idealCpA * (rt - 0.298) + idealCpB / 2.0 * (rt * rt - 0.088804) + idealCpC / 3.0 * (rt * rt * rt - 0.026463591999999998);
		h = h + idealCpD / 4.0 * (rt * rt * rt * rt - 0.007886150415999998) + idealCpE / 5.0 * (rt * rt * rt * rt * rt - 0.0023500728239679992) - idealCpF * (1.0 / rt - 3.3557046979865772) + idealCpG * Math.log(rt / 0.298);
		h = h * 1000.0;
		return h;
	}

	/**
	 * Public form of liquidSatVolume, evaluated by the Vsatliq key.
	 */
	public double V_sat_liq(final double T_sat) {
		return this.liquidSatVolume(T_sat);
	}

	/**
	 * Saturated-vapour volume as the PR volume at (psat(t), t); the Vsat key bisects it in
	 * inv_uv_T and inv_sv_T.
	 */
	public double V_sat(final double T_sat) {
		final double psat = psat_T(T_sat, 1.0);
		final double va = this.vapourVolume(psat, T_sat);
		return va;
	}

	/**
	 * Converts Z to specific volume as Z·$R·t/p/100/M, the same scaling as volumeRaw/M.
	 */
	private double vapourVolume(final double p, final double t) {
		final double z = compressibility(p, t);
		final double pertur = z * $R * t / p;
		return pertur / 100.0 / M;
	}

	/**
	 * Returns VC from 0.9999·TC upward and VC − liqVolScale·(1 − tr)^A below, where A is the
	 * liqVol cubic in tr.
	 */
	private double liquidSatVolume(final double tm) {
		final double tcr = tm / TC;
		final double tVol = liqVolA + liqVolB * tcr + liqVolC * (tcr * tcr) + liqVolD * (tcr * tcr * tcr);
		if (tcr <= 0.9999) {
			return -liqVolScale * Math.pow(1.0 - tcr, tVol) + VC;
		}
		return VC;
	}

	// saturated vapour volume from the Clapeyron relation
	private double clapeyronVapourVolume(final double t) {
		// Rearranged Clapeyron relation v_v = v_l + L/(t·slope), with slope = psatDerivative(t).
		psat_T(t, 1.0);
		return liquidSatVolume(t) + latentHeat(t) / t / psatDerivative(t);
	}

	// compressibility factor Z of the Peng-Robinson cubic (Cardano)
	private double compressibility(final double p, final double t) {
		// Returns Z. Inside the saturation band with p ≥ 0.99·PC and t ≤ TC, it converts the
		// Clapeyron volume back to Z with ×100·M·p/($R·t) instead of solving the cubic. Otherwise
		// it solves the same cubic as computeLiquidProps and stores the matching specific volume
		// in liquidVolume.
		final double x = t / TC;
		final double y = p / PC;
		final double t_diphas = psat_T(t, 0.0) * 1.0001;
		if (p >= 0.9999 * psat_T(t, 1.0) && p <= t_diphas && t <= TC && y >= 0.99) {
			liquidVolume = clapeyronVapourVolume(t);
			return liquidVolume * 100.0 * M * p / $R / t;
		}
		final double covolume = omegaB * $R * TC / PC;
		attractionParam = omegaA * ($R * $R) * (TC * TC) / PC;
		double pcent;
		if (x >= 1.0) {
			pcent = -alphaShift * (x - 1.0) + omega;
		} else {
			pcent = omega;
		}
		final double alpha = 0.37464 + pcent * 1.54226 - 0.26992 * (pcent * pcent);
		final double a2 = (1.0 + alpha * (1.0 - Math.pow(x, 0.5))) * (1.0 + alpha * (1.0 - Math.pow(x, 0.5)));
		final double acent = attractionParam * a2;
		Math.pow(x, 0.5);
		final double a3 = acent * p / ($R * $R) / (t * t);
		final double a4 = covolume * p / $R / t;
		final double a5 = a4 - 1.0;
		final double a6 = a3 - 3.0 * (a4 * a4) - a4 * 2.0;
		final double a16 = -a3 * a4 + a4 * a4 + a4 * a4 * a4;
		final double a7 = (a6 * 3.0 - a5 * a5) / 9.0;
		final double a8 = (a5 * 0.07407407407407407 * a5 * a5 - a5 * a6 / 3.0 + a16) / 2.0;
		final double a10 = Math.abs(a7);
		final double d = a7 * a7 * a7 + a8 * a8;
		double a12;
		if (a7 < 0.0) {
			if (d <= 0.0) {
				final double a13 = -Math.pow(a10, 0.5);
				final double a9 = a8 / (a13 * a13 * a13);
				double a14;
				if (a9 != 1.0) {
					a14 = Math.pow(1.0 - a9 * a9, 0.5);
				} else {
					a14 = 0.0;
				}
				double theta;
				if (a9 != 0.0) {
					theta = Math.atan(a14 / a9);
				} else {
					theta = NumericUtils.piValue / 2.0;
				}
				a12 = a13 * -2.0 * Math.cos(-theta / 3.0);
			} else {
				double a13;
				if (a8 > 0.0) {
					a13 = Math.pow(a10, 0.5);
				} else {
					a13 = -Math.pow(a10, 0.5);
				}
				double a9 = a8 / (a13 * a13 * a13);
				double a14;
				// a12 > 0 with a7 < 0 means a8² > |a7|³, so |a9| ≥ 1 in exact arithmetic. Values
				// within 0.001 of 1 are set to exactly 1, so rounding cannot make a9² − 1 negative
				// and the square root NaN.
				if (Math.abs(1.0 - a9) < 0.001) {
					a9 = 1.0;
					a14 = 0.0;
				} else {
					a14 = Math.pow(a9 * a9 - 1.0, 0.5);
				}
				final double a15 = Math.log(a9 + a14);
				a12 = -a13 * (Math.exp(a15 / 3.0) + Math.exp(-a15 / 3.0));
			}
		} else {
			double a13;
			if (a8 > 0.0) {
				a13 = Math.pow(a10, 0.5);
			} else {
				a13 = -Math.pow(a10, 0.5);
			}
			// In this branch a14 holds the ratio and a9 the square root, the reverse of the other
			// branches; the log gives u = asinh(a14).
			final double a14 = a8 / (a13 * a13 * a13);
			final double a9 = Math.pow(a14 * a14 + 1.0, 0.5);
			final double a15 = Math.log(a9 + a14);
			a12 = -a13 * (Math.exp(a15 / 3.0) - Math.exp(-a15 / 3.0));
		}
		final double z = a12 - a5 / 3.0;
		liquidVolume = z / 100.0 / M / p * $R * t;
		return z;
	}

	/**
	 * d(liquidSatVolume)/dt by the chain rule: −liqVolScale·(1 − tr)^A·(A′·ln(1 − tr) − A/(1 −
	 * tr))/TC. tr is clamped to 0.9999 so the logarithm and the 1/(1 − tr) term stay finite.
	 */
	private double liquidVolumeDerivative(final double t) {
		double tat = t / TC;
		if (tat > 0.9999) {
			tat = 0.9999;
		}
		final double acent = liqVolA + liqVolB * tat + liqVolC * (tat * tat) + liqVolD * (tat * tat * tat);
		final double dTacent = liqVolB + 2.0 * liqVolC * tat + 3.0 * liqVolD * (tat * tat);
		final double cpRes = dTacent * Math.log(1.0 - tat) - acent / (1.0 - tat);
		return -liqVolScale * Math.pow(1.0 - tat, acent) * cpRes / TC;
	}

	// compressed liquid volume (Tait-type correlation)
	private double compressedLiquidVolume(final double p, final double t) {
		// Above 0.95·TC the result is extrapolated linearly from the values at 0.92·TC and
		// 0.95·TC, neither of which recurses again. Example: TC = 400 uses 368 and 380, and t =
		// 390 takes v(368) + (22/12)·(v(380) − v(368)).
		final double tmaxi = 0.95 * TC;
		final double x = t / TC;
		if (t > tmaxi) {
			final double tmaxi_ter = 0.95 * TC;
			final double tbis = 0.92 * TC;
			final double extrapol_1 = this.compressedLiquidVolume(p, tbis);
			final double extrapol_2 = this.compressedLiquidVolume(p, tmaxi_ter);
			return extrapol_1 + (t - tbis) / (tmaxi_ter - tbis) * (extrapol_2 - extrapol_1);
		}
		// Below that, v = v_sat(t)·(1 − b·ln((B + p)/(B + psat))) with B = repulsionTerm. p = psat
		// returns the saturated volume, and for positive b a higher p gives a smaller volume.
		final double b = 0.0344483 * liquidShiftC + 0.0861488;
		final double a = Math.exp(4.79594 + 0.250047 * liquidShiftC + 1.14188 * (liquidShiftC * liquidShiftC));
		final double pg = this.psat_T(t, 1.0);
		repulsionTerm = PC * (-1.0 + -9.070217 * Math.pow(1.0 - x, 0.3333333333333333) + 62.45326 * Math.pow(1.0 - x, 0.6666666666666666) + -135.1102 * (1.0 - x) + a * Math.pow(1.0 - x, 1.3333333333333333));
		// Holding B at or above −0.95·psat keeps the denominator B + psat at least 0.05·psat.
		final double pcutoff = -pg * 0.95;
		if (repulsionTerm < pcutoff) {
			repulsionTerm = pcutoff;
		}
		final double ratio = (repulsionTerm + p) / (repulsionTerm + pg);
		final double pre_exp = liquidSatVolume(t);
		if (ratio > 0.0) {
			return (1.0 - b * Math.log(ratio)) * pre_exp;
		}
		// When B + p is not positive, the ratio is not positive and the logarithm would be
		// undefined, so the PR volume from compressibility is returned instead.
		return compressibility(p, t) * $R * t / p / 100.0 / M;
	}

	/**
	 * Stores the Tait coefficients for t in ljCoefficient, repulsionTerm and repulsionDerivative.
	 * 3.0234056… and 41.635506… are 9.070217/3 and 62.45326·2/3, so repulsionDerivative is
	 * d(repulsionTerm)/dt. When the clamp acts, the derivative is zeroed and regionFlag set to
	 * 1.0; this method never clears the flag.
	 */
	private void computeTaitParams(final double t) {
		final double x = t / TC;
		ljCoefficient = 0.0344483 * liquidShiftC + 0.0861488;
		final double a = Math.exp(4.79594 + 0.250047 * liquidShiftC + 1.14188 * (liquidShiftC * liquidShiftC));
		final double pc = PC;
		repulsionTerm = pc * (-1.0 + -9.070217 * Math.pow(1.0 - x, 0.3333333333333333) + 62.45326 * Math.pow(1.0 - x, 0.6666666666666666) + -135.1102 * (1.0 - x) + a * Math.pow(1.0 - x, 1.3333333333333333));
		repulsionDerivative = pc / TC * (3.0234056666666667 * Math.pow(1.0 - x, -0.6666666666666666) - 41.635506666666664 * Math.pow(1.0 - x, -0.3333333333333333) - -135.1102 - a * 1.3333333333333333 * Math.pow(1.0 - x, 0.3333333333333333));
		final double pcutoff = -psat_T(t, 0.0) * 0.95;
		if (repulsionTerm < pcutoff) {
			repulsionTerm = pcutoff;
			repulsionDerivative = 0.0;
			regionFlag = 1.0;
		}
	}

	/**
	 * Three regions. t ≤ 0.75·TC uses taitLiquidEnthalpy; 0.75·TC < t < 0.8·TC blends linearly
	 * from Tait at 0.75·TC to nearCriticalLiquidEnthalpy at 0.8·TC; higher t or a clamped
	 * repulsion term uses the near-critical formula. With TC = 400 the blend runs from 300 to 320,
	 * and t = 310 sits halfway.
	 */
	private double compressedLiquidEnthalpy(final double p, final double t) {
		final double tbis = 0.8 * TC;
		final double ter = 0.75 * TC;
		// The flag must be cleared before computeTaitParams, which can only set it.
		regionFlag = 0.0;
		this.computeTaitParams(t);
		if (!(t > ter) && regionFlag != 1.0) {
			return this.taitLiquidEnthalpy(p, t);
		}
		if (!(t >= tbis) && regionFlag != 1.0) {
			final double extrapol_1 = this.taitLiquidEnthalpy(p, ter);
			return extrapol_1 + (t - ter) / (tbis - ter) * (this.nearCriticalLiquidEnthalpy(p, tbis) - extrapol_1);
		}
		return this.nearCriticalLiquidEnthalpy(p, t);
	}

	/**
	 * Saturated-liquid enthalpy plus poc_liquid2, which carries the v·dp part between psat and p,
	 * plus t·poc_liquid3, built from the t-derivatives of the volume, the repulsion term and psat.
	 * taitLiquidEntropy adds the same poc_liquid3 alone, matching dh = t·ds + v·dp at fixed t.
	 */
	private double taitLiquidEnthalpy(final double p, final double t) {
		this.computeTaitParams(t);
		final double pg = psat_T(t, 0.0);
		// dpsat is d(psat_T)/dt: psatDerivative·PC/(TC·100).
		final double dpsat = psatDerivative(t) / TC / 100.0 * PC;
		// For t ≤ 0.95·TC this recomputes repulsionTerm with the same formula and t as
		// computeTaitParams, so later reads of the field stay consistent.
		final double liq_vol_pr = compressedLiquidVolume(p, t);
		final double dvLiq = liquidVolumeDerivative(t);
		final double lj = ljCoefficient;
		final double poc_liquid1 = 100.0 * ((repulsionTerm + p) * Math.log(repulsionTerm + p) - (repulsionTerm + pg) * Math.log(repulsionTerm + pg));
		final double beta = 1.0 + lj * Math.log(repulsionTerm + pg);
		final double lambda = lj * (repulsionDerivative + dpsat) / (repulsionTerm + pg);
		final double poc_liquid2 = (beta + lj) * liq_vol_pr * (p - pg) * 100.0 - lj * liq_vol_pr * poc_liquid1;
		final double poc_liquid3 = -liq_vol_pr * ((p - pg) * lambda * 100.0 + lj * repulsionDerivative * (Math.log(repulsionTerm + pg) - Math.log(repulsionTerm + p))) - dvLiq * ((beta + lj) * (p - pg) * 100.0 - lj * poc_liquid1);
		return liquidSatEnthalpy(t) + poc_liquid2 + t * poc_liquid3;
	}

	/**
	 * Same three regions as compressedLiquidEnthalpy, except the Tait branch needs t strictly
	 * below 0.75·TC. At exactly 0.75·TC the blend weight is 0 and gives the same Tait value.
	 */
	private double compressedLiquidEntropy(final double p, final double t) {
		final double tbis = 0.8 * TC;
		final double ter = 0.75 * TC;
		regionFlag = 0.0;
		this.computeTaitParams(t);
		if (!(t >= ter) && regionFlag != 1.0) {
			return this.taitLiquidEntropy(p, t);
		}
		if (!(t >= tbis) && regionFlag != 1.0) {
			final double extrapol_1 = this.taitLiquidEntropy(p, ter);
			return extrapol_1 + (t - ter) / (tbis - ter) * (this.nearCriticalLiquidEntropy(p, tbis) - extrapol_1);
		}
		return this.nearCriticalLiquidEntropy(p, t);
	}

	/**
	 * Saturated-liquid entropy plus poc_liquid3, the same expression as in taitLiquidEnthalpy with
	 * lambda written inline.
	 */
	private double taitLiquidEntropy(final double p, final double t) {
		this.computeTaitParams(t);
		final double pg = psat_T(t, 0.0);
		final double dpsat = psatDerivative(t) / TC / 100.0 * PC;
		final double liq_vol_pr = compressedLiquidVolume(p, t);
		final double dvLiq = liquidVolumeDerivative(t);
		final double lj = ljCoefficient;
		final double poc_liquid1 = 100.0 * ((repulsionTerm + p) * Math.log(repulsionTerm + p) - (repulsionTerm + pg) * Math.log(repulsionTerm + pg));
		final double beta = 1.0 + lj * Math.log(repulsionTerm + pg);
		final double poc_liquid3 = -liq_vol_pr * ((p - pg) * (lj * (repulsionDerivative + dpsat) / (repulsionTerm + pg)) * 100.0 + lj * repulsionDerivative * (Math.log(repulsionTerm + pg) - Math.log(repulsionTerm + p))) - dvLiq * ((beta + lj) * (p - pg) * 100.0 - lj * poc_liquid1);
		return liquidSatEntropy(t) + poc_liquid3;
	}

	/**
	 * Between 0.99·TC and 1.0001·TC it blends linearly from its own value at 0.99·TC to the PR
	 * enthalpy from computeVapourProps at 1.0001·TC, joining the supercritical model; TC = 400
	 * gives the span 396 to 400.04. Elsewhere it is liquidSatEnthalpy(t) plus the PR enthalpy
	 * departure at 0.9 times the compressed-liquid volume, minus that at 0.9 times the saturated
	 * volume. Where both volumes are equal, as at p = psat below 0.95·TC, the departures cancel.
	 */
	private double nearCriticalLiquidEnthalpy(final double p, final double t) {
		final double tcr = t / TC;
		final double tcr_bis = 0.99 * TC;
		final double tcr_ter = 1.0001 * TC;
		if (t > tcr_bis && t < tcr_ter) {
			final double hsup1 = nearCriticalLiquidEnthalpy(p, tcr_bis);
			this.computeVapourProps(p, tcr_ter);
			return hsup1 + (t - tcr_bis) / (tcr_ter - tcr_bis) * (enthalpyIdeal + enthalpyResidual - hsup1);
		}
		double kappa;
		if (tcr >= 1.0) {
			kappa = -alphaShift * (tcr - 1.0) + omega;
		} else {
			kappa = omega;
		}
		final double covolume = omegaB * $R * TC / PC;
		attractionParam = omegaA * ($R * $R) * (TC * TC) / PC;
		final double alpha = 0.37464 + kappa * 1.54226 - 0.26992 * (kappa * kappa);
		final double a2 = Math.pow(1.0 + alpha * (1.0 - Math.pow(tcr, 0.5)), 2.0);
		final double acent = attractionParam * a2;
		final double dTacent = (alpha * alpha - alpha * (alpha + 1.0) / Math.pow(tcr, 0.5)) / TC;
		psat_T(t, 0.0);
		// residual enthalpy at 0.9 times the saturated liquid volume
		final double vSat = 0.9 * liquidSatVolume(t) * 100.0 * M;
		final double resid1 = covolume * $R * t / (vSat - covolume);
		final double resid2 = -acent * vSat / (vSat * vSat + covolume * 2.0 * vSat - covolume * covolume);
		final double ratio1 = (vSat + covolume * (1.0 - Math.pow(2.0, 0.5))) / (vSat + covolume * (1.0 + Math.pow(2.0, 0.5)));
		final double hResSat = (resid1 + resid2 + $R * TC * omegaA / omegaB / Math.pow(2.0, 1.5) * Math.log(ratio1) * (a2 - dTacent * t)) / M;
		// residual enthalpy at 0.9 times the compressed liquid volume
		final double vLiq = 0.9 * compressedLiquidVolume(p, t) * 100.0 * M;
		final double resid3 = covolume * $R * t / (vLiq - covolume);
		final double resid4 = -acent * vLiq / (vLiq * vLiq + covolume * 2.0 * vLiq - covolume * covolume);
		final double ratio2 = (vLiq + covolume * (1.0 - Math.pow(2.0, 0.5))) / (vLiq + covolume * (1.0 + Math.pow(2.0, 0.5)));
		// This overwrites the shared enthalpyResidual field.
		enthalpyResidual = (resid3 + resid4 + $R * TC * omegaA / omegaB / Math.pow(2.0, 1.5) * Math.log(ratio2) * (a2 - dTacent * t)) / M;
		return liquidSatEnthalpy(t) + enthalpyResidual - hResSat;
	}

	/**
	 * Same 0.99·TC to 1.0001·TC blend, toward computeEntropyProps. Elsewhere it adds to
	 * liquidSatEntropy the PR entropy departure at the compressed-liquid volume and p, minus the
	 * departure at the saturated volume and psat, minus ($R/M)·ln(p/psat) for the change of
	 * reference pressure. Unlike the enthalpy version, it uses the full volumes rather than 0.9 of
	 * them.
	 */
	private double nearCriticalLiquidEntropy(final double p, final double t) {
		final double x = t / TC;
		final double t_bis = 0.99 * TC;
		final double t_ter = 1.0001 * TC;
		if (t > t_bis && t < t_ter) {
			final double ssup1 = nearCriticalLiquidEntropy(p, t_bis);
			this.computeEntropyProps(p, t_ter);
			return ssup1 + (t - t_bis) / (t_ter - t_bis) * (entropyIdeal + entropyResidual - ssup1);
		}
		double kappa;
		if (x >= 1.0) {
			kappa = -alphaShift * (x - 1.0) + omega;
		} else {
			kappa = omega;
		}
		final double covolume = omegaB * $R * TC / PC;
		attractionParam = omegaA * ($R * $R) * (TC * TC) / PC;
		final double alpha = 0.37464 + kappa * 1.54226 - 0.26992 * (kappa * kappa);
		Math.pow(1.0 + alpha * (1.0 - Math.pow(x, 0.5)), 2.0);
		final double dTacent = (alpha * alpha - alpha * (alpha + 1.0) / Math.pow(x, 0.5)) / TC;
		final double psat = this.psat_T(t, 0.0);
		// residual entropy on the saturated liquid
		final double vSat = liquidSatVolume(t) * 100.0 * M;
		final double vIdealSat = $R * t / psat;
		final double resids_l1 = $R * Math.log((vSat - covolume) / vIdealSat);
		final double ratio1 = (vSat + covolume * (1.0 - Math.pow(2.0, 0.5))) / (vSat + covolume * (1.0 + Math.pow(2.0, 0.5)));
		final double resids_l = (resids_l1 + -$R * TC * omegaA / omegaB / Math.pow(2.0, 1.5) * dTacent * Math.log(ratio1)) / M;
		// residual entropy on the compressed liquid
		final double vLiq = compressedLiquidVolume(p, t) * 100.0 * M;
		final double vIdeal = $R * t / p;
		final double resids_g1 = $R * Math.log((vLiq - covolume) / vIdeal);
		final double ratio2 = (vLiq + covolume * (1.0 - Math.pow(2.0, 0.5))) / (vLiq + covolume * (1.0 + Math.pow(2.0, 0.5)));
		final double resids_g = (resids_g1 + -$R * TC * omegaA / omegaB / Math.pow(2.0, 1.5) * dTacent * Math.log(ratio2)) / M;
		return liquidSatEntropy(t) + resids_g - resids_l - $R / M * Math.log(p / psat);
	}

	/**
	 * Pure fluids delegate to Corps; the exponential of a cubic in t is used only when isMixture
	 * is set.
	 */
	public double muV(final double t, final double p) {
		if (!isMixture) {
			return super.muV(t, p);
		}
		return Math.exp(muV_A + muV_B * t + muV_C * t * t + muV_D * t * t * t + t * 0.0 * t * t * t) / 1.0E6;
	}

	/**
	 * Pure fluids delegate to Corps; the exponential form applies only when isMixture is set.
	 */
	public double lambdaV(final double t, final double p) {
		if (!isMixture) {
			return super.lambdaV(t, p);
		}
		return Math.exp(lambdaV_A + lambdaV_B * t + lambdaV_C * t * t + lambdaV_D * t * t * t + t * 0.0 * t * t * t);
	}

	/**
	 * Fills index 0 from a viscosity getter and index 1 from a conductivity getter. The liquid
	 * getters are used when p ≥ 2/((volLiq + volg)·M), the vapour getters otherwise; volg is the
	 * saturated-vapour V at t + 0.1 and volLiq the saturated-liquid V at t. Both etat_complet
	 * calls overwrite V, H, S, U, T, P and xx, so a state computed before this call is lost.
	 */
	public double[] getTransportProperties(final double t, final double p) {
		final double[] T_prop = {
				0.0,
				0.0
		};
		this.etat_complet(t + 0.1, this.getSatPressure(t, 1.0), 1.0);
		final double volg = V;
		this.etat_complet(t, this.getSatPressure(t, 0.0), 0.0);
		final double volLiq = V;
		if (p >= 2.0 / (volLiq + volg) / M) {
			T_prop[0] = this.getLiquidViscosity(t, p);
			T_prop[1] = this.getLiquidConductivity(t, p);
		} else {
			T_prop[0] = this.getVaporViscosity(t, p);
			T_prop[1] = this.getVaporConductivity(t, p);
		}
		return T_prop;
	}
}
