// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

/** Chooses a mode (made from its class) for the current editor and the ones entered next. */
public class CmdSetMode extends Cmd {
    protected Class _modeClass;

    public CmdSetMode(Class modeClass, String name) {
        super(name);
        _modeClass = modeClass;
    }

    public void doIt() {
        Mode m;
        try {
            m = (Mode) _modeClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("cannot create mode " + _modeClass, e);
        }
        Globals.mode(m);
        Editor ce = Globals.curEditor();
        if (ce != null)
            ce.mode(m);
    }
}
