/*
 * Abstract ValdatecNode base that passes its name upward, empty by default, and is never
 * connectable.
 */
package app.diag;

import java.io.Serializable;

public abstract class BaseNode extends ValdatecNode implements Serializable {

    public BaseNode(String s)
    {
        super(s);
    }

    public BaseNode()
    {
        super("");
    }

    public final boolean isConnectable()
    {
        return false;
    }
}
