// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;

/**
 * A command, usable as a Swing Action (menus, tool bars, key bindings): performing it runs doIt
 * through the current editor's executeCmd. Arguments are kept by name.
 */
public abstract class Cmd extends AbstractAction {
    protected Hashtable _args;

    public Cmd(String name) {
        super(name);
    }

    public Cmd(Hashtable args, String name) {
        super(name);
        _args = args;
    }

    public void setName(String n) { putValue(NAME, n); }

    public String getName() { return (String) getValue(NAME); }

    public void setArg(String k, Object v) {
        if (_args == null)
            _args = new Hashtable();
        _args.put(k, v);
    }

    public Object getArg(String k) { return _args == null ? null : _args.get(k); }

    public boolean containsArg(String k) { return _args != null && _args.containsKey(k); }

    public void actionPerformed(ActionEvent e) {
        Editor ce = Globals.curEditor();
        if (ce != null)
            ce.executeCmd(this, null);
        else
            doIt();
    }

    public abstract void doIt();

    public void undoIt() {
    }

    public String toString() { return getName(); }
}
