package app.struc;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.CmdShowProperties;
import org.tigris.gef.base.Globals;
import org.tigris.gef.presentation.Fig;

import app.util.NumericUtils;

public final class CmdShowPropValdatec
	extends CmdShowProperties {


	// command equivalent to org.tigris.gef.base.CmdShowProperties, 
	//but using a topthop properties window bound to the the selected component


	//global variables to access ressources
	private static ResourceBundle resources = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);


	//static variables-----------------------
	private static ValdatecDialog propertiesDialog;


	/** Constructor */
	public CmdShowPropValdatec() {}
	public final void doIt() {


		// With no current editor the command does nothing, and no message is shown.
		if (Globals.curEditor() != null) {

			// get current selected figures
			Vector selectedFigs = StrucState.getSelectedFigs();

			// if there is one and only one
			if (selectedFigs.size() == 1) {

				// get a ref to it
				Fig fig = (Fig) selectedFigs.elementAt(0);

				// if it is a figValdatec component
				if (fig instanceof FigValdatec) {

					FigValdatec figValdatec = (FigValdatec) fig;

					figValdatec.visibleFlag = false;

					// A new dialog is built on every call and stored in the static field,
					// replacing any earlier one.
					propertiesDialog = new ValdatecDialog(StrucState.mainFrame, "", figValdatec);

					if (propertiesDialog.isVisible()) {
						propertiesDialog.toFront();
					}
					else {
						propertiesDialog.show();
					}
				}
			}
			else {
				// This message appears only when the selection count is not one. A single selected
				// fig that is not a FigValdatec is ignored without a message.
				String message = resources.getString("Select_comp");
				JOptionPane.showMessageDialog(StrucState.mainFrame, message);

			}

		}
	}
	/**
	 * Opening a properties dialog cannot be undone.
	 */
	public final void undoIt() {
		System.out
			.println("undo CmdShowPropValdatec is not supported");
	}
}
