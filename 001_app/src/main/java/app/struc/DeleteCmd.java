/*
 * Clears the whole current diagram after a localized confirmation. It selects every figure in the
 * current editor's layer manager and deletes that selection. It then resets shared StrucState
 * fields so no file path is remembered and saving is disabled. Undo only prints a message.
 */
package app.struc;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;

import app.util.NumericUtils;

public final class DeleteCmd extends Cmd {
    private static ResourceBundle bundle;

    static {
        bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
    }

    public DeleteCmd() {
        super("Delete from Diagram");
    }

    public final void doIt() {
        boolean delete;
        delete = NumericUtils.confirmDialog(StrucState.mainFrame, bundle.getString("OK"), bundle.getString("Non"), bundle.getString("ATTENTION"), bundle.getString("Eff_schema"));
        // Nothing is deleted unless the confirmation returns true.
        if (delete) {
            Editor editor;
            Vector valdatecFigs;
            // getContents is the full figure list of the layer manager, not the current selection,
            // so every figure is erased.
            valdatecFigs = (editor = Globals.curEditor()).getLayerManager().getContents();
            SelectionManager valdatecSelection;
            (valdatecSelection = editor.getSelectionManager()).select(valdatecFigs);
            valdatecSelection.delete();
            // After deletion the loading flag is cleared, both path fields are emptied and the
            // save menu item is disabled.
            StrucState.loading = false;
            StrucState.pathM = "";
            StrucState.pathN = "";
            StrucState.mainFrame.saveItem.setEnabled(false);
        }
    }

    public final void undoIt() {
        System.out.println("Undo does not make sense for CmdErase");
    }
}
