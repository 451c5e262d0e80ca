package app.util;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.io.Closeable;
import java.io.IOException;
import java.text.Collator;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import app.corps.Corps;

/**
 * This class contains functions helpful for numerical problems.<br>
 */
public abstract class NumericUtils {

	// Affichage messages
	public static boolean displayDesignTools = false;
	public static boolean autoIsoValues = true;

	public static String defaultBundleBaseName = "IntTh";
	public static String bundleBaseName = "IntTh";
	public static Locale locale;
	// Default locale
	public static Locale defaultLocale = locale = Locale.getDefault();
	public static Locale displayLocale = locale;
	public static Locale usLocale = Locale.US;
	/**
	 * Takes the first two characters of the locale text, e.g. "fr" from "fr_FR". A locale whose
	 * text is shorter than two characters throws here, and the class then fails to initialise.
	 */
	public static String languageCode = locale.toString().substring(0, 2); // langue
																			// affichage
	public static double piValue = 3.141592654;
	/**
	 * Both bundles are loaded once, at class initialisation, with the startup locale; setLocale
	 * does not reload them. A missing "IntTh" bundle throws MissingResourceException, and the
	 * class cannot load.
	 */
	private static ResourceBundle formatBundle = ResourceBundle.getBundle(
			bundleBaseName, locale);
	private static ResourceBundle messageBundle = ResourceBundle.getBundle(
			bundleBaseName, locale);

	/** Path to current working directory */
	public static String userDirPath = System.getProperty("user.dir");
	public static String userDir = System.getProperty("user.dir");
	public static String temperatureUnit = "K";
	public static String flowUnit = "kg/s";
	public static int unitIndex = 0;
	public static String[] flowUnitSymbols = { "-", "g/s", "kg/s", "t/s" };
	public static String[] flowUnitLabels = { "", " (g/s)", " (kg/s)", " (t/s)" };
	public static String[] powerUnitLabels = { "", " (W)", " (kW)", " (MW)" };
	public static String temperatureLabel = "T (K)";

	public static String defaultLanguageCode = "en";
	public static String docLanguageCode = "Fr"; // code langue pour fichiers
	public static double temperatureOffset = 0.0;
	public static double referenceTemperature = 285;
	public static double referenceRatio = 2.52;

	// relativ tolerances
	public static double tolerance;
	public static double gammaRatio = 1.3;

	public static boolean autoFlow = true;
	public static boolean recalcEngine = true;
	// comportement parsers
	public static boolean displayDetails = false;
	public static boolean displayHPgasChart = false;
	public static boolean displaySpecificUnits = false;
	public static boolean debugMode = false;
	public static boolean displayVolumicFlows = false;
	public static int displayAccuracy = 2;
	public static int effDisplayAccuracy = 2;
	public static boolean initialized;

	/**
	 * Whether exchange processes may be set isobaric (TransfosEchangeIsobares in globprop.txt)
	 */
	public static boolean isobaricExchanges = false;
	public static boolean separateBranches = false;
	// affichage icon
	public static Image appIcon;
	public static Cursor waitCursor;
	public static String[] pureGasNames;
	public static String[] protectedCompoundGasNames;
	public static String[] unprotectedCompoundGasNames;
	public static String[] condensableVapourNames;
	public static Class[] externalSubstanceClasses;
	public static String[] externalSubstanceNames = {};
	public static Class[] mixtureLibraryClasses;
	public static String[] mixtureLibraryNames = {};
	public static String[] mixtureSystemNames = {};
	public static int[] mixtureSystemLibraryIndices = {};
	public static String[] externalMixtureNames = {};
	public static Class[] processTypeClasses;
	public static String[] processTypeNames = {};
	public static Class[] dividerTypeClasses;
	public static String[] dividerTypeNames = {};
	public static Class[] mixerTypeClasses;
	public static String[] mixerTypeNames = {};

	public static JFrame mainFrame;

	/**
	 * Set the locale used for formatting and display, and the matching
	 * language code.
	 * 
	 * @param newLocale
	 *            the new locale
	 */
	public static void setLocale(Locale newLocale) {
		defaultLocale = newLocale;
		locale = newLocale;
		displayLocale = newLocale;
		// The same two-character rule as languageCode applies here. The message and format bundles
		// keep the startup locale.
		languageCode = newLocale.toString().substring(0, 2);
	}

	/**
	 * Round a value to the required precision.<br>
	 * Values smaller then 1e-8 are rounded to 0.
	 * 
	 * @param value
	 *            The value to round
	 * @param digits
	 *            The number of digits after the dot.
	 * @return The US-formatted String representing rounded value, without
	 *         grouping
	 */
	public static String formatFixedNoGrouping(double value, int digits) {
		// Magnitudes under 1e-8 return a bare "0" with no fraction digits, e.g. 5e-9 gives "0" and
		// not "0.00". The other formatters share this rule.
		if (Math.abs(value) < 1e-8)
			return "0";
		// With the US locale the decimal separator is always a dot, whatever the default locale.
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		nf.setMinimumFractionDigits(digits);
		nf.setMaximumFractionDigits(digits);
		nf.setGroupingUsed(false);
		String test = nf.format(value);
		return test;
	}
	/**
	 * Round a value to two digits after the dot, followed by its unit.<br>
	 * Values smaller then 1e-8 are rounded to 0.
	 * 
	 * @param value
	 *            The value to round
	 * @param unit
	 *            The unit
	 * @return The String representing rounded value followed by its unit 
	 */
	public static String formatWithUnit(double value, int digits,String unit, Locale loc) {
		if (Math.abs(value) < 1e-8)
			return "0";
		NumberFormat nf = NumberFormat.getInstance(loc);
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(false);
		String test = new StringBuffer().append(nf.format(value)).append(" ").append(unit).toString();
		return test;
	}
	/**
	 * Round a value to the required precision using the default locale.<br>
	 * Values smaller then 1e-8 are rounded to 0.
	 * 
	 * @param value
	 *            The value to round
	 * @param digits
	 *            The number of digits after the dot.
	 * @return The String representing rounded value.
	 */
	public static String formatFixed(double value, int digits) {
		if (Math.abs(value) < 1e-8)
			return "0";
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(digits);
		nf.setMaximumFractionDigits(digits);
		// Adds 0.49 units of the last digit before NumberFormat rounds. With digits 2 it adds
		// 0.0049, so 1.234 prints as "1.24". This uses the default locale, with grouping on.
		String test = nf.format(value + 0.49 / Math.pow(10, digits));
		return test;
	}

	/**
	 * Format a number. Values smaller then 1e-8 are rounded to 0. Other
	 * values are formatted using <code>loc</code>, with a precision of 8 and
	 * without grouping. The <code>digits</code> argument is not used.
	 * 
	 * @param value
	 * @param digits
	 * @param loc
	 * @return the formatted number
	 */
	public static String formatDefault(double value, int digits, Locale loc) {
		return formatSignificant(value, 8, loc, false);
	}
	/**
	 * Format a number using the grouping separator. Values smaller then 1e-8
	 * are rounded to 0. Other values are formatted using <code>loc</code>.
	 * 
	 * @param value
	 * @param digits
	 * @param loc
	 * @return the formatted number
	 */
	public static String formatGrouped(double value, int digits, Locale loc) {
		return formatSignificant(value, digits, loc,true);
	}
	/**
	 * Round a value to the required precision. If the absolute value of
	 * <code>value</code> is smaller then 1e-8, 0 is returned. For values
	 * smaller than 1, the number of leading zeros is added to the precision.
	 * 
	 * @param value
	 *            The value to round
	 * @param digits
	 *            The rounding precision
	 * @param loc
	 *            The Locale used for formatting.
	 * @param grouping
	 *            Whether the grouping separator is used
	 * @return The String representing rounded value.
	 */
	public static String formatSignificant(double value, int digits, Locale loc,boolean grouping) {
		if (Math.abs(value) < 1e-8)
			return "0";
		normalizeMantissa(value);
		// For magnitudes below 1 the exponent is negative, and its size is added to the fraction
		// digits. For 0.0123 with digits 2: exponent -2, digits 4, so "0.0123" in a dot-decimal
		// locale.
		int exp = exponentOf(value);
		int decalage = 0;
		if (exp < 0)
			decalage = -exp;
		digits += decalage;
		// Rounds half up at digits places by adding half a unit and flooring. For 0.0123 at 4
		// places: floor(123.5) / 10^4 = 0.0123.
		double round_mantissa = (Math.floor((value + 0.5
				/ (Math.pow(10, digits))) * Math.pow(10, digits)) / Math.pow(10,
				digits));
		NumberFormat nf = NumberFormat.getInstance(loc);
		// At least as many fraction digits as leading zeros are printed, so small values never
		// display as 0.
		nf.setMinimumFractionDigits(decalage);
		nf.setMaximumFractionDigits(digits);
		nf.setGroupingUsed(grouping);
		String format = nf.format(round_mantissa);
		return format;
	}
	/**
	 * Format number to <code>digits</code> using the default locale
	 * 
	 * @param value
	 *            the number to format
	 * @param digits
	 * @return the String formatted number
	 */
	public static String formatWithDefaultLocale(double value, int digits) {
			return formatSignificant(value, digits, defaultLocale,true);

	}
	/**
	 * convert double to string
	 * 
	 * @param val
	 *            a double
	 * @return the String value
	 */
	public static String doubleToString(double val) {
		Double doubleObj = new Double(val);
		return doubleObj.toString();
	}
	/**
	 * convert int to string
	 * 
	 * @param val
	 *            An int
	 * @return a String which represents val
	 */
	public static String intToString(int val) {
		Integer intObj = new Integer(val);
		return intObj.toString();
	}

	/**
	 * affiche une boite de dialogue contenant un message et deux boutons
	 * 
	 * @param button1
	 *            nom premier bouton
	 * @param button2
	 *            nom second bouton
	 * @param title
	 *            titre boite
	 * @param mess
	 *            message à afficher
	 * @return true si action sur le premier bouton
	 */

	public static boolean confirmDialog(Frame parent, String button1, String button2,
			String title, String mess) {
		Object[] options = { button1, button2 };
		options [0] = button1;
		options [1] = button2;
		int opt= JOptionPane.showOptionDialog(parent, mess, title,JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE,null,options,button1);
		// Closing the dialog returns -1, which is treated like the second button.
		if (opt == 0) {
			return true;
		} else {
			return false;
		}
	}
	public static int choiceDialog(Frame parent, String button1,String button2,String button3,
			String title, String mess) {
		Object[] options = { button1, button2,button3 };
		options [0] = button1;
		options [1] = button2;
		options [2] = button3;
		int opt= JOptionPane.showOptionDialog(parent, mess, title,JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE,null,options,button1);
		// Returns 0, 1 or 2 for the buttons, or JOptionPane.CLOSED_OPTION (-1) when the dialog is
		// closed.
		return opt;	
	} 
	
	/**
	 * Show an input dialog over the main frame.
	 * 
	 * @param text
	 *            the message
	 * @param defaultValue
	 *            the initial value of the input field
	 * @param title
	 *            the dialog title
	 * @return The text entered, or null if the dialog was cancelled.
	 */
	public static String askInput(String text,
			String defaultValue, String title) {
		formatBundle.getString("OK");
		formatBundle.getString("Annuler");
		String myString = (String)JOptionPane.showInputDialog(
				mainFrame,
				text,
				title,
				JOptionPane.QUESTION_MESSAGE,
				null,
				null,
				defaultValue);	
		return myString;
	}
	/**
	 * Solve an unidimensional problem using the bissection method.<br>
	 * This function can be used to solve problems like T("a priori" unknown in
	 * first equation) = Tn1 (unknown in second equation) Hn1 (first equation)
	 * Hn2f(Tn1) (second equation) where the unknowns are Tn1 and Hn2f(Tn1), and
	 * the parameter is Hn1.
	 * 
	 * The function returns the "a priori" unknown in the first equation.
	 * If no solution is found, the user is asked for new bounds.
	 * 
	 * @param myPhys
	 *            A Physics which inherit from Inversable
	 * @param T0
	 *            The second argument passed to the function f() of the object
	 *            (passed as myPhys) to be inverted
	 * @param targetValue
	 *            The target value computed by the function f() of the object
	 *            (passed as myPhys) to be inverted
	 * @param var
	 *            The variable inverted in the function f() of the object
	 *            (passed as myPhys) to be inverted
	 * @param minval
	 *            The lowest possible value of the inverted variable in the
	 *            function f() of the object (passed as myPhys) to be inverted <br>
	 *            Taking a low value reduces the range of the bisection method
	 * @param maxval
	 *            The highest possible value of the inverted variable in the
	 *            function f() of the object (passed as myPhys) to be inverted <br>
	 *            Taking a high value reduces the range of the bisection method
	 * @param metrical_tol %
	 *            The tolerance for the equation f()==Targetvalue f() ~
	 *            <code>tolerance</code>
	 * @return The solution of the problem, or 0 if the user gives up.
	 */
	public static double solveBisection(Inversable myPhys,
			double targetValue, double T0, String var, double minval, double maxval,
			double metrical_tol) {
		double tol;
		double T_dicho1;
		double valf1;
		double T_dicho2;
		double valf2;
		double T_dicho;
		double tol_error;
		int nb_iter;
		double valf_dicho;
		double difference1;
		double difference2;
		// Each pass is one bisection attempt. The method leaves only by returning either a
		// converged value or 0.0 when the user declines new bounds.
		do {
			tol = 1E-5;
			T_dicho1 = minval;

			// The varied value goes in the first argument of f_dicho and T0 in the second;
			// solveGeometric uses the opposite order.
			valf1 = myPhys.f_dicho(T_dicho1, T0, var);
			T_dicho2 = maxval;
			valf2 = myPhys.f_dicho(T_dicho2, T0, var);
			// A metrical_tol of 0 keeps the default of 1e-5.
			if (metrical_tol != 0.0)
				tol = metrical_tol;
			difference1 = valf1 - targetValue;
			difference2 = valf2 - targetValue;
			// If the mean absolute error at the two bounds is already within tol, the loop is
			// skipped. The plain midpoint is then returned without evaluating f there.
			tol_error = (Math.abs(difference1) + Math.abs(difference2)) / 2;
			nb_iter = 0;
			valf_dicho = 0.0;
			T_dicho = (T_dicho1 + T_dicho2) / 2;
			while ((tol_error > tol) && (nb_iter <= 50)) {
				nb_iter++;
				// calcul moyenne des deux bornes
				T_dicho = (T_dicho1 + T_dicho2) / 2;
				valf_dicho = myPhys.f_dicho(T_dicho, T0, var);
				// calcul erreur
				valf_dicho = valf_dicho - targetValue;
				// The bounds keep the root between them by sign. If the midpoint error has the
				// opposite sign from the lower end's error, the midpoint becomes the upper bound.
				// Otherwise it becomes the lower bound and its error the new reference. This needs
				// f minus targetValue to change sign between minval and maxval.
				if (difference1 * valf_dicho < 0) {
					T_dicho2 = T_dicho;
				} else {
					difference1 = valf_dicho;
					T_dicho1 = T_dicho;
				}
				tol_error = Math.abs(valf_dicho);
			}
			// Only results reached in fewer than 50 iterations are returned. A run that stops at
			// iteration 50 or 51 leads to the dialog.
			if (nb_iter < 50) {
				return T_dicho;
			} else {
				String mess = new StringBuffer().append(
						messageBundle.getString("mess_78a")).append(var)
						.append(messageBundle.getString("appele_par"))
						.append(myPhys.getNom()).append(" (")
						.append(myPhys.getClassType()).append(")\n\n").append(
								messageBundle.getString("mess_78")).toString();
				if (!confirmDialog(mainFrame, messageBundle.getString("OK"),
						messageBundle.getString("Annuler"),
						messageBundle.getString("ATTENTION"), mess)) {
					// 0.0 can also be a real root, so callers cannot tell it apart from a give-up.
					return 0.0;
				} else {
					// ask the user for new bounds
					String low_tol = " ";
					String sval = formatWithDefaultLocale(minval, 8);
					synchronized (low_tol) {
						sval = InputDialog.prompt(mainFrame,
										messageBundle.getString("mess_79"),
										sval);
					}
					// The new bounds are parsed with defaultLocale, the same locale used to
					// prefill the fields.
					minval = parseNumber(sval, defaultLocale);
					String smax = formatWithDefaultLocale(maxval, 8);
					synchronized (sval) {
						smax = InputDialog.prompt(mainFrame,
										messageBundle.getString("mess_80"),
										smax);
					}
					maxval = parseNumber(smax, defaultLocale);
					// Keeps the tolerance in effect for the retry, including the default when 0
					// was passed.
					metrical_tol = tol;
				}
			}
		} while (true);
	}
	/**
	 * Solve an unidimensional problem using the bissection method with a
	 * geometric mean of the bounds and a relative error.<br>
	 * 
	 * The function returns the value of the second argument of f() for which
	 * f() equals the target value. If no solution is found, the user is asked
	 * for new bounds.
	 * 
	 * @param myPhys
	 *            A Physics which inherit from Inversable
	 * @param T0
	 *            The first argument passed to the function f() of the object
	 *            (passed as myPhys) to be inverted
	 * @param targetValue
	 *            The target value computed by the function f() of the object
	 *            (passed as myPhys) to be inverted
	 * @param var
	 *            The variable inverted in the function f() of the object
	 *            (passed as myPhys) to be inverted
	 * @param minval
	 *            The lowest possible value of the inverted variable in the
	 *            function f() of the object (passed as myPhys) to be inverted <br>
	 *            Taking a low value reduces the range of the bisection method
	 * @param maxval
	 *            The highest possible value of the inverted variable in the
	 *            function f() of the object (passed as myPhys) to be inverted <br>
	 *            Taking a high value reduces the range of the bisection method
	 * @param metrical_tol %
	 *            The relative tolerance for the equation f()==Targetvalue
	 * @return The solution of the problem, or 0 if the user gives up.
	 */
	public static double solveGeometric(Inversable myPhys, double targetValue,
			double T0, String var, double minval,double maxval, double metrical_tol) {
		double tol;
		double T_dicho1;
		double valf1;
		double T_dicho2;
		double valf2;
		double T_dicho;
		double tol_error;
		int nb_iter;
		double valf_dicho;
		double difference1;
		double difference2;
		do {
		// This default is relative, because the errors below are divided by targetValue.
		tol = 0.001;
		T_dicho1 = minval;
		valf1 = myPhys.f_dicho(T0, T_dicho1, var);
		T_dicho2 = maxval;
		valf2 = myPhys.f_dicho(T0, T_dicho2, var);
		if (metrical_tol != 0.0)
			tol = metrical_tol;
		// A targetValue of 0 makes these errors infinite or NaN.
		difference1 = (valf1 - targetValue) / targetValue;
		difference2 = (valf2 - targetValue) / targetValue;
		tol_error = (Math.abs(difference1) + Math.abs(difference2)) / 2;

		nb_iter = 0;
		valf_dicho = 0.0;
		// Geometric mean: bounds 1 and 100 give a first midpoint of 10. Both bounds must share a
		// sign, since a negative product gives NaN.
		T_dicho = Math.pow(T_dicho1 * T_dicho2, 0.5);
		while ((tol_error > tol) && (nb_iter <= 50)) {
			nb_iter++;
			// calcul moyenne géométrique des deux bornes
			T_dicho = Math.pow(T_dicho1 * T_dicho2, 0.5);
			valf_dicho = myPhys.f_dicho(T0, T_dicho, var);
			valf_dicho = (valf_dicho - targetValue) / targetValue;
			if (difference1 * valf_dicho < 0) {
				T_dicho2 = T_dicho;
			} else {
				difference1 = valf_dicho;
				T_dicho1 = T_dicho;
			}
			tol_error = Math.abs(valf_dicho);
		}
		if (nb_iter < 50) {
			return T_dicho;
		} else {
			String mess = new StringBuffer().append(
					messageBundle.getString("mess_78a")).append(var).append(
					messageBundle.getString("appele_par")).append(
					myPhys.getNom()).append(" (")
					.append(myPhys.getClassType()).append(")\n\n").append(
							messageBundle.getString("mess_78")).toString();
			if (!confirmDialog(
					mainFrame,
					messageBundle.getString("OK"),
					messageBundle.getString("Annuler"),
					messageBundle.getString("ATTENTION"), mess)) {
				return 0.0;
			} else {
				// ask the user for new bounds
				String low_tol = " ";
				String sval = formatWithDefaultLocale(minval, 8);
				synchronized (low_tol) {
					sval = InputDialog.prompt(mainFrame,
									messageBundle.getString("mess_79"),
									sval);
				}
				minval = parseNumber(sval, defaultLocale);
				String smax = formatWithDefaultLocale(maxval, 8);
				synchronized (sval) {
					smax = InputDialog.prompt(mainFrame,
									messageBundle.getString("mess_80"),
									smax);
				}
				maxval = parseNumber(smax, defaultLocale);
				metrical_tol = tol;
			}
		}
	} while (true);
}
	/**
	 * Compute the temperature solution of an equation of type
	 * myPhys.f_dicho(T, P(T)) = <code>targetValue</code>, where P(T) is the
	 * pressure of the body, limited by its saturation pressure. The pressure
	 * found is stored in the body. A tolerance of 0.001 is used.
	 * 
	 * @param myPhys
	 *            A Corps which inherit from Inversable
	 * @param Ti
	 *            The specific volume used to compute the ideal-gas pressure.
	 * @param targetValue
	 *            The target value computed by the function f() of the object
	 *            (passed as myPhys) to be inverted
	 * @param var
	 *            The variable inverted in the function f() of the object
	 *            (passed as myPhys) to be inverted
	 * @param minval
	 *            The lowest possible temperature <br>
	 *            Taking a low value reduces the range of the bisection method
	 * @param maxval
	 *            The highest possible temperature <br>
	 *            Taking a high value reduces the range of the bisection method
	 * @return The solution of the problem
	 */
	public static double solveBisectionDefault(Inversable myPhys, double targetValue,
			double Ti, String var, double minval, double maxval) {
		// This is an absolute tolerance on f_dicho minus targetValue.
		double tol = 0.001;

		return solveCondensation(myPhys,  targetValue,
				Ti, var,  minval,  maxval,  tol);			
	
	}

private static double solveCondensation(Inversable myPhys, double targetValue,
		double Ti, String var, double minval, double maxval, double metrical_tol) {
	double tol;
	double T_dicho1;
	double valf1;
	double T_dicho2;
	double valf2;
	double T_dicho;
	double tol_error;
	int nb_iter;
	double deltavalf1;
	double valf_dicho;
	double pressure;
	double ratio;
do{
	// myPhys must be a Corps; any other Inversable fails here with a ClassCastException.
	Corps corps = (Corps) myPhys;
	tol = 1e-05;
	T_dicho1 = minval;
	// ideal-gas pressure at each bound
	valf1 = myPhys.f_dicho(T_dicho1, 8.314 / corps.M
			* T_dicho1 / Ti / 100.0, var);
	T_dicho2 = maxval;
	valf2 = myPhys.f_dicho(T_dicho2, 8.314 / corps.M
			* T_dicho2 / Ti / 100.0, var);
	if (metrical_tol != 0.0){
		tol = metrical_tol;
	}
	deltavalf1 = valf1 - targetValue;
	tol_error = (Math.abs(deltavalf1) + Math.abs(valf2 - targetValue)) / 2;
	T_dicho = (T_dicho1 + T_dicho2) / 2;
	nb_iter = 0;
	pressure = 8.314 / corps.M * T_dicho / Ti / 100.0;
	// ratio of the real volume to the ideal-gas volume
	ratio = pressure * corps.v_cond_mass(T_dicho, pressure, 1.0) * corps.M
			/ 8.314 / T_dicho * 100.0;
	while ((tol_error > tol) && (nb_iter <= 50)) {
		nb_iter++;
		// calcul moyenne des deux bornes
		double T_mean = T_dicho = (T_dicho1 + T_dicho2) / 2;
		double P_trial = ratio * 8.314 / corps.M * T_dicho / Ti / 100.0;
		// above the saturation pressure, the saturation temperature is used
		if (P_trial > corps.psat_T(T_dicho, 0.0)
				&& (T_dicho = corps.Tsat_exact(P_trial)) == corps.TC) {
			T_dicho = T_mean;
		}
		myPhys.f_dicho(T_dicho, P_trial, var);
		// Algebraically this is P_trial * v_cond_mass / Ti, because M, 8.314, T_dicho and 100 all
		// cancel. With P_trial 2.0, a volume of 0.5 and Ti 0.5, the new pressure is 2.0.
		pressure = P_trial * corps.v_cond_mass(T_dicho, P_trial, 1.0) * corps.M
				/ 8.314 / T_dicho * 100.0 * 8.314 / corps.M * T_dicho / Ti / 100.0;
		// Same rule as for P_trial, applied to the corrected pressure. T_dicho can therefore
		// differ from the plain mean when it becomes a new bound.
		if (pressure > corps.psat_T(T_dicho, 0.0)
				&& (T_dicho = corps.Tsat_exact(pressure)) == corps.TC) {
			T_dicho = T_mean;
		}
		valf_dicho = myPhys.f_dicho(T_dicho, pressure, var);
		// The ratio found at this temperature scales the trial pressure of the next iteration.
		ratio = pressure * corps.v_cond_mass(T_dicho, pressure, 1.0) * corps.M
				/ 8.314 / T_dicho * 100.0;
		// calcul erreur
		valf_dicho = valf_dicho - targetValue;
		if (deltavalf1 * valf_dicho < 0) {
			T_dicho2 = T_dicho;
		} else {
			deltavalf1 = valf_dicho;
			T_dicho1 = T_dicho;
		}
		tol_error = Math.abs(valf_dicho);
	}
	if (nb_iter < 50) {
		// The body's pressure is written only on convergence. When the user gives up, it keeps its
		// previous value.
		corps.P = pressure;
		return T_dicho;
	} else {

		String mess = new StringBuffer().append(
				messageBundle.getString("mess_78a")).append(var).append(
				messageBundle.getString("appele_par")).append(
				myPhys.getNom()).append(" (").append(
				myPhys.getClassType()).append(")\n\n").append(
				messageBundle.getString("mess_78")).toString();
		if (!confirmDialog(
				mainFrame,
				messageBundle.getString("OK"),
				messageBundle.getString("Annuler"),
				messageBundle.getString("ATTENTION"), mess)) {
			return 0.0;
		} else {
			// ask the user for new bounds
			String low_tol = " ";
			String sval = formatWithDefaultLocale(minval, 8);
			synchronized (low_tol) {
				sval = InputDialog.prompt(mainFrame,
								messageBundle.getString("mess_79"),
								sval);
			}
			minval = parseNumber(sval, defaultLocale);
			String smax = formatWithDefaultLocale(maxval, 8);
			synchronized (sval) {
				smax = InputDialog.prompt(mainFrame,
								messageBundle.getString("mess_80"),
								smax);
			}
			maxval = parseNumber(smax, defaultLocale);
			metrical_tol = tol;
		}
	}
} while (true);
}
/**
 * Compute <code>P</code> solution of an equation of type
 * <code>targetValue</code> = myPhys.f_dicho(Tfes, P), using the geometric
 * mean of the bounds. If no solution is found, the user is asked for new
 * bounds.
 * 
 * @param myPhys
 *            A Physics which inherit from Inversable
 * @param Tfes
 *            The reference temperature.
 * @param targetValue
 *            The target value computed.
 * @param minval
 *            The lowest possible value of P<br>
 *            Taking a low value reduces the range of the bisection method
 * @param maxval
 *            The highest possible value of P<br>
 *            Taking a high value reduces the range of the bisection method
 * @param metrical_tol %
 *            The tolerance for the equation f()==<code>targetValue</code> f() ~
 *            <code>tolerance</code>
 * @return P, or 0 if the user gives up.
 */
public static double solveBisectionInverted(Inversable myPhys, double targetValue,
		double Tfes, String var, double minval, double maxval,double metrical_tol) {
	double tol;
	double T_dicho1;
	double valf1;
	double T_dicho2;
	double valf2;
	double T_dicho;
	double tol_error;
	int nb_iter;
	double deltavalf1;
	double deltavalf2;
	double valf_dicho = 0.0;
do{
	tol = 1e-05;
	T_dicho1 = minval;
	valf1 = myPhys.f_dicho(Tfes, T_dicho1, var);
	T_dicho2 = maxval;
	valf2 = myPhys.f_dicho(Tfes, T_dicho2, var);
	if (metrical_tol != 0.0)
		tol = metrical_tol;
	deltavalf1 = valf1 - targetValue;
	deltavalf2 = (valf2 - targetValue);
	tol_error = (Math.abs(deltavalf1) + Math.abs(deltavalf2)) / 2;
	nb_iter = 0;
	// Same geometric mean as solveGeometric, but here the error is absolute, with a default tol of
	// 1e-5.
	T_dicho = Math.pow(T_dicho1 * T_dicho2, 0.5);
	valf_dicho = myPhys.f_dicho(Tfes, T_dicho, var);
	while ((tol_error > tol) && (nb_iter <= 50)) {
		nb_iter++;
		// calcul moyenne géométrique des deux bornes
		T_dicho = Math.pow(T_dicho1 * T_dicho2, 0.5);
		valf_dicho = myPhys.f_dicho(Tfes, T_dicho, var);
		// calcul erreur
		valf_dicho = valf_dicho - targetValue;
		if (deltavalf1 * valf_dicho < 0) {
			T_dicho2 = T_dicho;
		} else {
			deltavalf1 = valf_dicho;
			T_dicho1 = T_dicho;
		}
		tol_error = Math.abs(valf_dicho);
	}
	if (nb_iter < 50) {
		return T_dicho;
	} else {
		String mess = new StringBuffer().append(
				messageBundle.getString("mess_78a")).append(var).append(
				messageBundle.getString("appele_par")).append(
				myPhys.getNom()).append(" (").append(
				myPhys.getClassType()).append(")\n\n").append(
				messageBundle.getString("mess_78")).toString();
		if (!confirmDialog(
				mainFrame,
				messageBundle.getString("OK"),
				messageBundle.getString("Annuler"),
				messageBundle.getString("ATTENTION"), mess)) {
			return 0.0;
		} else {
			// ask the user for new bounds
			String low_tol = " ";
			String sval = formatWithDefaultLocale(minval, 8);
			synchronized (low_tol) {
				sval = InputDialog.prompt(mainFrame,
								messageBundle.getString("mess_79"),
								sval);
			}
			minval = parseNumber(sval, defaultLocale);
			String smax = formatWithDefaultLocale(maxval, 8);
			synchronized (sval) {
				smax = InputDialog.prompt(mainFrame,
								messageBundle.getString("mess_80"),
								smax);
			}
			maxval = parseNumber(smax, defaultLocale);
			metrical_tol = tol;
		}
	}
} while (true);
}
/**
 * Trouve le <code>val</code> t.q. myPhys.f_dicho(T0, val) = <code>targetValue</code>
 * avec un algorithme dichotomique basé sur la moyenne géométrique des bornes,
 * avec une tolérance de 1e-4.<br>
 * 
 * @param myPhys
 *            A Physics which inherit from Inversable
 * @param targetValue
 *            The target value computed by the function f() of the object
 *            (passed as myPhys) to be inverted
 * @param var
 *            The variable inverted in the function f() of the object
 *            (passed as myPhys) to be inverted
 * @param minval
 *            The lowest possible value of the inverted variable in the
 *            function f() of the object (passed as myPhys) to be inverted <br>
 *            Taking a low value reduces the range of the bisection method
 * @param maxval
 *            The highest possible value of the inverted variable in the
 *            function f() of the object (passed as myPhys) to be inverted <br>
 *            Taking a high value reduces the range of the bisection method
 * @param metrical_tol
 *            Not used
 * @param msg_erreur
 *            Prefix of the exception messages
 *
 * @return The solution.
 * 
 * @throws DetailedException
 *             when all differences have the same sign, or when the number of
 *             iterations is too high
 */

public static double solveSecant(Inversable myPhys, double targetValue,
		double T0, String var, double minval, double maxval,
		double metrical_tol, String msg_erreur) throws DetailedException {
	double val_error = 1e-04;
	double T_dicho1 = minval;
	double valf1 = myPhys.f_dicho(T0, T_dicho1, var);
	double T_dicho2 = maxval;
	double valf2 = myPhys.f_dicho(T0, T_dicho2, var);
	double difference1 = valf1 - targetValue;
	double difference2 = (valf2 - targetValue);
	double tol_error = (Math.abs(difference1) + Math.abs(difference2)) / 2;
	int nb_iter = 0;
	double valf_dicho = 0.0;
	double T_dicho = Math.pow(T_dicho1 * T_dicho2, 0.5);
	valf_dicho = myPhys.f_dicho(T0, T_dicho, var);
	while ((tol_error > val_error) && (nb_iter <= 50)) {
		nb_iter++;
		// calcul moyenne géométrique des deux bornes
		T_dicho = Math.pow(T_dicho1 * T_dicho2, 0.5);
		valf_dicho = myPhys.f_dicho(T0, T_dicho, var);
		valf_dicho = valf_dicho - targetValue;
		// Both end errors are tracked, and the midpoint replaces the bound whose error has the
		// same sign as its own. If neither product is negative, the bracket is lost and the method
		// throws.
		if (difference1 * valf_dicho < 0) {
			T_dicho2 = T_dicho;
			difference2 = valf_dicho;
		} else if (difference2 * valf_dicho < 0) {
			T_dicho1 = T_dicho;
			difference1 = valf_dicho;
		} else {
			throw new DetailedException(var, new StringBuffer(String.valueOf(msg_erreur))
					.append(" all differences are of the same sign").toString());
		}
		tol_error = Math.abs(valf_dicho);
	}
	// Unlike the other solvers, failure here throws instead of asking the user for new bounds.
	if (nb_iter < 50)
		return T_dicho;
	else
		throw new DetailedException(var, new StringBuffer(String.valueOf(msg_erreur))
				.append(" number of iterations too high").toString());
}
/**
 * Converts a String to a double using a Locale, warning the user if the
 * String is not completely parsed.
 * 
 * @param string
 *            String to convert.
 * @param loc
 *            The Locale used for parsing.
 * @return The double represented by String if the String contains a double, 0
 *         otherwise.
 */
public static double parseNumber(String string, Locale loc) {
	return parseNumberChecked( string,  loc, true);
}

public static double parseNumberChecked(String string, Locale loc, boolean showWarnings) {
	Number number = null;
	NumberFormat format = NumberFormat.getInstance(loc);
	ParsePosition position = new ParsePosition(0);
	// Parses the longest leading number. "12abc" gives 12 with a warning, "abc" gives 0 with a
	// warning, and "" gives 0 without one, because the index equals the length.
	number = format.parse(string, position);
	int indexPosition = position.getIndex();
	if (showWarnings && indexPosition < string.length() 
			) {
		String mess = new StringBuffer().append(
				formatBundle
				.getString("format_nombre")).append(string)
				.toString();

		String message = new StringBuffer().append(
				mess).append(
				formatBundle
				.getString("format_inval")).append(
						number)
						.toString();


		// This modal message blocks until dismissed.
		JOptionPane.showMessageDialog(mainFrame, message);
	} 
	if (number != null) {
		return number.doubleValue();
	} else {
		return 0.0;
	}
}
public static double parseNumberStrict(String string, Locale loc, boolean showWarnings, boolean strict) {
	Number number = null;
	NumberFormat format = NumberFormat.getInstance(loc);
	ParsePosition position = new ParsePosition(0);
	number = format.parse(string, position);
	int indexPosition = position.getIndex();
	// Any unparsed trailing character throws NumberFormatException. "" passes this check and
	// returns 0.
	if (indexPosition < string.length() 
			) 
	{
		throw new java.lang.NumberFormatException();
	} 
	else 
	{
			if (number != null) {
			return number.doubleValue();
		} else {
			return 0.0;
		}
	}
}

/**
 * convert String to double
 * 
 * @param field
 *            String to convert
 * @return the double
 */
public static double parseDouble(String field) {
	// Double.valueOf ignores the locale, so "1,5" throws NumberFormatException, and a null field
	// throws NullPointerException.
	Double doubleObj = Double.valueOf(field);
	return doubleObj.doubleValue();
}
/**
 * convert String to Int
 * 
 * @param field
 *            String to convert
 * @return the int
 */
public static int parseInt(String field) {
	Integer integerObj = Integer.valueOf(field);
	return integerObj.intValue();
}
/**
 * convert String to boolean
 * 
 * @param field
 *            String to convert
 * @return the boolean
 */
public static boolean parseBoolean(String field) 
{
	// Only "true", in any letter case, gives true; null and every other text give false.
	Boolean intObj = new Boolean(field);
	return intObj.booleanValue();
}
/**
 * Returns the index of an object in an array or -1 if the array does not
 * contain the object
 * 
 * @param table
 *            The table to search
 * @param value
 *            The value to look for in <code>table</code>
 * @return The index of the value in the table, or -1 if table does not contain
 *         value.
 */
public static int indexOfString(String[] table, String value) {
	int l = table.length;
	for (int i = 0; i < l; i++) {
		// Entries must be non-null. The first matching index is returned, and a null value gives
		// -1.
		if (table[i].equals(value))
			return i;
	}
	return -1;
}

/**
 * Read the element situated after the '=' in a String
 * 
 * @param str
 * @return the 'value' part
 */
public static String parseValueAfterEquals(String str) {
		int position = str.indexOf('=');
		// indexOf gives -1 when there is no '=', and null is then returned.
		if (position != -1)
			return str.substring(position + 1);
		else
			return null;
	}
	/** Closes a reader or writer if it was opened, ignoring a failure to close. */
	public static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}
	/**
 * Search a key in the tab-separated tokens of a String, then read the value
 * after the '=' sign of the first token containing it
 * @param str
 * @param key
 * @return the value associated with key, or null if no token contains it
 */
public static String findValueForKey(String str, String key) 
{
		StringTokenizer stemp=new StringTokenizer(str,"\t");
		while (stemp.hasMoreTokens())
		{
			String buf=stemp.nextToken();
			// The key may match anywhere in a token, including its value part, and the first
			// matching token wins. For "a=1\tb=2" with key "b" the result is "2".
			int position=buf.indexOf(key);
		if (position != -1) 
		{
			String str_value = parseValueAfterEquals(buf);
			return str_value;
		}
		}
		return null;
	}

/**
 * Same as findValueForKey, for the ':'-separated "key=value:" strings written by saveCaract
 * @return the value of the first token whose key is key, or null
 */
public static String extr_value2(String str, String key)
{
	StringTokenizer stemp=new StringTokenizer(str,":");
	while (stemp.hasMoreTokens())
	{
		String buf=stemp.nextToken();
		if (buf.startsWith(key+"="))
			return parseValueAfterEquals(buf);
	}
	return null;
}

/**
 * Reads the block "#key=value#"
 * @return the value between "#key=" and the next '#', or null
 */
public static String extr_value3(String str, String key)
{
	int position=str.indexOf("#"+key+"=");
	if (position == -1)
		return null;
	int start=position+key.length()+2;
	int end=str.indexOf('#',start);
	if (end == -1)
		end=str.length();
	return str.substring(start,end);
}

/**
 * Reads the entry "@key=value" that ends the String (the value may hold ':'-separated pairs)
 * @return the text after "@key=", or null
 */
public static String extr_value4(String str, String key)
{
	int position=str.indexOf("@"+key+"=");
	if (position == -1)
		return null;
	return str.substring(position+key.length()+2);
}

/**
 * Counter-flow heat exchanger effectiveness from both heat capacity flows and UA
 * @return {epsilon, mCpmin}
 */
public static double[] epsi_NUT(double mCp1, double mCp2, double UA)
{
	double mCpmin=Math.min(mCp1,mCp2);
	double R=mCpmin/Math.max(mCp1,mCp2);
	double NUT=UA/mCpmin;
	double epsi;
	if (Math.abs(1.-R) < 1.e-9)
		epsi=NUT/(1.+NUT);
	else {
		double e=Math.exp(-NUT*(1.-R));
		epsi=(1.-e)/(1.-R*e);
	}
	return new double[]{epsi,mCpmin};
}

/**
 * Counter-flow heat exchanger NUT from the effectiveness and the heat capacity flow ratio R
 */
public static double NUT_epsi(double epsi, double R)
{
	if (Math.abs(1.-R) < 1.e-9)
		return epsi/(1.-epsi);
	return Math.log((1.-R*epsi)/(1.-epsi))/(1.-R);
}

/**
 * compute mantissa
 */
private static double normalizeMantissa(double x) {
	if (x == 0)
		return 0.0;

	return x / Math.pow(10, exponentOf(x));
}
/**
 * Compute exponent
 */
private static int exponentOf(double abs_) {
	int result = 0;
	if (abs_ == 0)
		return 1;

	// This is the floor of log10 of the magnitude: 0.05 gives -2 and 250 gives 2. Zero returns 1
	// above, since its log would be minus infinity.
	result = (int) Math.floor(Math.log(Math.abs(abs_)) / Math.log(10));
	double mantissa= Math.abs(abs_) / Math.pow(10, result);
	// Rounding in the log ratio can leave the exponent one too low, e.g. 2 for 1000, which makes
	// the mantissa 10. This step raises the exponent so the mantissa stays below 10.
	if (mantissa >= 10)
		result += 1;

	return result;
}
/**
 * function computing range step for data displays
 * 
 * @param ticks_
 * @return the optimal step for the ticks
 */
public static double niceStep(double ticks_) {
	double nstep = 0;
	double val_abss = 0;
	int exp = 0;

	// The integer part of the mantissa picks the step. 150 has mantissa 1.5 and exponent 2, giving
	// 2 * 10 = 20. 37 gives 3 and 1, so 5. 700 gives 7 and 2, so 100. Negative input uses the
	// magnitude, and 0 matches no branch and returns 0.
	val_abss =NumericUtils.normalizeMantissa(ticks_);
	int val_absi = (int) Math.abs(val_abss);
	exp = NumericUtils.exponentOf(ticks_);

	if (val_absi == 1) {
		nstep = 2 * Math.pow(10, exp - 1);
	}
	if (val_absi == 2) {
		nstep = 2.5 * Math.pow(10, exp - 1);
	}
	if ((val_absi >= 3) && (val_absi <= 4)) {
		nstep = 5 * Math.pow(10, exp - 1);
	}
	if ((val_absi >= 5) && (val_absi <= 9)) {
		nstep = Math.pow(10, exp);
	}
	if (val_absi >= 10) {
		nstep = Math.pow(10, exp );
	}
	return nstep;
}
/**
* Converts (if needed) boolean to int for real arithmetics.
* @return 1 or 0 depending on the boolean value.
*/
public static int booleanToInt(boolean credit){	
	
	int dt = 0;
	if(credit) dt = 1;
	return dt;
}

/**
 * Converts (if needed) int to boolean for real arithmetics.
 * @param dt an int value
 * @return true if dt is 1, false otherwise.
 */
public static boolean intToBoolean(int dt){
	
	boolean credit = false;
	
	// Only 1 maps to true; 2 or -1 give false.
	if(dt == 1) credit = true;
	
	return credit;
}

/**
 *  if boolean then renvoie String
 *@param bool
 *            boolean
 * 
 * @return String
 */
public static String booleanToString(boolean bool) {
	return new Boolean(bool).toString();
	
}
/** Sort an array of Strings in ascending collation order */
public static String[] sortStrings(String[] refs) {
	String[] ref_unsorted = new String[refs.length];
	Collator collator;
	if (defaultLocale == null)
		collator = Collator.getInstance();
	else
		collator = Collator.getInstance(defaultLocale);
	// PRIMARY strength ignores case and accent differences, so such strings compare equal.
	collator.setStrength(Collator.PRIMARY);
	String[] ref_unsorted2;
	String[] ref_sorted = new String[refs.length];
	int n;
	int minIndex;
	// refs itself is never written. Each pass builds a smaller copy without the chosen element,
	// which makes the sort quadratic.
	ref_unsorted = refs;
	for (int j = 0; j < refs.length; j++) {
		String min = ref_unsorted[0];
		minIndex = 0;
		for (int i = 0; i < ref_unsorted.length; i++) {
			// The strict > keeps the first of equal strings, so ties stay in input order.
			if (collator.compare(min, ref_unsorted[i]) > 0) {
				min = ref_unsorted[i];
				minIndex = i;
			}
		}
		// remove the smallest element from the remaining ones
		ref_unsorted2 = new String[ref_unsorted.length - 1];
		n = -1;
		for (int i = 0; i < ref_unsorted.length; i++) {
			if (i != minIndex) {
				n++;
				ref_unsorted2[n] = ref_unsorted[i];
			}
		}
		ref_unsorted = new String[ref_unsorted2.length];
		ref_unsorted = ref_unsorted2;
		ref_sorted[j] = min;

	}
	return ref_sorted;
}
/** Parse a Vector of Strings representing doubles and sort the values in descending order */
public static double[] sortedValues(Vector m_liste,boolean loginYAxis) {
	Vector<String> list=m_liste;
	double[] values=new double[list.size()];
	for(int i=0;i<list.size();i++)
	{
		// Each entry must be a String that Double.valueOf accepts.
		values[i]=NumericUtils.parseDouble(list.elementAt(i));
	}
	
	double[] ref_unsorted = new double[list.size()];

	double[] ref_sorted = new double[list.size()];
	int n;
	int maxIndex;
	ref_unsorted = values;
	// Each pass takes the largest remaining value, so the result is descending; min holds that
	// maximum.
	for (int j = 0; j < list.size(); j++) {
		double min = ref_unsorted[0];
		maxIndex = 0;
		for (int i = 0; i < ref_unsorted.length; i++) {
			if (min < ref_unsorted[i]) {
				min = ref_unsorted[i];
				maxIndex = i;
			}
		}
		// remove the largest element from the remaining ones
		double[] ref_unsorted2 = new double[ref_unsorted.length - 1];
		n = -1;
		for (int i = 0; i < ref_unsorted.length; i++) {
			if (i != maxIndex) {
				n++;
				ref_unsorted2[n] = ref_unsorted[i];
			}
		}
		ref_unsorted = ref_unsorted2;
		ref_sorted[j] = min;

	}
	return ref_sorted;
}
/**
 * Returns the row index and the value of the smallest entry of column
 * <code>localIndex</code>, or of the largest if <code>largest</code> is set.
 */
public static double[] extremeValue(Vector data,int capacity,int localIndex,boolean largest) {

	double[] values=new double[data.size()];
	double[] result = new double[2];
	for(int i=0;i<data.size();i++)
	{
		Object[] row= (Object[])data.elementAt(i);
		values[i]=NumericUtils.parseDouble((String)row[localIndex]);
	}
	int n;

		// Empty data throws ArrayIndexOutOfBoundsException here. Ties keep the earlier row.
		double min = values[0];
		n = 0;
		for (int i = 0; i < values.length; i++) {
			if (!largest)
			{
			if (min > values[i]) {
				min = values[i];
				n = i;
			}
			}
			else
			{
				if (min < values[i]) {
					min = values[i];
					n = i;
				}

			}
		}
		// The row index is returned as a double in slot 0, and the value in slot 1.
		result[0]=n;
		result[1] = min;

	return result;
}
/**
 * Parses the rows of a Vector and sorts them by column
 * <code>localIndex</code>, ascending if <code>ascending</code> is set,
 * descending otherwise.
 */
public static double[][] extremeRow(Vector values,int columns,int localIndex, int capacity,boolean ascending,boolean reverseOrder) {
	//vals 	[Vector.size()][#cols]
	double[][] vals=new double[values.size()][columns];
	for(int j=0;j<values.size();j++)
	{

		Object[] row= (Object[])values.elementAt(j);
		// Each row must hold at least columns String entries.
		for(int i=0;i<columns;i++)
			vals[j][i]=NumericUtils.parseDouble((String)row[i]);
	}

	double[][] sortedRows = new double[values.size()][columns];
	double min ;
	int ref,h;
	int n=values.size();
	for (int j = 0; j < values.size(); j++) 
	{
		// When ascending is true each pass picks the smallest remaining key, giving ascending
		// order; otherwise it picks the largest, giving descending order. Ties keep the earlier
		// row, and empty input returns an empty array.
		min = vals[0][localIndex];
		ref = 0;
		h=n;
		for (int i = 0; i < h; i++) {
			if (ascending)
			{
			if (min > vals[i][localIndex]) {
				min = vals[i][localIndex];
				ref = i;
			}
			}
			else
			{
					if (min < vals[i][localIndex]) {
						min = vals[i][localIndex];
						ref = i;
					}

			}
		}
		
		// Rebuilds the remaining rows without the chosen one, keeping their order, so vals shrinks
		// by one row per pass.
		double[][] remainingRows = new double[h-1][columns];
		//reconstruction tableau  du sous tableau 1 (-1ligne)
		for(int k=0;k<columns;k++){
			int m = -1;
			for(int l=0;l<h;l++){
				if(l != ref){
					m++;
					remainingRows[m][k]= vals[l][k] ;

				}
			}
		}
		for(int o=0;o<columns;o++){
			sortedRows[j][o]=vals[ref][o];
			}
		n--;
		vals = new double[n][columns];
		vals=remainingRows;
	}

	return sortedRows;
}
}
