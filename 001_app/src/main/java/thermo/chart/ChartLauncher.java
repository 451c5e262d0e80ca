/*
 * Its constructor takes a GraphFrame and does nothing with it.
 */
package thermo.chart;

public final class ChartLauncher
{
  public ChartLauncher(GraphFrame grapframe)
  {
  }
}
