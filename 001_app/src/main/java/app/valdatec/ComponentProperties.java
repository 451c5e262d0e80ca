/*
 * Contract for a unit whose exergy, temperature, pressure, flow and enthalpy are read per named
 * component, and whose parameters are set by name.
 */
package app.valdatec;

public interface ComponentProperties {

  boolean isAvailable();

  double getExergy(String name);

  double getTemperature(String name);

  double getPressure(String name);

  double getFlow(String name);

  double getEnthalpy(String name);

  String[] getComponentNames();

  String getName();

  boolean hasComponent(String name);

  void setValue(String paramName, String paramStr, boolean unit);

}
