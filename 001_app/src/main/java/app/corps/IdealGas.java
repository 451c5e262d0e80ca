/*
 * Models a gas as seven heat-capacity polynomial coefficients plus transport-correlation
 * constants, taken either from a hard-coded table of pure substances (predefined) or built for a
 * mixture loaded from the library or supplied by a caller. For a mixture, the fractions are
 * normalized, each component is rebuilt with ModifiableGasCorps(name, true), and its coefficients,
 * M and pci are weighted into this object's fields. prepareMixture then derives a water-free
 * composition with its own coefficient set and M_sec, which the dry and humid enthalpy methods
 * use. sensibleEnthalpy, entropy and etat_complet evaluate integrals of the polynomial. The
 * inverse methods recover temperature by bisection or secant search through f_dicho, and the two
 * own-loop solvers ask for new bounds when they do not converge. getGasComp and updateGasComp
 * exchange the composition as a Vector, including a humidity update.
 */
package app.corps;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import app.util.DetailedException;
import app.util.InputDialog;
import app.util.NumericUtils;

public class IdealGas extends Corps
{
	/**
	 * True for a single substance from the constructor's table; normalizeFractions, lambdaV and
	 * muV skip their mixture logic when it is set.
	 */
	public boolean predefined;

	/**
	 * When true, updateSubstComp refuses to change the composition and only shows a message.
	 * Predefined gases are always locked; library mixtures read the flag from their entry.
	 */
	public boolean locked;
	/**
	 * Set when a component name equals the localized water name; prepareMixture then drops that
	 * component to build the dry composition.
	 */
	public boolean hasWater;
	/**
	l'intialisation peut échouer...
	*/
	public boolean valid;
  /**
   * Raw library entry: one "name;mole;mass" string per component, followed by the locked flag
   * string as the last element.
   */
  public Vector tableData;

  /**
   * Cap on the loop counters in solveTempUV and solveTempSV; set to 50 in the constructor.
   */
  private int maxIterations;

  /**
   * Number of components; 1 for a predefined gas, and the table size minus 1 for a library
   * mixture.
   */
  public int componentCount;
	/**
	 * Coefficients of the molar polynomial c0 + c1*t + c2*t^2 + c3*t^3 + c4*t^4 + c5/t^2 + c6/t
	 * with t = T/1000, as evaluated in etat_complet; for a mixture they are mole-fraction-weighted
	 * sums.
	 */
	private double cpCoef0;
	private double cpCoef1;
	private double cpCoef2;
	private double cpCoef3;
	private double cpCoef4;
	private double cpCoef5;
	private double cpCoef6;

	/**
	 * Same polynomial form as cpCoef0..6, but weighted over the dry (water-free) composition by
	 * computeCpSums; only mixSensibleEnthalpy reads them.
	 */
	private double mixCpCoef0;
	private double mixCpCoef1;
	private double mixCpCoef2;
	private double mixCpCoef3;
	private double mixCpCoef4;
	private double mixCpCoef5;
	private double mixCpCoef6;



  public double formationEnthalpy;
	/**
	 * Constant added to every molar entropy from entropy(); for mixtures it is set to -8.314 *
	 * sum(x ln x) by computeMixtureProperties.
	 */
	private double mixingEntropy;

  /**
   * Per-substance value from the table; for a mixture, computeMixtureProperties replaces it with
   * the mass-fraction-weighted average. Entries with no value keep the Java default of 0.0.
   */
  public double pci;

/**
contient de manière séquentielles les fractions et les proprietes des elements de melange
*/
	public String[] compNames;
	/**
	 * Component names of the dry composition, built by prepareMixture; when there is no water it
	 * is the very same array object as compNames.
	 */
	public String[] substNames;
	/**
	 * Mole fractions aligned with compNames; after normalizeFractions they sum to 1 within
	 * rounding.
	 */
	public double[] molFractions;
	public double [] massFractions;

	/**
	 * Dry mole fractions, rescaled by 1/(1 - water mole fraction); without water this aliases
	 * molFractions, so later writes to either array show in both.
	 */
	private double [] dryMolFractions;
	private double [] dryMassFractions;

	/**
	 * Computed as w/(1-w) from the water mass fraction w, e.g. w = 0.05 gives 0.05263; it is 0
	 * when there is no water.
	 */
	public double waterMolRatio;

	/**
	 * Per-component constant that lambdaV reads to weight the pairwise conductivity terms.
	 */
	private double ljEpsilon;

	/**
	 * Scratch holder for the current library line after loadGas has stripped any surrounding
	 * quotes.
	 */
	private String compLine;

  /**
   * quoteBox wraps the quote character so loadGas can test a line with startsWith on its String
   * form.
   */
  private char quoteChar = '\"';
  private Character quoteBox = quoteChar;


/**
Builds a predefined pure gas, or loads a gas mixture from the library.
*/
	public IdealGas(String nom, boolean predefined) throws SubstanceNotFoundException
	{
		super();
		this.xx = 1.0;
		this.type_corps = "gas";
		this.nom = nom;
		this.predefined = predefined;
		// Reference temperature used by etat_complet when it forms Xh = H - T0_xh*S.
		this.T0_xh = 273.0;
		this.maxIterations = 50;

		// Tmini and Tmaxi are the default temperature bracket for the bisection inverses inv_hp_T,
		// inv_sp_T, inv_uv_T and inv_sv_T.
		this.Tmini = 200.0;
		this.Tmaxi = 2600.0;

		this.Pmaxi = 1000.0;


		// Predefined names are matched against localized resource strings, except a few compared
		// literally; anything else goes to the library lookup in loadGas.
		if (predefined)
		{
			try
			{
				// valid and locked are set before matching, so only the catch below can reset
				// valid to false.
				this.valid = true;
				this.locked = true;
				if (this.nom.equals(Corps.resInt_fr.getString("air_parfait")))
				{
					this.M = 28.9577634;

					this.cpCoef0 = 20.801;
					this.cpCoef1 = 0.;
					this.cpCoef2 = 0.;
					this.cpCoef3 = 0.;
					this.cpCoef4 = 0.;
					this.cpCoef5 = 0.;
					this.cpCoef6 = 0.;

					this.mixingEntropy = 4.682265919;

					this.lambdaV_A = 0.00054077;
					this.lambdaV_B = 0.7061;
					this.lambdaV_C = 49.083;
					this.lambdaV_D = -118.54;

					this.muV_A = 0.0000014373;
					this.muV_B = 0.5023;
					this.muV_C = 108.0;
					this.muV_D = 0.0;

					this.ljEpsilon = 118.0;
				}
				else
				if (this.nom.equals(Corps.resInt_fr.getString("Ar")))
				{
					this.M = 39.95;

					this.cpCoef0 = 12.471;
					this.cpCoef1 = 0.;
					this.cpCoef2 = 0.;
					this.cpCoef3 = 0.;
					this.cpCoef4 = 0.;
					this.cpCoef5 = 0.;
					this.cpCoef6 = 0.;

					this.formationEnthalpy = 0.;
					this.mixingEntropy = 0.0;

					this.lambdaV_A = 0.0001236;
					this.lambdaV_B = 0.8262;
					this.lambdaV_C = -132.8;
					this.lambdaV_D = 16000.0;

					this.muV_A = 0.0000008386;
					this.muV_B = 0.6175;
					this.muV_C = 75.377;
					this.muV_D = -432.5;

					this.ljEpsilon = 131.0;
				}
				else
				if (this.nom.equals(Corps.resInt_fr.getString("CO")))
				{
					this.M = 28.0104;

					this.cpCoef0 = 10.951334;
					this.cpCoef1 = 17.354954;
					this.cpCoef2 = -5.648419;
					this.cpCoef3 = 0.236981;
					this.cpCoef4 = 0.129023;
					this.cpCoef5 = -0.106494;
					this.cpCoef6 = 1.879905;

					this.formationEnthalpy = -110.527;
					this.mixingEntropy = 0.0;
					this.pci = 10103.140000;

					this.lambdaV_A = 0.000839;
					this.lambdaV_B = 0.6409;
					this.lambdaV_C = 86.05;
					this.lambdaV_D = 0.0;

					this.muV_A = 0.0000011127;
					this.muV_B = 0.5338;
					this.muV_C = 94.7;
					this.muV_D = 0.0;

					this.ljEpsilon = 123.0;
				}
				else
				if (this.nom.equals(Corps.resInt_fr.getString("CO2")))
				{
					this.M = 44.0098;

					this.cpCoef0 = 23.376644;
					this.cpCoef1 = 46.703677;
					this.cpCoef2 = -30.079808;
					this.cpCoef3 = 9.333596;
					this.cpCoef4 = -1.123430;
					this.cpCoef5 = 0.167658;
					this.cpCoef6 = -2.362244;

					this.formationEnthalpy = -393.522;
					this.mixingEntropy = 0.0;

					this.lambdaV_A = 3.69;
					this.lambdaV_B = -0.3838;
					this.lambdaV_C = 964.;
					this.lambdaV_D = 1860000.0;

					this.muV_A = 0.000002148;
					this.muV_B = 0.46;
					this.muV_C = 290.;
					this.muV_D = 0.0;

					this.ljEpsilon = 324.0;
				}
				else
				if (this.nom.equals(Corps.resInt_fr.getString("H2")))
				{
					this.M = 2.01588;

					this.cpCoef0 = 47.302616-this.$R;
					this.cpCoef1 = -35.243968;
					this.cpCoef2 = 31.8158859;
					this.cpCoef3 = -11.518422;
					this.cpCoef4 = 1.51795954;
					this.cpCoef5 = 0.23521776;
					this.cpCoef6 = -3.9462122;

					this.formationEnthalpy = 0.0;
					this.mixingEntropy = 0.0;
					this.pci = 119957.540000;

					this.lambdaV_A = 0.002547;
					this.lambdaV_B = 0.7444;
					this.lambdaV_C = 9.0;
					this.lambdaV_D = 0.0;

					this.muV_A = 0.00000015600;
					this.muV_B = 0.706;
					this.muV_C = -5.87;
					this.muV_D = 210.0;

					this.ljEpsilon = 79.0;
				}
				else
				if (this.nom.equals("C"))
				{
					this.M = 12.0;

					this.cpCoef0 = 47.302616-this.$R;
					this.cpCoef1 = -35.243968;
					this.cpCoef2 = 31.8158859;
					this.cpCoef3 = -11.518422;
					this.cpCoef4 = 1.51795954;
					this.cpCoef5 = 0.23521776;
					this.cpCoef6 = -3.9462122;

					this.formationEnthalpy = 0.0;
					this.mixingEntropy = 0.0;

					this.pci = 32792.000000;

					this.lambdaV_A = 0.002547;
					this.lambdaV_B = 0.7444;
					this.lambdaV_C = 9.0;
					this.lambdaV_D = 0.0;

					this.muV_A = 0.00000015600;
					this.muV_B = 0.706;
					this.muV_C = -5.87;
					this.muV_D = 210.0;

					this.ljEpsilon = 79.0;
				}
				else
				if (this.nom.equals(Corps.resInt_fr.getString("H2O")))
				{
					this.M = 18.01528;

					this.cpCoef0 = 19.98266 ;
					this.cpCoef1 = 6.835772;
					this.cpCoef2 = 10.095227;
					this.cpCoef3 = -5.673796;
					this.cpCoef4 = 0.862761;
					this.cpCoef5 = -0.049417;
					this.cpCoef6 = 0.916411;

					this.formationEnthalpy = -241.826;
					this.mixingEntropy = 0.0;
	
					this.lambdaV_A = 0.00216;
					this.lambdaV_B = 0.76839;
					this.lambdaV_C = 3940.05;
					this.lambdaV_D = -445340.0;

					this.muV_A = 0.00000061839;
					this.muV_B = 0.67779;
					this.muV_C = 847.23;
					this.muV_D = -73930.0;

					this.ljEpsilon = 559.0;
				}
				else
				if (this.nom.equals(Corps.resInt_fr.getString("H2S")))
				{
					this.M = 34.07588;

					this.cpCoef0 = 17.97693-this.$R;
					this.cpCoef1 = 34.35326539;
					this.cpCoef2 = -8.811538;
					this.cpCoef3 = -0.45893;
					this.cpCoef4 = 0.35806997;
					this.cpCoef5 = -0.12222;
					this.cpCoef6 = 2.4148197910;

					this.formationEnthalpy = -20.502;
					this.mixingEntropy = 0.0;

					this.pci = 15206.060000;

					this.lambdaV_A = 0.00023019;
					this.lambdaV_B = 0.8473;
					this.lambdaV_C = 291.74;
					this.lambdaV_D = 0.0;

					this.muV_A = 0.00000042860;
					this.muV_B = 0.6715;
					this.muV_C = 167.1;
					this.muV_D = 0.0;
					
					this.ljEpsilon = 319.0;
				}
				else
				if (this.nom.equals(Corps.resInt_fr.getString("He")))
				{
					this.M = 4.003;

					this.cpCoef0 = 12.471;
					this.cpCoef1 = 0.;
					this.cpCoef2 = 0.;
					this.cpCoef3 = 0.;
					this.cpCoef4 = 0.;
					this.cpCoef5 = 0.;
					this.cpCoef6 = 0.;

					this.formationEnthalpy = 0.;
					this.mixingEntropy = 0.0;

					this.lambdaV_A = 0.000859;
					this.lambdaV_B = 0.8593;
					this.lambdaV_C = -95.7;
					this.lambdaV_D = 6000.;

					this.muV_A = 0.0000003253;
					this.muV_B = 0.7162;
					this.muV_C = -9.6;
					this.muV_D = 107.0;
					
					this.ljEpsilon = 79.0;
				}	        
				else
				if (this.nom.equals("NO"))
				{
					this.M = 30.006;
					
					this.cpCoef0 = 11.901443-this.$R;
					this.cpCoef1 = 34.801033;
					this.cpCoef2 = -21.235040;
					this.cpCoef3 = 6.247484;
					this.cpCoef4 = -.7135400;
					this.cpCoef5 = -0.0838850;
					this.cpCoef6 = 3.0570520;
	
					this.formationEnthalpy = -90.290000;
					this.mixingEntropy = 0.0;
					
					this.lambdaV_A = 0.000241;
					this.lambdaV_B = 0.8273;
					this.lambdaV_C = 17.0;
					this.lambdaV_D = 0.0;
					
					this.muV_A = 0.000001467;
					this.muV_B = 0.5123;
					this.muV_C = 125.40;
					this.muV_D = 0.0;
					
					this.ljEpsilon = 182.10000000000002;
				}
				else
				if (this.nom.equals(Corps.resInt_fr.getString("N2")))
				{
					this.M = 28.0134;
					
					this.cpCoef0 = 13.695486;
					this.cpCoef1 = 10.476312;
					this.cpCoef2 = 0.312657;
					this.cpCoef3 = -1.969818;
					this.cpCoef4 = 0.426502;
					this.cpCoef5 = -0.084987;
					this.cpCoef6 = 1.453439;
	
					this.formationEnthalpy = 0.;
					this.mixingEntropy = 0.0;
					
					this.lambdaV_A = 0.000351;
					this.lambdaV_B = 0.7652;
					this.lambdaV_C = 25.767;
					this.lambdaV_D = 0.0;
					
					this.muV_A = 0.0000007632;
					this.muV_B = 0.58823;
					this.muV_C =  67.75;
					this.muV_D = 0.0;
					
					this.ljEpsilon = 116.0;
				}
				else
				if (this.nom.equals(Corps.resInt_fr.getString("O2")))
				{
					this.M = 31.9988;
					
					this.cpCoef0 = 4.074882;
					this.cpCoef1 = 39.840515;
					this.cpCoef2 = -28.305278;
					this.cpCoef3 = 9.683150;
					this.cpCoef4 = -1.242739;
					this.cpCoef5 = -0.134225;
					this.cpCoef6 = 2.642832;
	
					this.formationEnthalpy = 0.;
					this.mixingEntropy = 0.0;
					
					this.lambdaV_A = 0.0004943;
					this.lambdaV_B = 0.7340;
					this.lambdaV_C = 70.0;
					this.lambdaV_D = 0.0;
					
					this.muV_A = 0.0000008038;
					this.muV_B = 0.60478;
					this.muV_C =  70.3;
					this.muV_D = 0.0;
					
					this.ljEpsilon = 135.0;
				}
				else
				if (this.nom.equals(Corps.resInt_fr.getString("SO2")))
				{
					this.M = 64.0588;
					
					this.cpCoef0 =  23.827650-this.$R;
					this.cpCoef1 = 66.1072845;
					this.cpCoef2 = -51.280630;
					this.cpCoef3 = 18.276830;
					this.cpCoef4 = -2.4369886;
					this.cpCoef5 = 0.02941920;
					this.cpCoef6 = 0.06543859800;
	
					this.formationEnthalpy = -296.842000;
					this.mixingEntropy = 0.;
					
					this.lambdaV_A = 0.000457;
					this.lambdaV_B = 0.724;
					this.lambdaV_C = 585.0;
					this.lambdaV_D = 0.0;
					
					this.muV_A = 6.863e-07;
					this.muV_B = 0.6112;
					this.muV_C = 217.;
					this.muV_D = 0.0;
					
					this.ljEpsilon = 395.0;
				}
				else
				if (this.nom.equals(Corps.resInt_fr.getString("SO3")))
				{
					this.M = 80.0582;
					
					this.cpCoef0 = 43.1126600-this.$R;
					this.cpCoef1 = 82.441764730;
					this.cpCoef2 = -65.78007;
					this.cpCoef3 = 23.606430;
					this.cpCoef4 = -3.1574355;
					this.cpCoef5 = 0.2729292;
					this.cpCoef6 = -4.3917782900;
	
					this.formationEnthalpy = -395.765000;
					this.mixingEntropy = 0.;
					
					this.lambdaV_A = 0.001329;
					this.lambdaV_B = 0.5654;
					this.lambdaV_C = 60.7;
					this.lambdaV_D = 0.0;
					
					this.muV_A = 3.9067e-06;
					this.muV_B = 0.3845;
					this.muV_C = 470.1;
					this.muV_D = 0.0;
					
					this.ljEpsilon = 477.;
				}
				else
				if ((this.nom.equals(Corps.resInt_fr.getString("CH4_`_m\u00e9thane")))
				|| (this.nom.indexOf("CH4 `", 0) != -1) )
				{
					this.M = 16.04276;
					
					this.cpCoef0 = -4.2419861e1;
					this.cpCoef1 = 1.60928328e2;
					this.cpCoef2 = -8.4566456e1;
					this.cpCoef3 = 2.2132904e1;
					this.cpCoef4 = -2.322782;
					this.cpCoef5 = -0.50396;
					this.cpCoef6 = 1.0249025e1;
	
					this.formationEnthalpy = - 74.873000;
					this.mixingEntropy = 1.410000;
					
					this.pci = 50009.288;
					
					this.lambdaV_A = 6.3252e3;
					this.lambdaV_B = 0.43041;
					this.lambdaV_C = 7.704e8;
					this.lambdaV_D = -3.8725e10;
					
					this.muV_A = 5.2546e-07;
					this.muV_B = 0.59006;
					this.muV_C =  105.67;
					this.muV_D = 0.0;
					
					this.ljEpsilon = 168.0;
				}
				else
				if ((this.nom.equals(Corps.resInt_fr.getString("C2H6_`_\u00E9thane")))
				|| (this.nom.indexOf("C2H6 `", 0) != -1) )
				{
					this.M = 30.07;
					
					this.cpCoef0 = -41.282801;
					this.cpCoef1 = 259.811754;
					this.cpCoef2 = -146.28317;
					this.cpCoef3 = 40.2626463;
					this.cpCoef4 = -4.3870003;
					this.cpCoef5 = -0.1713998;
					this.cpCoef6 = 6.59056399;
	
					this.formationEnthalpy = - 83.820000;
					this.mixingEntropy = 0.000000;
					
					this.pci = 47511.8;
					
					this.lambdaV_A = 7.3869e-05;
					this.lambdaV_B = 1.1689;
					this.lambdaV_C = 500.73;
					this.lambdaV_D = 0.;	
					
					this.muV_A = 2.5906e-07;
					this.muV_B = 0.67988;
					this.muV_C =  98.902;
					this.muV_D = 0.0;
					
					this.ljEpsilon = 277.0;
				}
				else
				if (this.nom.equals(Corps.resInt_fr.getString("C3H8_`_propane")))
				{
					this.M = 44.096;

					this.cpCoef0 = -26.003016;
					this.cpCoef1 = 335.582335;
					this.cpCoef2 = -192.95627;
					this.cpCoef3 = 54.4402538;
					this.cpCoef4 = -6.0959546;
					this.cpCoef5 = 0.23265989;
					this.cpCoef6 = 1.47309028;

					this.formationEnthalpy = -104.680000;
					this.mixingEntropy = 0.0;
					
					this.pci = 46334.361;
					
					this.lambdaV_A = -1.12;
					this.lambdaV_B = 0.10972;
					this.lambdaV_C = -9834.6;
					this.lambdaV_D = -7535800.;
					
					this.muV_A = 0.00000024993;
					this.muV_B = 0.68612;
					this.muV_C =  179.34;
					this.muV_D = -8254.6;

					this.ljEpsilon = 347.0;
				}
				else
				if (this.nom.equals(Corps.resInt_fr.getString("C4H10_`_n-butane")))
				{

					this.M = 58.123;

          this.cpCoef0 = 72.5273917;
					this.cpCoef1 = 290.40313;
					this.cpCoef2 = -144.871237;
					this.cpCoef3 = 33.7515819;
					this.cpCoef4 = -2.98973489;
					this.cpCoef5 = 2.91868403;
					this.cpCoef6 = -24.2715338;

					this.formationEnthalpy = -125.790000;
					this.mixingEntropy = 0.0;
					
					this.pci = 45720.1100;
					
					this.lambdaV_A = 0.051094;
					this.lambdaV_B = 0.45253;
					this.lambdaV_C = 5455.5;
					this.lambdaV_D = 1979800.0;
					
					this.muV_A = 0.000000229800;
					this.muV_B = 0.69442;
					this.muV_C = 227.66;
					this.muV_D = -14610.;

					this.ljEpsilon = 409.0;
				}
				else
				if (this.nom.equals(Corps.resInt_fr.getString("C7,2H13,42_`carb")))
				{
					this.M = 99.82;

					this.cpCoef0 = 672.028168;
					this.cpCoef1 = -164.93558;
					this.cpCoef2 = 100.743335;
					this.cpCoef3 = -24.842203;
					this.cpCoef4 = 2.3577484;
					this.cpCoef5 = 32.2807898;
					this.cpCoef6 = -249.58494;

					this.formationEnthalpy = -243.;
					this.mixingEntropy = 0.0;
					
					this.pci = 42205.53;
				}
				else
				if (this.nom.equals("C18,1H34,1O2,0_`colza oil"))
				{
					this.M = 284.0;

					this.cpCoef0 = 672.028168;
					this.cpCoef1 = -164.93558;
					this.cpCoef2 = 100.743335;
					this.cpCoef3 = -24.842203;
					this.cpCoef4 = 2.3577484;
					this.cpCoef5 = 32.2807898;
					this.cpCoef6 = -249.58494;

					this.formationEnthalpy = -243.;
					this.mixingEntropy = 0.0;
					
					this.pci = 38005.53;
				}
				else
				{
					// This throw is caught by the catch just below, so an unknown predefined name
					// never leaves the constructor: the user sees a dialog and valid becomes
					// false.
					throw new SubstanceNotFoundException(this.nom);
				}
			}
			catch (SubstanceNotFoundException snfe)
			{
				this.valid = false;
				String message = Corps.resInt_fr.getString("Le_gaz")+this.nom
												+Corps.resInt_fr.getString("existe_pas");
				JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
			}
			// These lines run after the try/catch, so even an unmatched name gets a one-component
			// composition with fractions 1.0 and typeCorps 3.
			this.typeCorps = 3;
			this.componentCount = 1;
			this.compNames = new String [1];
			this.compNames[0] = this.nom;
			this.molFractions = new double [1];
			this.molFractions[0] = 1.0;
			this.massFractions = new double [1];
			this.massFractions[0] = 1.0;
		}
		else
  	{
			// A name missing from the library makes loadGas throw SubstanceNotFoundException,
			// which propagates to the caller.
			loadGas(nom);
		}
	}

/**
*/
public double getPCI()
{
	return this.pci;
}

/**
Builds the dry composition (without water) used by the mixture Cp sums.
*/
	private void prepareMixture()
	{
		// This branch expects exactly one water entry: the arrays are sized componentCount-1 and
		// every other component is copied in order through the index k.
		if (this.hasWater)
		{
			int componentCount = this.componentCount;
			substNames = new String [componentCount - 1];
			dryMolFractions = new double [componentCount - 1];
			dryMassFractions = new double [componentCount - 1];
			double waterMolFraction = 0.0;
			int k = -1;
			for(int i = 0; i < componentCount; i++)
			{
				if(! compNames[i].equals(Corps.resInt_fr.getString("H2O")))
				{
					k++;
					substNames[k] = compNames[i];
					dryMolFractions[k] = molFractions[i];
				}
				else
				{
					waterMolFraction = molFractions[i];
				}
			}
			
			// M_sec is the M of the dry gas. Example: fractions 0.72 and 0.18 with water 0.10
			// become dry fractions 0.8 and 0.2, and M_sec = 0.8*M1 + 0.2*M2.
			M_sec = 0.0;
			for(int i = 0; i < componentCount - 1; i++)
			{
				Corps gasN;
				try
				{
					gasN = new ModifiableGasCorps(substNames[i], true);
				}
				catch(SubstanceNotFoundException snfe)
				{
					gasN = null;
					String message = Corps.resInt_fr.getString("Le_gaz")+substNames[i]+Corps.resInt_fr.getString("existe_pas");
					JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
				}
				// M_sec must be accumulated with the original fraction before the next line
				// rescales it; swapping the two lines would divide by (1 - water fraction) twice.
				M_sec += gasN.M * dryMolFractions[i] / (1-waterMolFraction);
				dryMolFractions[i] = dryMolFractions[i] / (1-waterMolFraction);
			}
			
			for(int i = 0; i < componentCount - 1; i++)
			{
				Corps gasN;
				try
				{
					gasN = new ModifiableGasCorps(substNames[i], true);
				}
				catch (SubstanceNotFoundException snfe)
				{
					gasN = null;
					String message = Corps.resInt_fr.getString("Le_gaz")+substNames[i]+Corps.resInt_fr.getString("existe_pas");
					JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
				}
				// Runs in a second pass because it needs the finished M_sec; each dry mass
				// fraction is x_i * M_i / M_sec.
				dryMassFractions[i] = dryMolFractions[i] / this.M_sec * gasN.M;
			}
		}
		else
		{
			int componentCount = this.componentCount;
			substNames = new String [componentCount];
			dryMolFractions = new double [componentCount];
			dryMassFractions = new double [componentCount];
			// The three arrays allocated above are replaced at once by references to the
			// full-composition arrays, so no copy is made.
			substNames = this.compNames;
			dryMolFractions = this.molFractions;
			dryMassFractions = this.massFractions;
			M_sec = M;
		}
		// The dry coefficient sums must be rebuilt each time the composition changes, because
		// mixSensibleEnthalpy reads only the mix coefficients.
		computeCpSums(substNames.length);
	}


/**
Sets the gas composition.
*/
public void updateSubstComp(String[] compName, double [] molFraction, double [] massFraction)
{
	// Only an unlocked gas is changed; a locked one keeps its composition, and the user gets a
	// message.
	if ( ! this.locked)
	{

		this.hasWater = false;
		this.waterMolRatio = 0;
		this.componentCount = compName.length;
		this.compNames = new String [this.componentCount];
		this.molFractions = new double [this.componentCount];
		this.massFractions = new double [this.componentCount];
		// The caller's arrays are stored, not copied, and later normalization writes into them. A
		// null fraction array leaves the freshly zeroed array in place, so a null mole array makes
		// normalizeFractions see a sum of 0 and convert from mass fractions.
		this.compNames = compName;
		if (molFraction != null)
		{
			this.molFractions = molFraction;
		}
		if (massFraction != null)
		{
			this.massFractions = massFraction;
		}

		// Runs before the table rows are built, so vGazComp shows the normalized and derived
		// fractions rather than the raw input.
		this.normalizeFractions(this.componentCount);

		this.vGazComp = new Vector();
  	for (int j=0; j < this.componentCount; j++)
		{
			Object[] linej = new Object[3];
		    linej[0] = this.compNames[j];
		  	linej[1] = NumericUtils.doubleToString(this.molFractions[j]);
		  	linej[2] = NumericUtils.doubleToString(this.massFractions[j]);
	  		this.vGazComp.addElement(linej);

			// The water test happens after normalization, so waterMolRatio uses the recomputed
			// mass fraction.
			if (this.compNames[j].equals(Corps.resInt_fr.getString("H2O")))
			{
				this.hasWater = true;
				this.waterMolRatio = this.massFractions[j] / (1-this.massFractions[j]);
			}
		}
		// Must come after the loop because prepareMixture branches on hasWater, which the loop
		// sets.
		this.prepareMixture();
		this.notifyGazModified();
	}
	else
	{

		JOptionPane.showMessageDialog(NumericUtils.mainFrame, Corps.resIntTh_fr.getString("mess_31a"));

	}
}

	private void normalizeFractions(int componentCount)
	{
		// Predefined gases keep their table values. For mixtures, mole fractions win when they sum
		// to 1 within 1e-5; otherwise mass fractions are used if they do.
		if (! predefined)
		{
	    double sMolFractions = 0.;
	    double sMassFractions = 0.;
			if (componentCount != 0)
			{
				for (int j=0; j < componentCount; j++)
				{
					sMolFractions += this.molFractions[j];
					sMassFractions += this.massFractions[j];
	    	}
	    	double diffMolFractions = java.lang.Math.abs(sMolFractions-1);
				double diffMassFractions = java.lang.Math.abs(sMassFractions-1);
				double diffEPS = 0.00001;
				// A mole sum such as 0.999995 is rescaled to exactly 1, and sMolFractions is
				// forced to 1 so the exact equality test below takes the mole path.
				if (diffMolFractions < diffEPS)
				{
					double facteur = sMolFractions;
					for (int j=0; j < componentCount; j++)
					{
	    			molFractions[j] = molFractions[j]/facteur;
					}
	      	sMolFractions = 1.;
				}
				if (sMolFractions == 1.)
				{
					this.computeMixtureProperties(componentCount);
				}
				else
				if (diffMassFractions > diffEPS)
				{
					String message = Corps.resInt_fr.getString("la_somme_des_concentration");
					JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
				}
				else
				{
					// mass fractions -> molar fractions
			    double sM = 0;
					// Mass-to-mole conversion: x_j = (w_j/Σw)/M_j divided by Σ(w/M). For example,
					// mass fractions 0.5 and 0.5 with M 2.01588 and 28.0134 give x ≈ 0.9329 and
					// 0.0671.
					for (int j=0; j < componentCount; j++)
					{
						Corps gasJ;
						try
						{
			    		gasJ = (Corps)new ModifiableGasCorps(compNames[j], true);
			    	}
				  	catch (SubstanceNotFoundException snfe)
						{
				    	gasJ = null;
							String message = Corps.resInt_fr.getString("Le_gaz")+compNames[j]+Corps.resInt_fr.getString("existe_pas");
							JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
						}
		      	sM = sM + (massFractions[j]/sMassFractions)/gasJ.M;
		    	}

		    	for (int j=0; j < componentCount; j++)
					{
						Corps gasJ;
						try
						{
		        	gasJ = (Corps)new ModifiableGasCorps(compNames[j], true);
						}
				  	catch (SubstanceNotFoundException snfe)
						{
				    	gasJ = null;
							String message = Corps.resInt_fr.getString("Le_gaz")+compNames[j]+Corps.resInt_fr.getString("existe_pas");
							JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
						}

		      	// This pass builds each component again, because the first pass must finish the
		      	// Σ(w/M) denominator before any mole fraction can be formed.
		      	molFractions[j] = (massFractions[j]/sMassFractions)/gasJ.M/sM;
		    	}
					computeMixtureProperties(componentCount);
				}
	  	}
		}
	}

	private void computeMixtureProperties(int componentCount)
	{
		double accCpCoeff0  = 0.;
		double accCpCoeff1 = 0.;
		double accCpCoeff2 = 0.;
		double accCpCoeff3 = 0.;
		double accCpCoeff4 = 0.;
		double accCpCoeff5 = 0.;
		double accCpCoeff6 = 0.;
		double mol = 0.;
		double accEntropy = 0.;
		double accPci = 0.;

		// Each component's coefficients, M and pci come from a fresh ModifiableGasCorps built by
		// name; the cast to IdealGas relies on that object being one.
		for(int i = 0; i < componentCount; i++)
		{
			Corps gasJ;
			try
			{
				gasJ = new ModifiableGasCorps(compNames[i], true);
			}
			catch (SubstanceNotFoundException snfe)
			{
				gasJ = null;
				String message = Corps.resInt_fr.getString("Le_gaz")+compNames[i]+Corps.resInt_fr.getString("existe_pas");
				JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
			}

			accCpCoeff0 = accCpCoeff0 + ((IdealGas)gasJ).cpCoef0 * molFractions[i];
			accCpCoeff1 = accCpCoeff1 + ((IdealGas)gasJ).cpCoef1 * molFractions[i];
			accCpCoeff2 = accCpCoeff2 + ((IdealGas)gasJ).cpCoef2 * molFractions[i];
			accCpCoeff3 = accCpCoeff3 + ((IdealGas)gasJ).cpCoef3 * molFractions[i];
			accCpCoeff4 = accCpCoeff4 + ((IdealGas)gasJ).cpCoef4 * molFractions[i];
			accCpCoeff5 = accCpCoeff5 + ((IdealGas)gasJ).cpCoef5 * molFractions[i];
			accCpCoeff6 = accCpCoeff6 + ((IdealGas)gasJ).cpCoef6 * molFractions[i];

			mol += gasJ.M * molFractions[i];

			// Holds the unnormalized mass x_i*M_i for now; the loop after this one divides by the
			// total. Example: mole fractions 0.79 and 0.21 with M 28.0134 and 31.9988 give mol =
			// 28.850 and mass fractions 0.7671 and 0.2329.
			massFractions[i] = molFractions[i] * gasJ.M;
			accPci += ((IdealGas)gasJ).pci * massFractions[i];
			// Skipping zero fractions avoids 0*ln(0), which would give NaN instead of the limit 0.
			if (molFractions[i] != 0.0)
			{
				accEntropy += molFractions[i] * java.lang.Math.log(molFractions[i]);
			}
		}

		for(int i = 0; i < componentCount; i++)
		{
			massFractions[i] /= mol;
		}
		this.M = mol;
		this.cpCoef0 = accCpCoeff0;
		this.cpCoef1 = accCpCoeff1;
		this.cpCoef2 = accCpCoeff2;
		this.cpCoef3 = accCpCoeff3;
		this.cpCoef4 = accCpCoeff4;
		this.cpCoef5 = accCpCoeff5;
		this.cpCoef6 = accCpCoeff6;
		// For the 0.79/0.21 example, sum(x ln x) = -0.51396, so mixingEntropy = 4.273.
		this.mixingEntropy = - accEntropy * 8.314;
		// accPci used the unnormalized masses x_i*M_i, so dividing by mol gives the
		// mass-fraction-weighted pci.
		this.pci = accPci / mol;
	}

/**
Molar sensible enthalpy relative to 298 K.
*/
	public final double sensibleEnthalpy(double T)
	{
		double T0 = 298.0;
		// The polynomial works in t = T/1000, and the final *1000 turns the integral over t back
		// into one over T. Each term integrates the polynomial of etat_complet from 298 K, e.g.
		// c5/t^2 integrates to -c5/t.
		double TK = T/1000.0;
		double TK0 = T0/1000.0;
		// The constant 0.002350072823968 equals 0.298^5, the TK0^5 term written out in
		// mixSensibleEnthalpy. Example: with only cpCoef0 = 12.471, T = 1298 gives 12.471 * 1.0 *
		// 1000 = 12471.
		double molarmH = (cpCoef0 * (TK-TK0)
											+ cpCoef1 / 2.0 * (TK*TK-TK0*TK0)
											+ cpCoef2 / 3.0 * (TK*TK*TK-TK0*TK0*TK0)
											+ cpCoef3 / 4.0 * (TK*TK*TK*TK-TK0*TK0*TK0*TK0)
											+ cpCoef4 / 5.0 * (TK*TK*TK*TK*TK-0.002350072823968)
											- cpCoef5 * (1.0/TK-1.0/TK0)
											+ cpCoef6 * Math.log(TK/TK0)
											) * 1000.0;

		double massmH = molarmH;

		return massmH;
	}


	public void etat_complet(double T, double P, double z)
	{
		// U is set first because H is built from it. Both are molar quantities divided by M, and S
		// is likewise entropy() over M.
		this.U = this.sensibleEnthalpy(T) / this.M;
		this.S = this.entropy(T, P) / this.M;
		this.H = this.U + this.$R * (T-298.0) / this.M;
		// The P scaling by 1/100 matches inv_vT_p and the solvers' P = T*8.314/molarV/100, which
		// invert this relation.
		this.V = this.$R / P * T / 100. / this.M;

		this.Xh = this.H - this.T0_xh * this.S;

		// molar Cp polynomial
		double TK = T/1000.0;
		double cpMolar = cpCoef0 + cpCoef1 * TK + cpCoef2 * TK * TK + cpCoef3 * TK * TK * TK
										+ cpCoef4 * TK * TK * TK * TK + cpCoef5 / TK / TK + cpCoef6 / TK;
		// Evaluates the same polynomial that sensibleEnthalpy integrates, at t = T/1000, then
		// divides by M and scales by 1000.
		this.Cv = (cpMolar + this.$R - this.$R) / this.M * 1000.0;

		this.T = T;
		this.P = P;
	}

/**
*/
	public double inv_hp_T(double h, double p)
	{
		// h is multiplied by M because the "hgaz" target in f_dicho is the molar moldmH, and the
		// search is bracketed by Tmini..Tmaxi with tolerance 0.001.
		double T = NumericUtils.solveBisection(this, h*this.M, p, "hgaz", this.Tmini, this.Tmaxi, 0.001);
		return T;
	}

/**
solveBisection exploite la fonction f_dicho
*/
	public final double solveTempHP(double h, double p, double Tmin, double Tmax, double epsilon)
	{
		// Searches moldmH against the molar target h*M over the caller's bracket.
		double result = NumericUtils.solveBisection(
																							 this,
																							 h*this.M,
																							 1.,//non utilisé pour GazParfait
																							 "hgaz",
																							 Tmin,
																							 Tmax,
																							 0.001
																							 );

		return result;
	}

/**
*/
	public double inv_sp_T(double s, double p)
	{
		// The molar target s*M is compared with the molar entropy() at the given p.
		double T = NumericUtils.solveBisection(this, s*this.M, p, "sgaz", this.Tmini, this.Tmaxi, 0.001);

		return T;
	}

/**
Methode de calcul
u, v -> T
*/
	public double inv_uv_T(double u, double v)
	{
		double T = solveTempUV(u, v, this.Tmini, this.Tmaxi);
		return T;
	}

	/**
	Bisection on the sensible enthalpy; asks for new bounds when it does not converge.
	*/
	private double  solveTempUV(double u, double v, double Tmin, double Tmax)
	{
		int j = 0;
		double T = 0.;
		double P = 0.;

		// Mass inputs are made molar so they compare directly with sensibleEnthalpy, which is
		// molar.
		double molarV = v * this.M;
		double molarU = u * this.M;

		double Tlow = Tmin;
		double Thigh = Tmax;
		// P follows the volume relation for the current temperature. It is recomputed at every
		// midpoint and stored in this.P only on success.
		P = Thigh * 8.314 / molarV/100.;
		double lowHl = sensibleEnthalpy(Tlow);
		double uh = sensibleEnthalpy(Thigh);
		double FLow = lowHl-molarU;
		double FHigh = uh-molarU;

		double epsilon = 0.00001;

		// The start error is the average of the two end residuals; when both are already below
		// 1e-5 the loop is skipped and the plain midpoint is returned.
		double dichoError = (Math.abs(FLow) + Math.abs(FHigh))/2;
		T = (Tlow+Thigh)/2;

		// The loop stops once |f(T)| <= 1e-5 or after at most maxIterations+1 passes. The bracket
		// must straddle the root: with no sign change, Tlow keeps moving up, the limit is reached
		// and the dialog follows.
		while((dichoError>epsilon) && (j<=this.maxIterations))
		{
			j++;
			T = (Tlow+Thigh)/2;
			P = T * 8.314 / molarV/100.;
			double f_T = sensibleEnthalpy(T)-molarU;
			double prod = FLow*f_T;
			// A negative product means the root lies between Tlow and T. Otherwise the low end
			// moves and FLow is updated, so the sign test always uses the current low end.
			// Example: molarU = 12471 for the single-coefficient case converges toward T = 1298 in
			// 200..2600.
			if (prod < 0)
			{
				Thigh = T;
			}
			else
			{
				Tlow = T;
				FLow = f_T;
			}
			dichoError = Math.abs(f_T);
		}
		// Success is j below maxIterations, so a root first reached on the last allowed passes
		// still counts as a failure.
		if (j < this.maxIterations)
		{
			//On sauve la pression
			this.P = P;
			return T;
		}

		String message = Corps.resIntTh_fr.getString("mess_78a")+"inv_uv_T"+Corps.resIntTh_fr.getString("appele_par")+this.getNom()+" (GazIdeal)\n\n"+
										 Corps.resIntTh_fr.getString("mess_78");
		boolean corrigeErreur = NumericUtils.confirmDialog(null, Corps.resIntTh_fr.getString("OK"), Corps.resIntTh_fr.getString("Annuler"), Corps.resIntTh_fr.getString("ATTENTION"), message);
		// If the user accepts, new bounds are prompted, parsed with the default locale and the
		// search restarts recursively; each refusal ends with 0.0.
		if (corrigeErreur)
		{
			String lock = " ";
			String T0String = NumericUtils.formatGrouped(this.Tmini, 8, NumericUtils.defaultLocale);
			synchronized(lock)
			{
				T0String = InputDialog.prompt(NumericUtils.mainFrame, Corps.resIntTh_fr.getString("mess_79"), T0String);
			}
			double newTmin = NumericUtils.parseNumber(T0String, NumericUtils.defaultLocale);
			String TmaxString = NumericUtils.formatGrouped(this.Tmaxi, 8, NumericUtils.defaultLocale);
			synchronized(T0String)
			{
				TmaxString = InputDialog.prompt(NumericUtils.mainFrame, Corps.resIntTh_fr.getString("mess_80"), TmaxString);
			}
			double newTmax = NumericUtils.parseNumber(TmaxString, NumericUtils.defaultLocale);

			return this.solveTempUV(u, v, newTmin, newTmax);
		}
		return 0.0;
	}

/**
Methode de calcul
s, v -> T
v en m3/kg
*/
	public double inv_sv_T(double s, double v)
	{
		double T = solveTempSV(s, v, Tmini, Tmaxi);
		return T;
	}

/**
cf solveTempUV
*/
	private double  solveTempSV(double s, double v, double Tmin, double Tmax)
	{
		int j = 0;
		double T = 0.;
		double P = 0.;

		double molarV = v * this.M;
		double molarS = s * this.M;

		double Tlow = Tmin;
		double Thigh = Tmax;
		// At fixed specific volume, pressure rises with T, so each entropy evaluation uses the
		// pressure that matches its own temperature.
		double Plow = Tlow * 8.314 / molarV/100.;
		P = Thigh * 8.314 / molarV/100.;
		double lowSl = this.entropy(Tlow, Plow);
		double sh = this.entropy(Thigh, P);
		double FLow = lowSl-molarS;
		double FHigh = sh-molarS;

		double epsilon = 0.00001;

		double dichoError = (Math.abs(FLow) + Math.abs(FHigh))/2;
		T = (Tlow+Thigh)/2;

		// Same bisection scheme as solveTempUV, applied to entropy(T, P(T)) minus the molar
		// target.
		while((dichoError>epsilon) && (j<=this.maxIterations))
		{	
			j++;
			T = (Tlow+Thigh)/2;
			P = T * 8.314 / molarV/100.;
			double f_T = this.entropy(T, P)-molarS;
			double prod = FLow*f_T;
			if (prod < 0)
			{
				Thigh = T;
			}
			else
			{
				Tlow = T;
				FLow = f_T;
			}
			dichoError = Math.abs(f_T);
		}
		// Same success test and bound-prompt retry as solveTempUV.
		if (j < this.maxIterations)
		{
			//On sauve la pression
			this.P = P;
			return T;
		}

		String message = Corps.resIntTh_fr.getString("mess_78a")+"inv_uv_T"+Corps.resIntTh_fr.getString("appele_par")+this.getNom()+" (GazIdeal)\n\n"+
										 Corps.resIntTh_fr.getString("mess_78");
		boolean corrigeErreur = NumericUtils.confirmDialog(null, Corps.resIntTh_fr.getString("OK"), Corps.resIntTh_fr.getString("Annuler"), Corps.resIntTh_fr.getString("ATTENTION"), message);
		if (corrigeErreur)
		{
			String lock = " ";
			String T0String = NumericUtils.formatGrouped(this.Tmini, 8, NumericUtils.defaultLocale);
			synchronized(lock)
			{
				T0String = InputDialog.prompt(NumericUtils.mainFrame, Corps.resIntTh_fr.getString("mess_79"), T0String);
			}
			double newTmin = NumericUtils.parseNumber(T0String, NumericUtils.defaultLocale);
			String TmaxString = NumericUtils.formatGrouped(this.Tmaxi, 8, NumericUtils.defaultLocale);
			synchronized(T0String)
			{
				TmaxString = InputDialog.prompt(NumericUtils.mainFrame, Corps.resIntTh_fr.getString("mess_80"), TmaxString);
			}
			double newTmax = NumericUtils.parseNumber(TmaxString, NumericUtils.defaultLocale);

			return this.solveTempSV(s, v, newTmin, newTmax);
		}
		return 0.0;
	}

/**
*/
	public double inv_vT_p(double v, double T)
	{
		// v is in m3/kg; this inverts the volume formula in etat_complet.
		double p = T * 8.314 / v/100. / this.M;
		return p;
	}

/**
Function evaluated by the bisection solvers.
*/
	public double f_dicho(double value, double p, String type)
	{
		// "hgaz" is the molar enthalpy moldmH, used by inv_hp_T and solveTempHP.
		if (type.equals("hgaz"))
		{
			return moldmH(value);
		}
		else
		if (type.equals("hgaz_sec"))
		{
			// "hgaz_sec" applies the same R*(T-298) shift to the dry-mixture polynomial, giving
			// the molar dry enthalpy.
			double T = value;
double K298 = 298.0;

double mH;
			mH = mixSensibleEnthalpy(T)
										+ 8.314 * (T-K298);
			return mH;
		}
		else
		if (type.equals("sgaz"))
		{
			return this.entropy(value, p);
		}
		else
		if (type.equals("ugaz"))
		{
			return this.sensibleEnthalpy(value);
		}
		else
		{
			// Unknown type strings show a dialog and return 0.0, which a solver would read as an
			// ordinary function value.
			String message = "function in f_dicho GazIdeal does not exist: "+type;
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
			return 0.0;
		}
	}

	public final double moldmH(double T)
	{
		// Adds 8.314*(T-298) to the integral of the polynomial. Example: the single-coefficient
		// case at 1298 K gives 12471 + 8314 = 20785.
		double mH = sensibleEnthalpy(T)
							+ 8.314 * (T-298.0);
		return mH;
	}

	public final double massdmH(double T)
	{
		// massdmH and mass_dmSensibleH are the molar forms divided by M.
		double mH = (sensibleEnthalpy(T)
							+ 8.314 * (T-298.0)) / this.M;
		return mH;
	}

	public final double mass_dmSensibleH(double T)
	{
		double mH = sensibleEnthalpy(T) / this.M;
		return mH;
	}

/**
Molar entropy at T and P, including the mixing entropy.
*/
	public final double entropy(double T, double P)
	{
		double TK = T/1000.0;
		double TK0 = 0.298;

		// The polynomial is divided by t and integrated from 0.298. The constant term gets 8.314
		// added so that the log term matches the R*(T-298) shift used for enthalpy.
		double s_molar = (cpCoef0 + 8.314) * Math.log(TK/TK0)
											+ cpCoef1 * (TK - TK0)
											+ cpCoef2 / 2 * (TK*TK-TK0*TK0)
											+ cpCoef3 / 3 * (TK*TK*TK-TK0*TK0*TK0)
											+ cpCoef4 / 4 * (TK*TK*TK*TK-TK0*TK0*TK0*TK0)
											- cpCoef5 / 2 * (1.0/(TK*TK)-1.0/(TK0*TK0))
											- cpCoef6 * (1.0/TK-1.0/TK0);

		// Pressure enters as -8.314*ln P. Example: with all terms 0 at T = 298, P = 10 gives
		// -19.14 plus mixingEntropy.
		s_molar = s_molar - 8.314 * Math.log(P) + mixingEntropy;
		return s_molar;
	}

	/**
	Loads a gas mixture from the corps library.
	@param gasName String
	**/
	public final void loadGas(String gasName) throws SubstanceNotFoundException
	{
		this.hasWater = false;

		CorpsLibrary cl = new CorpsLibrary();
		// vGazComp is not recreated here, so rows are appended to whatever the inherited vector
		// already holds.
		if (cl.allCorps.containsKey(gasName))
		{
			this.tableData = new Vector();
			this.tableData = (Vector)cl.allCorps.get(gasName);
			// The last table element is the locked flag rather than a component, hence size()-1.
			this.componentCount = this.tableData.size()-1;
			this.compNames = new String [this.componentCount];
			this.molFractions = new double [this.componentCount];
			this.massFractions = new double [this.componentCount];
			// the last element holds the locked flag
			this.locked = NumericUtils.parseBoolean((String)this.tableData.elementAt(this.componentCount));
			this.waterMolRatio = 0;
	  	for (int j=0; j < this.componentCount; j++)
			{
				String source = (String) tableData.elementAt(j);

				int sl = source.length();

				// A line that starts with the quote character loses its first and last characters.
				// Example: "\"X;0.79;0.767\"" becomes X;0.79;0.767.
				if ( source.startsWith(quoteBox.toString()))
				{
					this.compLine = source.substring(1, sl-1);
				}
				else
				{
					compLine = source;
				}

				// Each line must carry three ';'-separated fields; with fewer,
				// StringTokenizer.nextToken throws NoSuchElementException.
				StringTokenizer lineTokenizer = new StringTokenizer(this.compLine, ";");
				this.compNames[j] = lineTokenizer.nextToken();
				Object[] linej = new Object[3];
		    linej[0] = this.compNames[j];
		  	linej[1] = lineTokenizer.nextToken();
		  	linej[2] = lineTokenizer.nextToken();
				this.molFractions[j] = NumericUtils.parseDouble((String)linej[1]);
				this.massFractions[j] = NumericUtils.parseDouble((String)linej[2]);

	  		this.vGazComp.addElement(linej);

				if (this.compNames[j].equals(Corps.resInt_fr.getString("H2O")))
				{
					this.hasWater = true;
					this.waterMolRatio = this.massFractions[j]/(1-this.massFractions[j]);
				}
			}

			// Normalization must finish before prepareMixture, which reads the normalized
			// molFractions and M.
			this.normalizeFractions(this.componentCount);

			this.valid = true;
			this.typeCorps = 4;
			this.prepareMixture();
		}
		else
		{
			this.valid = false;
			// valid is cleared before throwing, so a caller that catches the exception still sees
			// a gas marked invalid.
			throw new SubstanceNotFoundException(gasName);
		}
	}

	private void computeCpSums(int componentCount)
	{
		/**
		Les melanges avec water doivent avoir une composition sans water
		*/
		double accCpCoeff0  = 0.;
		double accCpCoeff1 = 0.;
		double accCpCoeff2 = 0.;
		double accCpCoeff3 = 0.;
		double accCpCoeff4 = 0.;
		double accCpCoeff5 = 0.;
		double accCpCoeff6 = 0.;

		double accEntropy = 0.;

		// Reads substNames and dryMolFractions, so prepareMixture must have set them first; the
		// sums are mole-weighted exactly as in computeMixtureProperties, but over the dry
		// composition.
		for(int i = 0; i < componentCount; i++)
		{
			IdealGas gasJ;
			try
			{
				gasJ = (IdealGas)new ModifiableGasCorps(this.substNames[i], true);

			}
			catch (SubstanceNotFoundException snfe)
			{
				gasJ = null;
				String message = Corps.resInt_fr.getString("Le_gaz")+substNames[i]+Corps.resInt_fr.getString("existe_pas");
				JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
			}

			accCpCoeff0 = accCpCoeff0 + gasJ.cpCoef0 * this.dryMolFractions[i];
			accCpCoeff1 = accCpCoeff1 + gasJ.cpCoef1 * this.dryMolFractions[i];
			accCpCoeff2 = accCpCoeff2 + gasJ.cpCoef2 * this.dryMolFractions[i];
			accCpCoeff3 = accCpCoeff3 + gasJ.cpCoef3 * this.dryMolFractions[i];
			accCpCoeff4 = accCpCoeff4 + gasJ.cpCoef4 * this.dryMolFractions[i];
			accCpCoeff5 = accCpCoeff5 + gasJ.cpCoef5 * this.dryMolFractions[i];
			accCpCoeff6 = accCpCoeff6 + gasJ.cpCoef6 * this.dryMolFractions[i];

			if (this.dryMolFractions[i] != 0.0)
			{
				accEntropy += this.dryMolFractions[i] * java.lang.Math.log(this.dryMolFractions[i]);
			}
		}

		this.mixCpCoef0 = accCpCoeff0;
		this.mixCpCoef1 = accCpCoeff1;
		this.mixCpCoef2 = accCpCoeff2;
		this.mixCpCoef3 = accCpCoeff3;
		this.mixCpCoef4 = accCpCoeff4;
		this.mixCpCoef5 = accCpCoeff5;
		this.mixCpCoef6 = accCpCoeff6;
	}

	private double  mixSensibleEnthalpy(double T)
	{
		double T0 = 298.0;
		double TK = T/1000.0;
		double TK0 = T0/1000.0;
		// Same integral as sensibleEnthalpy but with the dry-mixture coefficients; here the
		// fifth-power term is written out in full.
		double mixMolarmH = (this.mixCpCoef0 * (TK-TK0)
											+ this.mixCpCoef1 / 2.0 * (TK*TK-TK0*TK0)
											+ this.mixCpCoef2 / 3.0 * (TK*TK*TK-TK0*TK0*TK0)
											+ this.mixCpCoef3 / 4.0 * (TK*TK*TK*TK-TK0*TK0*TK0*TK0)
											+ this.mixCpCoef4 / 5.0 * (TK*TK*TK*TK*TK-TK0*TK0*TK0*TK0*TK0)
											- this.mixCpCoef5 * (1.0/TK-1.0/TK0)
											+ this.mixCpCoef6 * Math.log(TK/TK0)
											) * 1000.0;

		return mixMolarmH;

	}

/**
Mass enthalpy of the dry mixture.
*/
	public final double mixMassEnthalpy(double T)
	{
	  // Adds the R*(T-298) shift, then divides by M_sec to give the enthalpy per unit mass of dry
	  // gas.
	  double mixPartialMassH = (this.mixSensibleEnthalpy(T)
																	+ 8.314 * (T-298.0))
																	/ M_sec;
	return mixPartialMassH;
	}



	public double inv_sT_p(double s, double p)
	{
		// Default bracket 0.001 to 1000 with tolerance 0.0001, through the "sgaz" function.
		double T = inv_sT_p(s, p, 0.001, 1000.0);
		return T;
	}

  public double inv_sT_p(double s, double p, double solveMin, double solveMax)
  {
      return NumericUtils.solveBisectionInverted(this, s, p, "sgaz", solveMin, solveMax, 0.0001);
  }


/**
Secant solve on the entropy.
*/
	public final double solveTempSP(double s, double p, double Tmin, double Tmax, String functionFunk)
			throws DetailedException
 	{
		// Secant search on entropy with tolerance 0.0001; failures come back as DetailedException
		// from solveSecant.
		return NumericUtils.solveSecant(this, s, p, "sgaz", Tmin, Tmax, 0.0001, functionFunk);
	}

 	
 	private double componentViscosity(double T)
 	{
 		// Correlation A*T^B / (1 + C/T + D/T^2). Example with A = 7.632e-7, B = 0.58823, C = 67.75
 		// at T = 300: 2.187e-5 / 1.2258 ≈ 1.784e-5.
 		double kViscosity = muV_A * Math.pow(T, muV_B) / (1.0 + muV_C/T + muV_D/T/T);
 		return kViscosity;
 	}

 	private double componentConductivity(double T)
 	{
 		// Same functional form as componentViscosity, using the lambdaV_ constants.
 		double kConductivity = lambdaV_A * Math.pow(T, lambdaV_B) / (1.0 + lambdaV_C/T + lambdaV_D/T/T);
 		return kConductivity;
 	}


	public double getVaporConductivity(double Te, double p) { return this.lambdaV(Te, p); }
  public double getVaporViscosity(double Te, double p) { return this.muV(Te, p); }

  /**
   * These overloads fix p at 1.
   */
  public double getVaporConductivity(double Te) { return this.lambdaV(Te, 1.);  }
  public double getVaporViscosity(double Te) { return this.muV(Te, 1.); }


/**
Thermal conductivity of the mixture (weighted sums over the components).
*/
 	public double lambdaV(double T, double p)
 	{
		double lambda = 0.;

 		double[] component_i_mViscosity = new double [this.molFractions.length];
 		double[] component_i_kConductivity = new double [this.molFractions.length];
 		double[] component_iMolMass = new double [this.molFractions.length];
 		double[] epsilon_i = new double [this.molFractions.length];

		// Mixtures are built from each component's own correlations; a predefined gas uses its
		// constants directly.
		if ( ! this.predefined)
		{
  		for (int i=0; i < this.molFractions.length; i++)
  		{
  			Corps gasI;
  			try
  			{
	  			gasI = (Corps)new ModifiableGasCorps(this.compNames[i], true);
  			}
  			catch(SubstanceNotFoundException snfe)
  			{
  				gasI = null;
  				String message = Corps.resInt_fr.getString("Le_gaz")+this.compNames[i]+Corps.resInt_fr.getString("existe_pas");
	  			JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
	  			// One unknown component makes the whole result 0, after a dialog.
	  			return 0.;
  			}

  			component_i_mViscosity[i] = ((IdealGas)gasI).componentViscosity(T);
  			component_i_kConductivity[i] = ((IdealGas)gasI).componentConductivity(T);

  			component_iMolMass[i] = gasI.M;
  			epsilon_i[i] = ((IdealGas)gasI).ljEpsilon;
  		}
  		for ( int i=0; i < this.molFractions.length; i++)
  		{
  			double sumMolFrac_ij_phi_i = 0.;

  			for (int j=0; j < this.molFractions.length; j++)
  			{
  				// The cross term uses the geometric mean of the two ljEpsilon values.
  				double epsilonTerm = java.lang.Math.pow(epsilon_i[j]*epsilon_i[i], 0.5);

  				// The squared factor is written out as a product of two identical terms. For i = j
  				// it is (1+1)^2 * (T+ε_i)/(T+ε_i)/4 = 1, so a pure component returns its own
  				// conductivity.
  				double phi_ij = (1 + java.lang.Math.pow(component_i_mViscosity[i]/component_i_mViscosity[j]
  										* java.lang.Math.pow(component_iMolMass[j]/component_iMolMass[i], 0.75)
  										* (T + epsilon_i[i])/(T + epsilon_i[j])
  										, 0.5)
  										)*
  										(1 + java.lang.Math.pow(component_i_mViscosity[i]/component_i_mViscosity[j]
  										* java.lang.Math.pow(component_iMolMass[j]/component_iMolMass[i], 0.75)
  										* (T + epsilon_i[i])/(T + epsilon_i[j])
  										, 0.5)
  										)*
  										(T + epsilonTerm)/(T + epsilon_i[i])/4;
  				sumMolFrac_ij_phi_i = sumMolFrac_ij_phi_i + this.molFractions[j]*phi_ij;
  			}
  			// Each component's conductivity is weighted by x_i over Σ_j x_j·φ_ij.
  			lambda = lambda + this.molFractions[i] * component_i_kConductivity[i] / sumMolFrac_ij_phi_i;
  		}
  		return lambda;
		}
		else
		{
			lambda = this.componentConductivity(T);
			return lambda;
		}
 	}

/**
Dynamic viscosity of the mixture (Wilke formula).
*/

public double muV(double T, double p)
{
    double viscosity = 0.0;
  	double[] component_i_mViscosity = new double [this.molFractions.length];
  	double[] component_iMolMass = new double [this.molFractions.length];

    if (! this.predefined)
    {
      for (int i=0; i < component_i_mViscosity.length; i++)
      {
        Corps gasI;
        try
        {
  	  		gasI = (Corps)new ModifiableGasCorps(this.compNames[i], true);
        }
        catch(SubstanceNotFoundException snfe)
        {
          gasI = null;
          String message = Corps.resInt_fr.getString("Le_gaz")+this.compNames[i]+Corps.resInt_fr.getString("existe_pas");
        	JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
        	return 0.0;
        }
  			component_i_mViscosity[i] = ((IdealGas)gasI).componentViscosity(T);
  			component_iMolMass[i] = gasI.M;
        }

        for ( int i=0; i < component_i_mViscosity.length; i++)
        {
          double sumDenom = 0.;
          for (int j=0; j < component_i_mViscosity.length; j++)
          {
            // Pair term (1 + sqrt(μi/μj)·(Mj/Mi)^0.25)^2 / sqrt(8(1 + Mi/Mj)); for i = j it is 4/4
            // = 1.
            double denomTerm = (1 + java.lang.Math.pow(component_i_mViscosity[i]/component_i_mViscosity[j], 0.5)
                                  * java.lang.Math.pow(component_iMolMass[j]/component_iMolMass[i], 0.25)
                                )*
                               (1 + java.lang.Math.pow(component_i_mViscosity[i]/component_i_mViscosity[j], 0.5)
                                  * java.lang.Math.pow(component_iMolMass[j]/component_iMolMass[i], 0.25)
                               );
            denomTerm = denomTerm / java.lang.Math.pow( 8 * ( 1 + (component_iMolMass[i]/component_iMolMass[j]) ), 0.5);
            sumDenom = sumDenom + this.molFractions[j] * denomTerm;
          }
				    // Σ_i x_i·μ_i / Σ_j x_j·term_ij; with a single component this reduces to μ_1.
				    viscosity = viscosity + this.molFractions[i] * component_i_mViscosity[i] / sumDenom;
        }
    		return viscosity;
    }
    else
    {
    	viscosity = this.componentViscosity(T);
    	return viscosity;
    }
}


/**
Mass enthalpy of a humid gas, per kg of dry gas.
*/
	public final double idealHumidEnthalpy(double T, double lin)
	{	    
			// The dry part is taken relative to 273.15, so it is zero there, and lin scales the
			// water term added to it.
			return mixMassEnthalpy(T) - mixMassEnthalpy(273.15)	+ lin * ( Water.idealEnthalpy(T) - Water.enthalpyOffset + 2501.593 );
	} 
	

  public Vector getGasComp()
  {
		Vector gasComp = new Vector();
		Double[] nombreMolaire = new Double[this.componentCount];
		Double[] fractionMassique = new Double [this.componentCount];
		Double[] nombreMasse = new Double [this.componentCount];
		// typeCorps 4 is set by loadGas; any other value takes the single-substance branch below.
		if (this.typeCorps == 4)
		{
		  for (int i=0; i < this.componentCount; i++)
		  {
				nombreMolaire[i] = new Double(this.molFractions[i]);
				fractionMassique[i] = new Double(this.massFractions[i]);
				// Since w_i = x_i*M_i/M, this gives back M_i; a component with zero mole fraction
				// yields 0/0, i.e. NaN.
				nombreMasse[i] = new Double(this.M * this.massFractions[i] / this.molFractions[i]);
			}
		}
		else
		{
	  	// Replaces compNames with a new array holding only nom, which assumes componentCount is at
	  	// least 1.
	  	this.compNames = new String [this.componentCount];
			this.compNames[0] = this.nom;
			nombreMolaire[0] = 1.0;
			fractionMassique[0] = 1.0;
			nombreMasse[0] = this.M;
		}
 		// Layout read back by updateGasComp: count, names, mole Double[], mass Double[], M per
 		// component, pci.
 		gasComp.addElement(this.componentCount);
 		gasComp.addElement(this.compNames);
 		gasComp.addElement(nombreMolaire);
 		gasComp.addElement(fractionMassique);
 		gasComp.addElement(nombreMasse);
 		gasComp.addElement(this.pci);

		return gasComp;
  }

  /**
  <ul>
  <li> if the count is not negative, sets the given composition
  <li> else and if equals "setGasHum", compute and add humidity according
  </ul>
  */
  public void updateGasComp(Vector gasComp)
  {
		// Element 0 must be an Integer; its sign selects between a full composition and an event.
		Integer rennes = (Integer)gasComp.elementAt(0);
		int componentCount = rennes.intValue();
		// Elements 1 to 3 must be String[] and two Double[] arrays with at least componentCount
		// entries.
		if (componentCount >= 0)
		{
		  String[] compnames = new String [componentCount];
		  double[] molfractions = new double [componentCount];
		  double[] massfractions = new double [componentCount];

			Double[] nombreMolaire = new Double[componentCount];
			Double[] fractionMassique = new Double[componentCount];
			String[] compName = (String[])gasComp.elementAt(1);
			nombreMolaire = (Double[])gasComp.elementAt(2);
			fractionMassique = (Double[])gasComp.elementAt(3);
			for (int j=0; j < componentCount; j++)
			{
				molfractions[j] = nombreMolaire[j].doubleValue();
				massfractions[j] = fractionMassique[j].doubleValue();
			}
			// The caller's name array is passed through unchanged, so updateSubstComp then holds
			// it.
			this.updateSubstComp(compName, molfractions, massfractions);
		}
		else
		{
			String event = (String)gasComp.elementAt(1);
			String message = (String)gasComp.elementAt(2);

			// Events other than "setGasHum" are ignored.
			if (event.equals("setGasHum"))
			{
				double humidRatio = NumericUtils.parseDouble(message);//in kgwater/kgdrygas
				IdealGas data = this;

				// One slot per dry component plus one for water. This equals compNames.length only
				// when the current composition already contains a water entry.
				int dataCount = data.substNames.length + 1;

				String [] compName = new String [dataCount];
				double [] massFraction = new double [dataCount];
				double waterMassFraction = 0.0;

				if (dataCount == data.compNames.length)
				{
					for (int j = 0; j < dataCount; j++)
					{
						if (! data.compNames[j].equals("H2O"))
						{
							compName[j] = data.compNames[j];
							massFraction[j] = data.massFractions[j];
						}
						else
						{
							compName[j] = "H2O";
							waterMassFraction = data.massFractions[j];
							// The existing water share is replaced by humidRatio*(1 - old water
							// mass fraction). Example: old water 0.02 and ratio 0.01 give 0.0098,
							// which the division below turns into 0.0099.
							massFraction[j] = humidRatio * (1-waterMassFraction);
						}
					}
				}
				else
				{
					for (int j = 0; j < dataCount-1; j++)
					{
						compName[j] = data.compNames[j];
						massFraction[j] = data.massFractions[j];
					}
					// Without existing water, an H2O entry with mass humidRatio is appended; e.g.
					// dry 0.77 and 0.23 with ratio 0.01 become 0.7624, 0.2277 and 0.0099 below.
					compName[dataCount-1] = "H2O";
					waterMassFraction = 0;
					massFraction[dataCount-1] = humidRatio;
				}
				// Each name is built here only to check it; an unknown name triggers a dialog, but
				// its fraction is still kept.
				for (int j = 0; j < dataCount; j++)
				{
					try
					{
						new ModifiableGasCorps(compName[j], true);
					}
					catch (SubstanceNotFoundException snfe)
					{
						String error_message = Corps.resInt_fr.getString("Le_gaz")+compName[j]+Corps.resInt_fr.getString("existe_pas");
						JOptionPane.showMessageDialog(NumericUtils.mainFrame, error_message);
					}
					// Dividing by (1+humidRatio)(1-waterMassFraction) makes the fractions sum to 1
					// in both branches, e.g. 0.98/0.9898 + 0.0098/0.9898 = 1.
					massFraction[j] = massFraction[j] / (1+humidRatio) / (1-waterMassFraction);
				}

				// Passing null mole fractions makes normalizeFractions derive them from these mass
				// fractions.
				this.updateSubstComp(compName, null, massFraction);
				}
		}
  }
}
