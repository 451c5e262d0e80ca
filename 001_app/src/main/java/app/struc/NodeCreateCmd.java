/*
 * GEF node-creation command whose public constructor stores the node class under the className
 * argument; the static block loads the bundle without keeping it.
 */
package app.struc;

import java.util.Hashtable;
import java.util.ResourceBundle;

import org.tigris.gef.base.CmdCreateNode;

import app.util.NumericUtils;

public final class NodeCreateCmd extends CmdCreateNode {
    static {
        ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
    }

    private NodeCreateCmd(Hashtable props, String instructions) {
        super(props, instructions);
    }

    public NodeCreateCmd(Class cls, String instructions) {
        this(new Hashtable(), instructions);
        this.setArg("className", cls);
    }
}
