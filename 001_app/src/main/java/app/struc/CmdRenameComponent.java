package app.struc;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.presentation.Fig;

import app.valdatec.PointWindow;
import app.valdatec.HeatExchanger;
import app.valdatec.NodeFrame;
import app.valdatec.ProjetDemo;
import app.valdatec.TransfoWindow;
import app.util.InputDialog;
import app.util.NumericUtils;

/** Command to rename the active network component in a dialog box.
*
*/
public final class CmdRenameComponent extends Cmd
{
	private static ResourceBundle resources = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

	public CmdRenameComponent() {
	    super("Rename the component");
	}

	/** Executes the command
	*/
    public final void doIt()
    {
		// local variables
		Vector selectedFigs; // currently selected figs
		ProjetDemo d;		// current project reference
		String tmpName;

		// get a reference to the current selected figures
		selectedFigs = StrucState.getSelectedFigs();

		// if one and only one fig is selected
		if (selectedFigs.size() == 1) {

			// get a ref to the project
			d = StrucState.projet;
			// Each branch sets tmpName to the requested label. If a matching project object
			// exists, tmpName becomes that object's name instead. The diagram is updated only when
			// that name equals the label the user entered.
			tmpName = "";

			// get a ref to the first selected Fig
			Fig fig = (Fig) selectedFigs.elementAt(0);

			// if the selected Fig is a PipeEdgeFig
			if (fig instanceof PipeEdgeFig) {

				// get a ref to the PipeEdgeFig
				PipeEdgeFig pipeEdgeFig = (PipeEdgeFig) fig;

				// get a ref to the source node
				FigValdatec source = (FigValdatec) pipeEdgeFig.getSourceFigNode();

				ValdatecNode sourceOwner = (ValdatecNode) source.getOwner();
				ValdatecPort outlet = sourceOwner.outlet;

				String oldLabel = outlet.getLabel();

				// The lookup uses the old label, so it must run before any port is relabelled. It
				// may return null.
				PointWindow p = d.findConnection(oldLabel);

				String newLabel = " ";
				// enter a new label (similar to InputDialog.prompt())
				synchronized (newLabel) {
					// prompt may return null. The test below then skips the rename, but the route
					// is still recomputed.
					newLabel = InputDialog.prompt(StrucState.mainFrame, resources
							.getString("Entr_nom_point"), oldLabel);
				}

				// if the new label is not null
				if ((newLabel != null) && (!newLabel.equals(""))) {
					// default new name
					tmpName = newLabel;

					// if a corresponding PCorps connection exists
					if (p!=null){
						// change its label
						p.renamePoint(newLabel);
						// refresh it
						p.refreshState();
						// get its name
						tmpName = p.getName();

					}

					// if the connection has been renamed
					if (tmpName.equals(newLabel)) {

						// change the name of outlet port
						outlet.setLabel(newLabel);

						// change the text for outlet label
						sourceOwner.presentation
								.setOutletText(newLabel);

						// if it is a TPNode
						if (sourceOwner instanceof TPNode) {
							// then change the name of its inlet port
							ValdatecPort inlet = sourceOwner.inlet;
							// A TPNode keeps the same label on its inlet and its outlet, so both
							// are set.
							inlet.setLabel(newLabel);
						}

						// now do the same thing for the inlet port
						FigValdatec target = (FigValdatec) pipeEdgeFig
								.getDestFigNode();

						ValdatecNode targetOwner = (ValdatecNode) target.getOwner();

						ValdatecPort inlet = targetOwner.inlet;

						inlet.setLabel(newLabel);

						if (targetOwner instanceof TPNode) {
							// This mirrors the source side, so both ports of a target TPNode match
							// as well.
							targetOwner.outlet.setLabel(newLabel);
						}

					}
				}
				// finally call pipeEdgeFig's layout method
				pipeEdgeFig.computeRoute();
				// and repaint the main frame
				StrucState.mainFrame.repaint();

			}

			if (fig instanceof HxEdgeFig) {

				// get a ref to the HxEdgeFig
				HxEdgeFig hxEdgeFig = (HxEdgeFig) fig;

				// local vars for source node
				String oldLabel;
				FigValdatec source;
				ValdatecNode sourceOwner;
				HxPort sourcePort;

				// get a ref to the source node
				source = (FigValdatec) hxEdgeFig.getSourceFigNode();

				sourceOwner = (ValdatecNode) source.getOwner();
				sourcePort = (HxPort) sourceOwner.hX;

				// The old port label is the key for findSourceByName, so it is read before
				// sourcePort is relabelled.
				oldLabel = sourcePort.label;

				String newLabel = " ";
				// enter a new label (similar to InputDialog.prompt())
				synchronized (newLabel) {
					newLabel = InputDialog.prompt(StrucState.mainFrame, resources
							.getString("Entrez_nom_ech"), oldLabel);
				}

				// if the new label is not null
				if ((newLabel != null) && (!newLabel.equals(""))) {

					// local vars
					tmpName = newLabel;
					// Unlike the pipe branch, an empty name returned by the project also counts as
					// a successful rename.
					HeatExchanger p = null;

					// try to find a corresponding Hx quantity
					p = d.findSourceByName(oldLabel);

					// if a corresponding quantity exists
					if (p != null) {
						// change its name
						p.setName(newLabel);
						// and store it
						tmpName = p.getName();
					}

					// if the Hx quantity has been renamed
					if (tmpName.equals(newLabel) || tmpName.equals("")) {

						// change the name of the source port
						sourcePort.label = newLabel;

						// now do the same thing for the target port
						FigValdatec target = (FigValdatec) hxEdgeFig
								.getDestFigNode();

						ValdatecNode targetOwner = (ValdatecNode) target.getOwner();

						HxPort targetPort = (HxPort) targetOwner.hX;
						// Both ends of the exchanger edge end up with the same label.
						targetPort.label = newLabel;

					}
				}

				// finally call hxEdgeFig's layout method
				hxEdgeFig.computeRoute();
				// and repaint the main frame
				StrucState.mainFrame.repaint();

			}

			if (fig instanceof FigValdatec) {

				FigValdatec figValdatec = (FigValdatec) fig;
				String oldName = figValdatec.getName();
				String newName = " ";

				synchronized (newName) {
					newName = InputDialog.prompt(StrucState.mainFrame,
							resources.getString("Entrez_nom_comp"), oldName);
				}

				ValdatecNode node = (ValdatecNode) figValdatec.getOwner();
				// Only the trimmed name is used. Blank input leaves the component unchanged.
				String newLabel = (newName == null) ? "" : newName.trim();

				if (!newLabel.equals("")) {
					tmpName = newLabel;

					// Active nodes are matched to a project pipe and the others to a valve frame.
					// In the pipe case tmpName keeps the new label, so the node is renamed whether
					// or not the pipe exists.
					TransfoWindow t;
					NodeFrame n;

					// if the node is the active mode
					if (node.isActive()) {
						// get a ref to the corresponding pipe
						t = d.findPipeByName(node.getName());
						// if it exists
						if (t != null) {

							// rename the pipe
							t.renameTo(newLabel);
							// and save it
							t.addToProject();
						}

					}
					else {
						// get a ref to the corresponding non-active node frame
						n = d.findValveByName(node.getName());
						// and if it exists
						if (n != null) {
							// change its name
							n.setName(newLabel);
							// and save it
							n.save();
							// save its name
							tmpName = n.getName();
						}

					}

					// if the node has been renamed
					if (tmpName.equals(newLabel)) {

						// change its name in-process
						node.setName(newLabel);
						// and change its name in the figValdatec
						figValdatec.setName(node.getName());
					}
				}

				// and repaint the main frame
				StrucState.mainFrame.repaint();

			}

			// now refresh all the tables
			d.refreshExchangerTable();
			// The tables are refreshed even if the dialog was cancelled or no branch matched.
			d.refreshNodeTable();
			d.refreshPointTable();
			d.refreshProcessTable();
		}
		else {
			// When zero figs or several figs are selected, nothing is renamed.
			String message = resources.getString("Select_comp");
			JOptionPane.showMessageDialog(StrucState.mainFrame, message);
		}
	}

	 public final void undoIt() {}
 }
