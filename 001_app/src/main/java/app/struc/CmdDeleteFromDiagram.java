package app.struc;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.presentation.FigText;

import app.diag.NodeFig;
import app.valdatec.Projet;
import app.util.NumericUtils;

public final class CmdDeleteFromDiagram
	extends Cmd {

   private static ResourceBundle resources = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

	public CmdDeleteFromDiagram() {
		super("Delete from Diagram");
	}
	public CmdDeleteFromDiagram(String name) {
		super(name);
	}
	public final void doIt() {
        // get a ref to the current editor
		Editor ce = Globals.curEditor();
        // get the selected figs
		Vector selectedFigs = StrucState.getSelectedFigs();
        // get a ref to the current project
		Projet calo = StrucState.projet;

		String message = resources.getString("Conf_suppr_el");

		// Nothing is removed unless confirmDialog returns true.
		boolean confirm = NumericUtils.confirmDialog(StrucState.mainFrame, resources.getString("Suppr"), resources.getString("Annuler"), resources.getString("ATTENTION"), message);

		// The selection manager's figs and selectedFigs are read with the same index, so both must
		// list the same figs in the same order.
		if (confirm) {
			// get the current SelectionManager
			SelectionManager sm = ce.getSelectionManager();
			// get a ref to selected items
			Vector v = sm.getFigs();

			// for each selected item
			for (int i = 0; i < v.size(); i++) {

				// if it is associated to one figure in selectedFigs
				if (selectedFigs.elementAt(i) instanceof FigValdatec) {

					// get the corresponding FigValdatec
					FigValdatec node = (FigValdatec) v.elementAt(i);

					// get its name
					String nodeName = node.getName();

					// for each opened ComponentFrame
					for (int j = 0; j < StrucState.pages.size(); j++) {

						// get a ref to this ComponentFrame
						ComponentDialog frame = (ComponentDialog) StrucState.pages.elementAt(j);

						// if the frame name corresponds to the node name
						if (frame.getName().equals(nodeName)) {

							// remove it from the list
							StrucState.pages.removeElementAt(j);
							// Only the first page with a matching name is removed. Breaking here
							// also avoids index shifts after removeElementAt.
							break;
						}
					}
				}
			}

			// finally do clear the diagram
			sm.delete();
			((Editor)StrucState.editor).damageAll();
		}
	}
	/**
	 * Deletions cannot be undone.
	 */
	public final void undoIt() {}
}
