package app.struc;

/*
 * Marker for figures that take part in a thermal connection.
 */
public interface ThermalMarker {
}
