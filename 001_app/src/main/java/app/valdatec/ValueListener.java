package app.valdatec;

import java.util.EventListener;

/**
 * Listener of a point's state: PointWindow.notifyConnections hands each connected process,
 * node or exchanger a ValueEvent whose source is the point.
 */
public interface ValueListener extends EventListener {
    void valueChanged(ValueEvent evt);
}
