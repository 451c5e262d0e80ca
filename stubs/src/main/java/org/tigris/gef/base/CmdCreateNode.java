// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.util.Hashtable;

import org.tigris.gef.graph.presentation.NetNode;

/**
 * Creates a node of the class given as the "className" argument (initialized with the argument
 * table) and lets the user place it with the mouse (ModePlace).
 */
public class CmdCreateNode extends Cmd {
    public CmdCreateNode(Hashtable args, String name) {
        super(args, name);
    }

    public void doIt() {
        NetNode node;
        try {
            node = (NetNode) ((Class) getArg("className")).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("cannot create a " + getArg("className"), e);
        }
        node.initialize(_args);
        Editor ce = Globals.curEditor();
        ModePlace m = new ModePlace(ce, node);
        Globals.mode(m);
        if (ce != null)
            ce.mode(m);
        Globals.showStatus(getName());
    }
}
