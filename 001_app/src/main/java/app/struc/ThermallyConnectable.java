package app.struc;

/**
 * Nodes that expose a port for thermal connections.
 */
public interface ThermallyConnectable {
    /**
     * Returns the port that thermal edges attach to.
     */
    public ValdatecPort getPort();
}
