/*
 * Shows the project's exergy balance frame, creating it on first use and reusing that single frame
 * afterwards. A visible frame is brought to the front instead of being shown again.
 */
package app.struc;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;

import app.util.NumericUtils;

public final class ExergyBalanceCmd extends Cmd {
    private static ResourceBundle bundle;
    private static ExergyBalanceFrame balanceDialog;

    static {
        bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
    }

    public ExergyBalanceCmd() {
        super(bundle.getString("proj_exer_balance"));
    }

    public final void doIt() {
        // The frame is built only once, from whatever StrucState.projet holds at that first call.
        if (balanceDialog == null) {
            balanceDialog = new ExergyBalanceFrame(StrucState.projet);
        }

        if (balanceDialog.isVisible()) {
            balanceDialog.toFront();
        } else {
            balanceDialog.show();
        }
    }

    public final void undoIt() {
        System.out.println("undo CmdExergyBalance is not supported");
    }
}
