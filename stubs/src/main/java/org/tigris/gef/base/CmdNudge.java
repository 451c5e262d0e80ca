// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.util.Vector;

import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;

/** Moves the selected figures by one unit: LEFT, RIGHT, UP or DOWN. */
public class CmdNudge extends Cmd {
    public static final int LEFT = 1, RIGHT = 2, UP = 3, DOWN = 4;
    protected int _direction;

    public CmdNudge(int direction) {
        super(direction == LEFT ? "Nudge Left" : direction == RIGHT ? "Nudge Right" : direction == UP ? "Nudge Up" : "Nudge Down");
        _direction = direction;
    }

    public void doIt() {
        Editor ce = Globals.curEditor();
        if (ce == null)
            return;
        int dx = _direction == LEFT ? -1 : _direction == RIGHT ? 1 : 0;
        int dy = _direction == UP ? -1 : _direction == DOWN ? 1 : 0;
        Vector v = ce.getSelectionManager().getFigs();
        for (int i = 0; i < v.size(); i++)
            if (!(v.elementAt(i) instanceof FigEdge))
                ((Fig) v.elementAt(i)).translate(dx, dy);
        ce.damageAll();
    }
}
