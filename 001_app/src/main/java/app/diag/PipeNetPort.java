package app.diag;

import java.io.Serializable;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.graph.presentation.NetPort;

/**
 * Network port subclass for pipe connections, ensuring only compatible
 * pipe port types can be joined.
 */
public final class PipeNetPort
  extends ValdatecPort
  implements Serializable
{
  /** Cached reference to the PipeEdge class. */
  private static Class cachedClass = null;

  public PipeNetPort(NetNode netNode)
  {
    super(netNode);
  }

  /**
   * Looks up the edge class by name on first use and caches it. A failed lookup is rethrown as
   * NoClassDefFoundError.
   */
  protected final Class defaultEdgeClass(NetPort netPort)
  {
    Class<?> cls;
    if ((cls = cachedClass) == null)
    {
      try
      {
        cls = Class.forName("app.diag.PipeEdge");
      }
      catch (ClassNotFoundException classNotFoundException)
      {
        throw new NoClassDefFoundError(classNotFoundException.getMessage());
      }
      cachedClass = cls;
    }
    return cls;
  }

  /**
   * On top of the superclass rule, both ports must have exactly the same runtime class. A subclass
   * instance does not match.
   */
  public final boolean canConnectTo(GraphModel graphModel, Object obj)
  {
    if (super.canConnectTo(graphModel, obj))
    {
      return obj.getClass() == (Object)this.getClass();
    }
    return false;
  }
}
