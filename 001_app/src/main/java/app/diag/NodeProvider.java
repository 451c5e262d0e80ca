package app.diag;

/**
 * Implemented by elements that expose a ValdatecPort, so callers can get a connection point without
 * knowing the concrete node type.
 */
public interface NodeProvider
{
    ValdatecPort getPort();
}
