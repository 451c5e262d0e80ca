/*
 * Opens a modal description dialog whose text is a localized prompt. Each run builds a fresh
 * ValdatecDialog and stores it in the static field before showing it.
 */
package app.struc;

import java.util.ResourceBundle;

import org.tigris.gef.base.CmdShowProperties;

import app.util.NumericUtils;

public final class DescriptionCmd extends CmdShowProperties {
    private static ValdatecDialog dialog;
    private static ResourceBundle bundle;

    static {
        bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
    }

    public final void doIt() {
        String message;
        message = bundle.getString("Entrez_descr_schem");
        ValdatecDialog thisDialog;
        thisDialog = new ValdatecDialog(StrucState.mainFrame, "", message);
        // The dialog is modal, so show blocks here until the user closes it.
        if ((dialog = thisDialog).isVisible()) {
            dialog.toFront();
        } else {
            dialog.show();
        }
    }

    public final void undoIt() {
        System.out.println("Undo does not make sense for CmdDescr");
    }
}
