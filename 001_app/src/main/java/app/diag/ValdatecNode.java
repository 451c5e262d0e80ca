/*
 * Abstract base of every diagram node here, holding up to five named ports, a serial number from a
 * shared counter and a name checked for duplicates against the figs on the current editor's layer.
 * initialize must run before bindPresentation, which reads the outlet port. bindPresentation must
 * run before validate or postConnect, which paint or highlight the bound fig. When an edge
 * arrives, postConnect copies the upstream port's scale, label and detail onto the receiving port,
 * directly or across a divider, and names new exchanger links.
 */
package app.diag;

import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.Fig;

import app.util.InputDialog;
import app.util.NumericUtils;

public abstract class ValdatecNode extends org.tigris.gef.graph.presentation.NetNode implements java.io.Serializable {
    /**
     * Localized messages for every node type, loaded once from NumericUtils' base name and locale.
     */
    protected static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
    /**
     * Each stays null until created: initialize makes inletPort and outletPort, and subclasses
     * such as SeparatorNode set others; getPortName and getPortByName map them to and from fixed
     * strings.
     */
    public ValdatecPort inletPort, outletPort, fuelPort, outletLiqPort, hxPort;
    /**
     * When fixedOutlet is true, postConnect leaves the outlet port's detail alone and only warns
     * if it is blank.
     */
    public boolean fixedOutlet = false, hasInlet = true, hasOutlet = true;
    /**
     * Set once by bindPresentation; validate and postConnect dereference it.
     */
    NodeFig presentation;
    private int serial;
    /**
     * Shared by all nodes and advanced in initialize, so the first three nodes initialized get
     * serials 1, 2 and 3; setSerial overrides a serial without touching this counter.
     */
    private static int nextSerial = 1;
    private String name;

    public ValdatecNode() {
        name = "";
    }

    /**
     * theName must not be null, and a non-blank name needs a current editor because checkName
     * reads its layer.
     */
    public ValdatecNode(String theName) {
        name = checkName(theName);
    }

    /**
     * Returns newName, or "" after a dialog when another node of the same family (both TransfoNode
     * or both ConnectableNode) already uses it; a blank or whitespace-only name is returned
     * unchanged without checking. The other name is trimmed but newName is not, so "A" clashes
     * with an existing "A " while "A " does not clash with "A".
     */
    private String checkName(String newName) { // method to check whether node name is acceptable or not

        if (!newName.trim().equals("")) {
            Editor editor = Globals.curEditor();
            org.tigris.gef.base.LayerManager layerManager = editor.getLayerManager();
            Vector figs = layerManager.getContents();

            for (int figNr = 0; figNr < figs.size(); figNr++) {
                Fig nextFig = (Fig) figs.elementAt(figNr);

                if (nextFig instanceof NodeFig) {
                    // Assumes every NodeFig on the layer is owned by a ValdatecNode.
                    ValdatecNode nextNode = (ValdatecNode) (((NodeFig) nextFig).getOwner());
                    // The this != nextNode test lets a node be renamed to its own current name.
                    if ((this != nextNode) && (this instanceof TransfoNode) && (nextNode instanceof TransfoNode)) {
                        if (newName.equals(nextNode.name.trim())) {
                            String message = new StringBuffer(bundle.getString("transfo_existe")).append(newName).toString();
                            javax.swing.JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
                            // Returning "" leaves the node unnamed, which validate later flags in
                            // yellow.
                            return "";
                        }
                    }
                    if ((this != nextNode) && (this instanceof ConnectableNode) && (nextNode instanceof ConnectableNode)) {
                        if (newName.equals(nextNode.name.trim())) {
                            String message = new StringBuffer(bundle.getString("noeud_existe")).append(newName).toString();
                            javax.swing.JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
                            return "";
                        }
                    }
                }
            }

            return newName;
        } else {
            return newName;
        }
    }

    public String getId() {
        return "";
    }

    /**
     * The inlet is marked not connectable and the outlet connectable; postConnect treats a
     * non-connectable receiving port as an incoming link. The serial is assigned here rather than
     * in a constructor, so only initialized nodes consume a number.
     */
    public void initialize(Hashtable arg) { // creation des ports d'entree et de sortie
        inletPort = new PipeNetPort(this);
        addPort(inletPort);
        outletPort = new PipeNetPort(this);
        addPort(outletPort);
        outletPort.connectable = true;
        inletPort.connectable = false;
        serial = nextSerial++;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String theNewName) {
        this.name = checkName(theNewName);
    }

    public final int getSerial() {
        return serial;
    }

    public final void setSerial(int theSerial) {
        serial = theSerial;
    }

    public Vector getPorts() {
        return _ports;
    }

    /**
     * Checks ports in a fixed order with equals and returns the literal "null" when none matches;
     * the names are the ones getPortByName accepts.
     */
    public final String getPortName(ValdatecPort port) {
        if (port.equals(this.outletPort)) {
            return "outlet";
        }

        if (port.equals(this.inletPort)) {
            return "inlet";
        }

        if (port.equals(this.fuelPort)) {
            return "fuel";
        }

        if (port.equals(this.outletLiqPort)) {
            return "outletLiq";
        }

        if (port.equals(this.hxPort)) {
            return "hX";
        }

        return "null";
    }

    /**
     * Returns false when the name is null or empty or any port lacks labels, collecting one
     * message line per problem; e.g. an unnamed node with one unlabeled port yields two lines. The
     * dialog appears only when not quiet.
     */
    public boolean validate(boolean quiet) {
        String errorString = "";
        boolean noError = true;
        boolean nameOK = (this.name != null) && (!this.name.equals(""));
        // Resets to white first so a yellow mark from an earlier failed check clears once the node
        // is fixed.
        this.presentation.setBodyColor(java.awt.Color.white); // remettre le corps en blanc

        if (!nameOK) { // si nom non defini
            this.presentation.setBodyColor(java.awt.Color.yellow.brighter()); // colorier en jaune pale le corps.
            noError = false;
            errorString += bundle.getString("Entrez_nom_comp") + "\n";
        }
        for (int i = 0; i < this.getPorts().size(); i++) {
            ValdatecPort nextPort = (ValdatecPort) getPorts().elementAt(i);
            if (!nextPort.hasLabels()) { // si le port n'a pas de label
                noError = false;
                presentation.setBodyColor(java.awt.Color.yellow.brighter()); // colorier en jaune pale le corps.
                errorString = errorString + bundle.getString("Entrez_nom_port_corps") + bundle.getString(nextPort.getNodeLabel()) + "\n";
            }
        }
        if ((!noError) && !quiet) {
            String message = bundle.getString("comp_non_def") + name + "\n" + errorString;
            javax.swing.JOptionPane.showMessageDialog(DiagramState.editor, message);
        }
        return noError;
    }

    public boolean isConnectable() {
        return true;
    }

    public final ValdatecPort getPortByName(String theName) {
        if (theName.equals("outlet")) {
            return this.outletPort;
        }

        if (theName.equals("inlet")) {
            return this.inletPort;
        }

        if (theName.equals("fuel")) {
            return this.fuelPort;
        }

        if (theName.equals("outletLiq")) {
            return this.outletLiqPort;
        }

        if (theName.equals("hX")) {
            return this.hxPort;
        }
        return null;
    }

    /**
     * Only the first call binds; later calls return the existing fig and ignore the arguments.
     */
    public final org.tigris.gef.presentation.FigNode bindPresentation(NodeFig fig, ValdatecNode newOwner) { // methode commune aux Fig
        if (this.presentation != null) { // the node already has a presentation

            return this.presentation;
        }

        this.presentation = fig;
        fig.setOwner(newOwner); // set the fig owner to the node
        fig.label.setText(newOwner.name); // set fig node label

        // Requires the outlet port to exist already; the fig's name text shows its label only when
        // that label is not null.
        ValdatecPort outlet = newOwner.getPortByName("outlet");
        String portLabel = outlet.getLabel(); // get the node's outlet port label
        if (portLabel != null) {
            fig.setNameText(portLabel); // set the name label to the label of the outlet port

        }
        return fig;
    }

    public String getTypeName() {
        return "ValdatecNode";
    } // getTypeName

    /**
     * Below a referenceRatio of 1.4 the type name is shown, otherwise the fixed word.
     */
    public String getDisplayName() {
        if (NumericUtils.referenceRatio < 1.4) {

            return this.getTypeName();
        } else {
            return "ValdatecNode";
        }
    } // getDisplayName

    public String getLabel() {
        return this.getTypeName();
    } // getLabel

    /**
     * Default list handed to PropertiesDialog by postPlacement: only the outlet port.
     */
    public ValdatecPort[] getPortArray() {
        return new ValdatecPort[]{this.outletPort};
    }

    /**
     * to is the port on this node that received the edge and arg the source port; the three blocks
     * below are tested independently, in this order.
     */
    public void postConnect(org.tigris.gef.graph.GraphModel gModel, Object from, Object to, Object arg) {
        ValdatecPort createdPort = (ValdatecPort) to;
        ValdatecPort fromPort = (ValdatecPort) arg;

        // Direct link from a node other than a divider, mixer or separator: scale is copied, the
        // label only when the source label is non-blank, and the detail too; a non-fixed outlet's
        // detail follows the incoming one. A blank source label or detail produces a message
        // instead.
        if (!createdPort.connectable && !(from instanceof DividerNode) && !(from instanceof MixerNode) && !(from instanceof SeparatorNode) ) { // si on connecte
            ValdatecNode previous = (ValdatecNode) from;
            String previousName = previous.name;
            createdPort.setScale(fromPort.getScale());
            if (!fromPort.getLabel().trim().equals("")) { // mise a jour du nom du port
                createdPort.setLabel(fromPort.getLabel());

            } else { // le nom du noeud source a disparu
                String message = bundle.getString("mess_285") + previousName + bundle.getString("mess_286");
                javax.swing.JOptionPane.showMessageDialog(DiagramState.editor, message);
            }
            if (!fromPort.getDetail().trim().equals("")) { // mise a jour du mode
                createdPort.setDetail(fromPort.getDetail());
                if (this.fixedOutlet == false) {
                    this.outletPort.setDetail(fromPort.getDetail());
                } else { // outlet fixe -> message si defaut de mode

                    if (this.outletPort.getDetail().trim().equals("")) {
                        String message = bundle.getString("mess_314") + this.name + bundle.getString("mess_315");
                        javax.swing.JOptionPane.showMessageDialog(DiagramState.editor, message);
                    }
                }
            } else { // le mode du noeud source est vide -> message
                String message = bundle.getString("mess_287") + previousName + bundle.getString("mess_286");
                javax.swing.JOptionPane.showMessageDialog(DiagramState.editor, message);
            }
        }

        // Link from a non-external divider: handled only when the divider has exactly one incoming
        // edge, taking values from the upstream node's outlet port instead of the divider's port.
        if (!createdPort.connectable && (from instanceof DividerNode) && !(from instanceof ExternalDividerNode)) { // si on ajoute
            Vector vec = ((DividerNode) from).inletPort.getEdges();
            if (vec.size() == 1) {
                NetEdge ele = (NetEdge) vec.elementAt(0);
                ValdatecPort sourcePort = (ValdatecPort) ele.getSourcePort();
                ValdatecNode previous = (ValdatecNode) sourcePort.getParent();
                ValdatecPort upstreamOutlet = previous.outletPort;
                // Because of this, the exchanger block below casts the upstream outlet, not the
                // divider's port.
                fromPort = upstreamOutlet; // la suite utilise le port de sortie du noeud amont
                String previousName = previous.name;
                createdPort.setScale(upstreamOutlet.getScale());
                // The upstream label is copied only when this port has none, so a label already
                // set is kept and then compared.
                if (createdPort.getLabel().trim().equals("")) { // si on ne connait pas le label du port
                    if (!upstreamOutlet.getLabel().trim().equals("")) { // mise a jour du label du port
                        createdPort.setLabel(upstreamOutlet.getLabel());
                    } else { // le label du noeud source a disparu
                        String message = bundle.getString("mess_285") + previousName + bundle.getString("mess_286");
                        javax.swing.JOptionPane.showMessageDialog(DiagramState.editor, message);
                    }
                }
                if (!upstreamOutlet.getLabel().trim().equals(createdPort.getLabel().trim())) { // si on a change le label du port
                    String message = bundle.getString("mess_350") + createdPort.getLabel() + bundle.getString("mess_350a") + upstreamOutlet.getLabel() + "\n" + bundle.getString("mess_350b");
                    boolean ok = NumericUtils.confirmDialog(DiagramState.editor, bundle.getString("mess_260d"),bundle.getString("mess_260e"), bundle.getString("ATTENTION"), message);
                    // On refusal the port goes back to the upstream label, and the outlet too if
                    // it carried the same label, then the fig's name text is refreshed.
                    if (!ok) { // si on decide de ne pas changer le label du port
                        if (this.outletPort.getLabel().equals(createdPort.getLabel())) {
                            this.outletPort.setLabel(upstreamOutlet.getLabel());
                        }
                        createdPort.setLabel(upstreamOutlet.getLabel()); // mise a jour label du port
                        NodeFig fig = this.presentation;
                        fig.setNameText(this.outletPort.getLabel());
                        if (fig instanceof TransferFig) { // si changement en aval d'un point de transfert -> passage specifique
                            message = bundle.getString("mess_350c") + this.name + "\n" + bundle.getString("mess_350d");
                            javax.swing.JOptionPane.showMessageDialog(DiagramState.editor, message);
                        }
                    }
                }
                if (!upstreamOutlet.getDetail().trim().equals("")) { // mise a jour du mode
                    createdPort.setDetail(upstreamOutlet.getDetail());
                    if (this.fixedOutlet == false) {
                        this.outletPort.setDetail(upstreamOutlet.getDetail());
                    } else { // outlet fixe -> message si defaut de mode

                        if (this.outletPort.getDetail().trim().equals("")) {
                            String message = bundle.getString("mess_314") + this.name + bundle.getString("mess_315");
                            javax.swing.JOptionPane.showMessageDialog(DiagramState.editor, message);
                        }
                    }
                } else { // le mode du noeud source est vide -> message
                    String message = bundle.getString("mess_287") + previousName + bundle.getString("mess_286");
                    javax.swing.JOptionPane.showMessageDialog(DiagramState.editor, message);
                }
            }
        }
        // New exchanger link: the fig is highlighted and stays so after the pointer leaves.
        if (createdPort instanceof HxPort) { // connexion d'un nouvel echangeur
            HxPort hxPort = (HxPort) createdPort;
            NodeFig fig = this.presentation;
            fig.highlightOnExit = false;
            fig.highlight();

            // With a utility on either side no name is asked for; otherwise a blank exchanger name
            // is prompted for and written to both ports, and a cancelled or empty answer leaves
            // them unnamed. fromPort must be an HxPort here.
            if ((this instanceof UtilityNode) || (from instanceof UtilityNode)) { // si il y a une utilite
                if (hxPort.name.trim().equals("")) {
                    hxPort.name = "";
                    ((HxPort) fromPort).name = "";
                }
            } else { // si l'echangeur n'est pas connecte a une utilite
                String name = hxPort.name;
                if (name.trim().equals("")) {
                    String newName;
                    synchronized (" ") {
                        newName = InputDialog.prompt(DiagramState.editor, bundle.getString("Entrez_nom_ech"), hxPort.name);
                    }
                    if (newName != null && !newName.equals("")) { // si l'utilisateur a entre un nom
                        hxPort.name = newName;
                        ((HxPort) fromPort).name = newName;
                    }
                }
            }
        }
    }

    /**
     * Every connection is accepted regardless of arguments.
     */
    public boolean canConnectTo(org.tigris.gef.graph.GraphModel graph, Object from, Object to, Object arg) {
        return true;
    } // canConnectTo

    /**
     * Opens the dialog on the fig bound in the current editor's active layer, listing the ports
     * from getPortArray, which subclasses may override.
     */
    public void postPlacement(Editor editor) { // appeler une fenetre de propriete generale
        NodeFig nFig = (NodeFig) presentationFor((LayerPerspective) Globals.curEditor().getLayerManager().getActiveLayer());
        PropertiesDialog fenetre = new PropertiesDialog(DiagramState.editor, "", nFig, this.getPortArray());
        fenetre.show();
    } // postPlacement
} // ValdatecNode
