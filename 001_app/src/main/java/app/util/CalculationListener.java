package app.util;

import java.util.EventListener;

/** Interface defining the methods to be implemented by objects that take
  * part in calculations and listen for modifications.
  */
public interface CalculationListener extends EventListener {

    /** Returns true if all input values are known and accounted for.
      */
    abstract boolean isCalculable();

    /** Returns true if a Calculation method has completed correctly for all
      * output values.
      */
    abstract boolean isValidated();

    /** Returns true if this listener is suppressed.
      */
    abstract boolean isSuppressed();

    /** Calculates outputs from their sources when all inputs are known
      */
    abstract void Calculate();

    /** Reacts to a <code>typeModified()</code> message.
     * @param event the modification event, telling whether the sender was
     * suppressed.
     */
    abstract void typeModified(ModificationEvent event);

}
