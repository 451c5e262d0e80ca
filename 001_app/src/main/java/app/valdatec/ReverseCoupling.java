package app.valdatec;

/**
 * Marks a node or process window whose two ends a thermocoupler takes in reverse order.
 */
public interface ReverseCoupling {
}
