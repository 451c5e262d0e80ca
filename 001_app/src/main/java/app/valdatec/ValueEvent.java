package app.valdatec;

import java.util.EventObject;

/**
 * Event fired by a point (its source) when its state has changed.
 */
public class ValueEvent extends EventObject {
    public ValueEvent(Object source) {
        super(source);
    }
}
