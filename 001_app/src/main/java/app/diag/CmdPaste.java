/*
 * Pastes the clipboard's node figures into the current diagram as new nodes. doIt asks whether
 * point names should be renamed and asks for a suffix, stores both in fields, and calls pasteNodes
 * only when the suffix is not empty. pasteNodes creates a fresh node through
 * DiagramState.createNode for each clipboard figure and copies its port labels and details. It
 * then places the new figure beside the original, registers the node in the graph model and
 * finally selects all pasted figures.
 */
package app.diag;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetNode;

import app.util.InputDialog;
import app.util.NumericUtils;

/**
 * This class manages the paste operation in the diagram window
 */
public final class CmdPaste extends Cmd {
    private static java.util.ResourceBundle resources = java.util.ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
    private String pasteSuffix = "";
    private String overwriteSuffix = "";

    public CmdPaste() {
        super("Paste");
    }

    public final void doIt() {
        // A temporary frame parents the dialogs and is disposed at the end, whether or not
        // anything was pasted.
        JFrame jf = new JFrame();
        String returnOK = resources.getString("Oui");
        String returnCancel = resources.getString("Non");
        String message = resources.getString("ATTENTION");
        String question = resources.getString("renom_noms_points");

        boolean overwrite_names = NumericUtils.confirmDialog(jf, returnOK, returnCancel, message, question);

        String pasteText = " ";
        String suffix;
        synchronized (pasteText) {
            suffix = InputDialog.prompt(jf, resources.getString("entrez_suffixe"), "_copy");
        }
        // A cancelled or empty suffix pastes nothing and only shows a warning.
        if (suffix == null || suffix.equals("")) {
            String warning = resources.getString("impossible_coller");
            JOptionPane.showMessageDialog(jf, warning);
        } else {
            // Both suffixes are fields and are set again on every paste; overwriteSuffix is
            // empty unless the user answered yes on this paste.
            pasteSuffix = suffix;
            if (overwrite_names) {
                overwriteSuffix = pasteSuffix;
            } else {
                overwriteSuffix = "";
            }
            pasteNodes();
        }
        jf.dispose();
    }

    /**
     * Paste a set of nodes
     */
    private void pasteNodes() {
        String myLabel;
        String myDetail;
        ValdatecNode newNode;
        NodeFig newNodeFig;
        ValdatecNode oldNode;
        ValdatecPort tp;
        NodeFig oldNodeFig;
        Editor ce = Globals.curEditor();
        SelectionManager sm = ce.getSelectionManager();
        Vector cb = Globals.clipBoard;
        Vector toSelect = new Vector();

        if (cb != null) {
        	final Enumeration ennum = cb.elements();
        	while (ennum.hasMoreElements()) { 
        		oldNodeFig = (NodeFig) ennum.nextElement();
        		// BilanFig and TextFig figures are skipped, so only other node figures are copied.
        		if (oldNodeFig instanceof BilanFig || oldNodeFig instanceof TextFig) {
        			continue;
        		}
        		Editor ce1 = Globals.curEditor();
        		final Point loc = oldNodeFig.getLocation();
        		// With the original at (50, 60), the bounds handed to createNode start at (160,
        		// 170) and the new figure is later moved to (70, 80).
        		int padding = 10;
        		int newX = loc.x + padding;
        		int newY = loc.y + padding;
        		oldNode = (ValdatecNode) oldNodeFig.getOwner();
        		Rectangle bounds = new Rectangle(newX + 100, newY + 100, 100, 100);
        		// The new name is the figure's label plus the suffix, so P1 becomes P1_copy; a
        		// null result means no node was made and that figure is skipped.
        		newNode = DiagramState.createNode(oldNodeFig.getLabelText() + pasteSuffix, oldNode.getLabel(), bounds);
        		if (newNode == null) { 
        			continue;
        		}
        		newNode.initialize(null);
        		LayerPerspective lay = (LayerPerspective) ce1.getLayerManager().getActiveLayer();
        		newNodeFig = (NodeFig) ((NetNode) newNode).presentationFor(lay);
        		ce1.add(newNodeFig);
        		toSelect.addElement(newNodeFig);
        		loc.x =  newX + padding;
        		loc.y = newY + padding;
        		newNodeFig.setLocation(loc);
        		
        		// Assign values for port
        		final Vector v = oldNode.getPorts();
        		String myPoint = "";
        		int i = 0;
        		while (i < v.size()) {
        			// Ports are paired by index, so the new node must have at least as many ports
        			// as the old one, in the same order; HxPort entries keep their defaults.
        			tp = (ValdatecPort) oldNode.getPorts().elementAt(i);
        			ValdatecPort newTp = (ValdatecPort) newNode.getPorts().elementAt(i);
        			if (!(tp instanceof HxPort)) {
	        			myLabel = tp.getLabel();
	        			// The suffix is added only if the user chose renaming, since
	        			// overwriteSuffix is otherwise empty.
	        			myLabel = myLabel + overwriteSuffix;
	        			newTp.setLabel(myLabel);
	        			myDetail = tp.getDetail();
	        			newTp.setDetail(myDetail);
        				// myPoint ends up as the label of the last non-connectable port, or stays
        				// empty if there is none, and becomes the figure's name text.
        				if (!newTp.connectable) {
        					myPoint = newTp.getLabel();
        				}
        			}
        			i++;
        		}
        		newNodeFig.setNameText(myPoint);
        		((DefaultGraphModel) DiagramState.graphPanel).addNode(newNode);
        		newNodeFig.openEditor(true);
        	}
        	sm.deselectAll();
        	sm.select(toSelect);
        }
    }

    // ----------------------------------------------------------------------
    public final void undoIt() {
        System.out.println("Undo does not make sense for CmdPaste");
    }
}
