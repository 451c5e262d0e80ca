package app.util;

import java.awt.Insets;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/** An editable text field that displays and parses double numbers nicely.
  * <p>
  * Usage is like any other text field, except that you get and set values with
  * <code>parseValue()</code> and <code>setValue()</code>.
  */
public class DoubleChamp extends JTextField {
    /**
     * Loaded once for the class. A key missing from the bundle throws MissingResourceException at
     * the getString call.
     */
    private static ResourceBundle messages =
            ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
 
    //=====================//
    // instance attributes //
    //=====================//

    private double value;
    private double lowerLimit;
    private double upperLimit;    
    private boolean hasLowerLimit, hasUpperLimit;
    private String limitLabel;

    // ==============
    // constructors
    // ==============
 
    /** Constructs an empty field.
      */
    public DoubleChamp() {
        super();
        setLayout(null);
        Insets insets = getInsets();
        // The content area is 100 by 30 pixels, plus the border insets.
        setSize(insets.left + insets.right + 100, insets.top + insets.bottom + 30);
    }

    public DoubleChamp(double value, int decimals) {
        this();
        hasLowerLimit = false;
        hasUpperLimit = false;
        // Only the text is set here. The value field stays 0 until setValue or parseValue runs.
        String valueStr = formatValue(value, decimals, Locale.getDefault());
        this.setText(valueStr);
    }

    /** Sets the value of this DoubleChamp object, with 10 digits accuracy,
      * checking the limits.
      * @param value the value to set
      */
    public final void setValue(double value) {
        this.setValueChecked(value, 10);
    }

    /** Sets the value of this DoubleChamp object,  with desired accuracy.
      * This version checks that the limits aren't exceeded, and shows
      * a message otherwise.
      * @param value the value to set
      * @param decimals the number of decimals to display
      */
    public final void setValueChecked(double value, int decimals) {
        boolean valueOK = true;
        String warning = "";
        // An out-of-range value is reported and the stored value becomes the limit, but the
        // displayed text is left unchanged.
        if (this.hasLowerLimit && (value < this.lowerLimit)) {
            valueOK = false;
            JOptionPane.showMessageDialog(null, messages.getString("inf_limite") + this.limitLabel + warning);
            this.value = this.lowerLimit;
        }
        if (this.hasUpperLimit && (value > this.upperLimit)) {
            valueOK = false;
            JOptionPane.showMessageDialog(null, messages.getString("sup_limite") + this.limitLabel + warning);
            this.value = this.upperLimit;
        }
        // Only an in-range value updates both the stored value and the text.
        if (valueOK) {
            this.value = value;
            String valueStr =
                formatValue(value, decimals, Locale.getDefault());
            setText(valueStr);
        }
    }

    /** Adds lower and upper limits to the values that can be set.
      * Note that this method doesn't check the current value.
      * @param limitLabel the label of the (in)equation involving this object
      * @param lowerLimit the lower limit
      * @param upperLimit the upper limit
      */
    public final void setLimits(String limitLabel, double lowerLimit, double upperLimit) {
        // One label is shared by both limits.
        this.hasLowerLimit = true;
        this.hasUpperLimit = true;
        this.limitLabel = limitLabel;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
    }

    /** Adds a lower limit to the values that can be set.
      * Note that this method doesn't check the current value.
      * @param limitLabel the label of the (in)equation involving this object
      * @param lowerLimit the lower limit
      */
    public final void setLowerLimit(String limitLabel, double lowerLimit) {
        this.hasLowerLimit = true;
        // This also replaces the label used for any earlier upper limit.
        this.limitLabel = limitLabel;
        this.lowerLimit = lowerLimit;
    }

    /** Returns the <code>value</code> of this parameter.
      * 
      * Parses the user's entry, reporting an invalid format (an unparsable
      * entry gives 0). If a limit is surpassed, the value is set to that
      * limit and the limit is returned.
      */
    public final double parseValue() {
    
        // ------------------------------------------------------------
        // first parse the user's input
        // ------------------------------------------------------------
        
        String inputStr = getText().trim();
        Locale locale = Locale.getDefault();
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        ParsePosition position = new ParsePosition(0);
        // Parsing stops at the first character the locale's format cannot read. For example,
        // "12.5abc" in an English locale gives 12.5 and a warning. An empty entry gives 0 and no
        // warning.
        Number number = numberFormat.parse(inputStr, position);
        int index = position.getIndex();
        if (index < inputStr.length()) {
            String errorMessage1 = messages.getString("format_nombre") + inputStr;
            String errorMessage2 = messages.getString("format_inval") + number;
            errorMessage1 += errorMessage2;
            JOptionPane.showMessageDialog(null, errorMessage1);
        }
        if (number != null) {
            value = number.doubleValue();
        } else {
            value = 0.0;
        }
        // -------------------------------------------------
        // check the limits
        // -------------------------------------------------------------------
        String warning = "";
        if (hasLowerLimit && value < lowerLimit) {
            warning = messages.getString("inf_limite") + limitLabel + warning;
            JOptionPane.showMessageDialog(null, warning);
            // The field is rewritten with the limit itself, so the check inside setValueChecked
            // passes and no second dialog appears.
            setValueChecked(lowerLimit, 10);
            return (lowerLimit);
        } else if (hasUpperLimit && value > upperLimit) {
            warning = messages.getString("sup_limite") + limitLabel + warning;
            JOptionPane.showMessageDialog(null, warning);
            setValueChecked(upperLimit, 10);
            return (upperLimit);
        } else {
            // The entry is reformatted to 10 decimals, so the next parseValue reads normalized
            // text.
            setValueChecked(value, 10);
            return (value);
        }
    }

    /** Format the given double value for display.
      * Values of magnitude below 1e-8 give "0". Otherwise the value is
      * rounded to "desiredDigits" decimals, plus as many as its negative
      * exponent requires.
      */
    private static String formatValue(double value, int desiredDigits, Locale locale) {
        String numberStr;
        // Any value closer to zero than 1e-8, including negative ones, shows as "0".
        if (Math.abs(value) < 1e-08) {
            numberStr = "0";
        } else {
            double normalizedValue = normalizeMantissa(value);
            int exponent = exponentOf(value);

            // Small values get extra decimals so their significant digits survive. For 0.00123
            // with 2 digits, the exponent is -3 and 5 decimals are kept, giving "0.00123".
            int decimalsToUse =
                    (exponent < 0 ? -exponent : 0) + desiredDigits;
            // This adds half a unit in the last kept decimal, then floors. For 2.716 with 2
            // decimals, 2.721 × 100 floors to 272, giving 2.72.
            double roundValue =
                    value + 0.5 / Math.pow(10d, decimalsToUse);
            Double teger = new Double(
                    Math.floor(roundValue * Math.pow(10d, decimalsToUse)));
            Double result = new Double(teger.doubleValue() / Math.pow(10d, decimalsToUse));
            NumberFormat numberFormat = NumberFormat.getInstance(locale);
            // The minimum keeps leading zeros such as in 0.001. For values of 1 or more, trailing
            // zeros are dropped. The locale's grouping separators are used, and parseValue reads
            // them back.
            numberFormat.setMinimumFractionDigits(
                    (exponent < 0 ? -exponent : 0));
            numberFormat.setMaximumFractionDigits(
                    decimalsToUse);
            numberStr = numberFormat.format(result.doubleValue());
        }
        return (numberStr);
    }

    /** Returns a normalized mantissa.
      * The normalized mantissa is a double number whose absolute value
      * is &gt;=1.0 and &lt;10.0.
      * <p> It follows that anyDouble = normalizeMantissa(anyDouble) * 10^exponentOf(anyDouble)
      * @param value the value from which you want the normalized mantissa
      * @return the mantissa normalized as explained above.
      */
    private static double normalizeMantissa(double value) {
        if (value == 0) {
            return (0.0);
        } else {
            double mantissa = value / Math.pow(10D, exponentOf(value));
            return (mantissa);
        }
    }

    /** Returns the exponent of the power of 10 that gives a mantissa &gt;=1.0
      * and &lt;10.0
      * @param value any double number whose exponent you want to know.
      * @return the exponent as explained above.
      */
    private static int exponentOf(double value) {
        if (value == 0) {
            // Zero has no logarithm, so it is handled apart and gets 1.
            return (1);
        } else {
            double div = Math.abs(value);
            // The quotient can land just below an integer; for 1000 it is 2.9999999999999996,
            // which floors to 2. The check below then raises the exponent to 3.
            int exponent = (int) Math.floor(Math.log(div) / Math.log(10d));
            div /= Math.pow(10D, exponent);
            if (div >= 10) {
                exponent++;
            }
            return (exponent);
        }
    }

    public static void main(String[] args) {
    }
}
