/*
 * Base for named graph nodes; isActive is final and always returns false.
 */
package app.struc;

import java.io.Serializable;

public abstract class BaseNode extends ValdatecNode implements Serializable {
    public BaseNode(String name) {
        super(name);
    }

    public final boolean isActive() {
        return false;
    }
}
