package app.valdatec;

import java.util.Vector;

/**
 * A window driven by a plug-in component that exposes thermocoupler slots by name.
 */
public interface ThermoCouplerProvider {
    /**
     * data: [0] slot name, then its four values as Double, stored in valueA to valueD.
     */
    void updateThermoCouplers(Vector data);

    /**
     * The slot's exergy type in a one-element Vector, or an empty Vector for an unknown name.
     */
    Vector getThermoCouplerData(String name);
}
