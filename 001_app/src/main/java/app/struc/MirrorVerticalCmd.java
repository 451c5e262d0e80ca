/*
 * Flips every selected FigValdatec by laying it out again with its flipped field negated, nudges
 * each one, then repaints the editor. Undo calls doIt once more, which negates the flag again.
 */
package app.struc;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

/**
 * Mirrors the selected FigValdatec figures; other selected figures are skipped.
 */
public final class MirrorVerticalCmd extends Cmd {
    private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

    public MirrorVerticalCmd() {
        super(bundle.getString("Mir_vert"));
    }

    public final void doIt() {
        // With no current editor the command returns before touching any figure, as damageAll at
        // the end needs an editor.
        if (Globals.curEditor() == null) return;

        Vector v;
        if ((v = StrucState.getSelectedFigs()).size() != 0) {
            for (int i = 0; i < v.size(); i++) {
                if (v.elementAt(i) instanceof FigValdatec) {
                    FigValdatec f = (FigValdatec) v.elementAt(i);
                    // relayout gets the negation of the current flag; for example a figure with
                    // flipped false is laid out with true.
                    f.relayout(!f.flipped);
                    // move the figure back and forth to force it to be redrawn
                    ((FigNode) f).translate(1, 1);
                    ((FigNode) f).translate(-1, -1);
                }
            }
        }

        Globals.curEditor().damageAll();
    }

    public final void undoIt() {
        this.doIt();
    }
}
