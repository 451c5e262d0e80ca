/*
 * Builds a productive-structure graph in the current editor from the schema diagram held in
 * DiagramState. buildSchema first turns each schema node into a structure node chosen by its
 * display name. It adds a helper mixer ("j_" prefix) or divider ("b_" prefix) beside each plain
 * exchange and links marked pipes to the fuel port of their combustion transfo. It then replays
 * the schema edges, routing each one through helpers according to flags left on the nodes, and
 * opens a StructEditFrame on the result. The figs vector, filled by buildSchema and searched by
 * findFig, is the shared state; doIt recreates it, so each run starts with an empty vector.
 */
package app.struc;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Diagram;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;
import org.tigris.gef.presentation.FigNode;
import org.tigris.gef.presentation.FigText;

import app.diag.DiagramState;
import app.diag.HxEdge;
import app.diag.HxPort;
import app.diag.NodeFig;
import app.diag.ValdatecPort;
import app.valdatec.AbstractUnit;
import app.valdatec.CombustionTransfo;
import app.valdatec.NodeFrame;
import app.valdatec.Projet;
import app.valdatec.TransfoWindow;
import app.util.NumericUtils;

/**
 *
 * Transfère les informations entre l'éditeur de schémas et l'éditeur de structures.
 */

public final class TransferSchemaCmd extends Cmd {

    /**
     * Created figures in creation order; findFig scans it front to back, so with duplicate names
     * the earliest figure wins.
     */
    private Vector figs;
    private LayerPerspective layer;
    /**
     * Read once, when the command object is created; a later change to StrucState.figureScale does
     * not reach this instance.
     */
    private double scale = StrucState.figureScale;
    private Editor editor;
    private ValdatecGraphModel graphModel;

    private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

    public TransferSchemaCmd() {
        super(bundle.getString("diag_transfer"));
    }

//********************************************************************

    public final void doIt() {
        int i;

        // Runs the whole transfer with a wait cursor. The cursor is reset at the end, or when
        // buildSchema throws an exception.
        editor = Globals.curEditor();
        // The current editor's graph model must be a ValdatecGraphModel, or the cast fails before
        // the cursor changes.
        graphModel = (ValdatecGraphModel) editor.getGraphModel();
        StrucState.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Projet ptr = StrucState.projet;
        ptr = StrucState.projet;
        // Every created figure is positioned in this layer through putInPosition.
        layer = StrucState.perspective;

        figs = new Vector();

        Vector nodes = ((DefaultGraphModel) DiagramState.graphPanel).getNodes();
        Vector edges = ((DefaultGraphModel) DiagramState.graphPanel).getEdges();

        try {
            buildSchema();
        } catch (RuntimeException e) {
            StrucState.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            throw e;
        }

        FigValdatec f;
        // Each figure is laid out again with the opposite of its flipped flag, then moved by (1,
        // 1) and back to force a redraw; the second loop repeats the same steps.
        for (i = 0; i < figs.size(); i++) {
            f = (FigValdatec) figs.elementAt(i);
            f.relayout(!f.flipped);
            ((FigNode) f).translate(1, 1);
            ((FigNode) f).translate(-1, -1);
        }
        for (i = 0; i < figs.size(); i++) {
            f = (FigValdatec) figs.elementAt(i);
            f.relayout(!f.flipped);
            ((FigNode) f).translate(1, 1);
            ((FigNode) f).translate(-1, -1);
            f.getOwner();

        }

        StrucState.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

//********************************************************************

    private void buildSchema() {
        int k;

        Vector nodes = ((DefaultGraphModel) DiagramState.graphPanel).getNodes();
        Vector edges = ((DefaultGraphModel) DiagramState.graphPanel).getEdges();

        // The structure takes its pathM value from the schema's version.
        StrucState.pathM = DiagramState.version;
        // With scale 1.0 the factor is 1.7, so a schema width of 800 becomes 1360 and a node at
        // (100, 50) is placed at (170, 85).
        double factor = 1.7 * scale;
        // le produit est tronqué en entier après la multiplication
        StrucState.drawingSize.width = (int) (factor * DiagramState.drawingSize.width);
        StrucState.drawingSize.height = (int) (factor * DiagramState.drawingSize.height);
        // Reset on every transfer; one ComponentDialog page is added for each created node.
        StrucState.pages = new Vector();

        // Collects the nodes marked as tracer, which the joint loop later wires to a fuel port.
        Vector joints = new Vector();

        NodeFig fNode;
        for (int i = 0; i < nodes.size(); i++) {
            app.diag.ValdatecNode nn = (app.diag.ValdatecNode) nodes.elementAt(i);
            // The schema figure is looked up in the active layer of the schema panel, not in this
            // editor.
            fNode = (NodeFig) ((NetNode) nn).presentationFor((LayerPerspective) DiagramState.panel.getLayerManager().getActiveLayer());
            Point p = fNode.getLocation();
            int x = (int)(p.x * factor);
            int y = (int)(p.y * factor);
            // The structure name is the label text, or the node name when there is no label. Tabs
            // and newlines become spaces, so "Pump\n1" becomes "Pump 1".
            String s = fNode.getLabelText();
            if (s == null) {
                s = nn.getName();
            }

            TransfoWindow pipe;
            ComponentDialog tube;
            ValdatecNode comp;
            FigValdatec tnf = null;
            boolean tracer = false;

            if ((s.indexOf("\n") != -1) | (s.indexOf("\t") != -1)) {
                s = s.replace('\t', ' ');
                s = s.replace('\n', ' ');
            }

            // An empty name falls back to the schema serial number, so every node still gets a
            // name that findFig can match.
            if (s.equals("")) {
                s = NumericUtils.intToString(nn.getSerial());
            }

            // Divider and Separator both map to Divider. Balance and Utility map to "" and are
            // skipped entirely, and every other name, including Exchange, Expansion, Throttle and
            // External, becomes an Exchange.
            String nom = nn.getDisplayName();
            String type = "";
            if (nom.equals("Divider")) {
                type = "Divider";
            } else if (nom.equals("Separator")) {
                type = "Divider";
            } else if (nom.equals("Mixer")) {
                type = "Mixer";
            } else if (nom.equals("Balance")) {
                type = "";
            } else if (nom.equals("Utility")) {
                type = "";
            } else if (nom.equals("ProcessPoint")) {
                type = "ProcessPoint";
            } else if (nom.equals("Text")) {
                type = "Text";
            } else {
                type = "Exchange";
            }

            boolean inlet = false;
            boolean outlet = false;

            if (!type.equals("")) {
                // The label offset is -30, or 80 when flipped. The power cases below put it on the
                // other side scaled by scale: with scale 1.5 that is 120 unflipped or -45 flipped.
                int offset = -30;
                boolean puiss = false;
                if (fNode.flipped) {
                    offset = 80;
                }

                if (nom.equals("Exchange") || nom.equals("ProcessPoint")) {
                    // The pipe is expected to exist in the project, because its downstream transfo
                    // is read straight away.
                    pipe = StrucState.projet.findPipeByName(s);
                    TransfoWindow alt = pipe.getDownstream();
                    if (nn.hasInlet) {
                        inlet = true;
                    }
                    if (nn.hasOutlet) {
                        outlet = true;
                    }

                    // Tracer means the downstream transfo is a CombustionTransfo whose linked
                    // transfo is this same pipe.
                    if (alt instanceof CombustionTransfo) {
                        CombustionTransfo c = (CombustionTransfo) alt;
                        TransfoWindow pi = c.getLinkedTransfo();
                        if (pi == pipe) {
                            tracer = true;
                        }
                    }

                    // A negative net power marks the node as puiss, which later picks a divider
                    // helper instead of a mixer.
                    if (pipe.netPower() < 0.) {
                        puiss = true;
                        if (!fNode.flipped) {
                            offset = (int)((double) 80 * scale);
                        } else {
                            offset = (int)((double) -30 * scale);
                        }
                    }
                }

                // Expansion and Throttle nodes are always treated as puiss.
                if (nom.equals("Expansion") || nom.equals("Throttle")) {
                    puiss = true;
                    if (!fNode.flipped) {
                        offset = (int)((double) 80 * scale);
                    } else {
                        offset = (int)((double) -30 * scale);
                    }
                }

                // The name is looked up both as a pipe and as a valve. If either one's first label
                // is "reductor", puiss is set, and the flag carries over from the first lookup to
                // the second.
                if (nom.equals("External") || nom.equals("ExtDivider") || nom.equals("ExtMixer")) {
                    AbstractUnit value = StrucState.projet.findPipeByName(s);
                    if (value != null) {
                        String strel = value.getLabels()[0];
                        if (strel.equals("reductor")) {
                            puiss = true;
                        }
                        if (puiss) {
                            if (!fNode.flipped) {
                                offset = (int)((double) 80 * scale);
                            } else {
                                offset = (int)((double) -30 * scale);
                            }
                        }
                    }
                    value = StrucState.projet.findValveByName(s);
                    if (value != null) {
                        String strel = value.getLabels()[0];
                        if (strel.equals("reductor")) {
                            puiss = true;
                        }
                        if (puiss) {
                            if (!fNode.flipped) {
                                offset = (int)((double) 80 * scale);
                            } else {
                                offset = (int)((double) -30 * scale);
                            }
                        }
                    }
                }

                // Every structure node is 100x100, placed at the scaled schema position shifted
                // horizontally by the offset.
                Rectangle rect = new Rectangle(x + offset, y, 100, 100);
                comp = StrucState.createNode(s, type, rect);

                if (comp != null) {

                    // Carries the schema serial over, so the name fallback used for edges gives
                    // the same names as this node pass.
                    comp.setSerial(nn.getSerial());

                    comp.initialize(null);
                    // The figure comes from this editor's active layer; it takes the name and the
                    // schema's flipped state.
                    tnf = (FigValdatec) ((NetNode) comp).presentationFor((LayerPerspective) editor.getLayerManager().getActiveLayer());
                    tnf.nameText.setText(s);
                    tnf.relayout(fNode.flipped);
                    tube = new ComponentDialog(s, comp);
                    StrucState.pages.addElement(tube);

                    // The node is added to the model, recorded in figs for findFig, and placed in
                    // the layer, in that order.
                    graphModel.addNode(comp);
                    figs.addElement(comp.presentation);
                    layer.putInPosition(comp.presentation);

                    // The outlet port label, when one is set, is copied onto the figure's outlet
                    // text.
                    String out = comp.portByName("outlet").getLabel();
                    if (out != null) {
                        ((FigText) ((FigValdatec) ((NetNode) comp).makePresentation(layer)).outletText).setText(out);
                    }

                    // dirty records tracer on the node, and the edge cascade checks it first.
                    comp.dirty = tracer;
                    if (tracer) {
                        joints.addElement(comp);
                    }
                    // selected on the figure records puiss; edge routing reads it to choose the
                    // "b_" divider over the "j_" mixer helper.
                    tnf.selected = puiss;
                    tnf.dirty = true;
                }

                // Plain exchanges and process points that are not tracers are hidden behind a
                // helper. With no inlet and no outlet, a puiss node gets a divider 120 below that
                // feeds its inlet; any other such node gets a mixer 90 below that is fed from its
                // outlet. For s = "HX1" and offset -30, the mixer "j_HX1" sits at (x + 30, y +
                // 90), on the opposite side from the label.
                if (!type.equals("Text") && !type.equals("Mixer") && !type.equals("Divider") && !tracer) {

                    comp.hidden = true;
                    if (!inlet && !outlet) {
                        if (!puiss) {
                            rect = new Rectangle(x - offset, y + 90, 100, 100);
                            ValdatecNode mix = StrucState.createNode("j_" + s, "Mixer", rect);
                            mix.initialize(null);
                            tnf = (FigValdatec) ((NetNode) mix).presentationFor((LayerPerspective) editor.getLayerManager().getActiveLayer());
                            tnf.nameText.setText("j_" + s);
                            tnf.relayout(fNode.flipped);
                            graphModel.addNode(mix);
                            figs.addElement(mix.presentation);
                            layer.putInPosition(mix.presentation);

                            graphModel.connect(comp.portByName("outlet"), mix.portByName("inlet"));
                        } else {
                            rect = new Rectangle(x - offset, y + 120, 100, 100);
                            ValdatecNode div = StrucState.createNode("b_" + s, "Divider", rect);
                            div.initialize(null);
                            tnf = (FigValdatec) ((NetNode) div).presentationFor((LayerPerspective) editor.getLayerManager().getActiveLayer());
                            tnf.nameText.setText("b_" + s);
                            tnf.relayout(fNode.flipped);
                            graphModel.addNode(div);
                            figs.addElement(div.presentation);
                            layer.putInPosition(div.presentation);

                            graphModel.connect(div.portByName("outlet"), comp.portByName("inlet"));

                        }
                    }

                    // fixed and locked record the schema inlet and outlet flags, which decide the
                    // first two routing rules for edges.
                    comp.fixed = inlet;
                    comp.locked = outlet;
                } else {
                    // Text, Mixer, Divider and tracer nodes copy the colour, size and font family
                    // of the schema label.
                    tnf.nameText.setTextColor(((FigText)fNode.label).getTextColor());
                    ((FigText)tnf.nameText).setFontSize(((FigText)fNode.label).getFontSize());
                    ((FigText)tnf.nameText).setFontFamily(((FigText)fNode.label).getFontFamily());
                }

            }
        }

        // Relie chaque conduite marquée à l'entrée "fuel" de la transfo associée
        for (k = 0; k < joints.size(); k++) {
            ValdatecNode jo = (ValdatecNode) joints.elementAt(k);
            TransfoWindow pipe = StrucState.projet.findPipeByName(jo.getName());
            // The downstream transfo is found by name among the figures already created, so its
            // node must have been produced by the node pass.
            ValdatecNode other = (ValdatecNode) ((Fig) findFig(pipe.getDownstream().getName())).getOwner();
            graphModel.connect(jo.portByName("outlet"), other.portByName("fuel"));
            // fixed is set after the link, but the edge cascade tests dirty first, so for a tracer
            // source edges do not route through the fixed rule.
            jo.fixed = true;
        }

        // Reporte les liaisons du schéma sur la structure productive
        for (int i = 0; i < edges.size(); i++) {
            // Names are rebuilt with the same rules as the node pass, so findFig finds the
            // matching structure figures.
            NetEdge edge = (NetEdge) edges.elementAt(i);
            ValdatecPort sourcePort = (ValdatecPort) edge.getSourcePort();
            ValdatecPort destPort = (ValdatecPort) edge.getDestPort();

            app.diag.ValdatecNode sourceNode = (app.diag.ValdatecNode) sourcePort.getParent();
            app.diag.ValdatecNode destNode = (app.diag.ValdatecNode) destPort.getParent();

            NodeFig sourceFig = (NodeFig) ((NetNode) sourceNode).presentationFor((LayerPerspective) DiagramState.panel.getLayerManager().getActiveLayer());
            NodeFig destFig = (NodeFig) ((NetNode) destNode).presentationFor((LayerPerspective) DiagramState.panel.getLayerManager().getActiveLayer());

            String sourceName = sourceFig.getLabelText();
            if (sourceName == null) {
                sourceName = sourceNode.getName();
            }
            sourceName = sourceName.replace('\t', ' ').replace('\n', ' ');
            if (sourceName.equals("")) {
                sourceName = NumericUtils.intToString(sourceNode.getSerial());
            }
            String destName = destFig.getLabelText();
            if (destName == null) {
                destName = destNode.getName();
            }
            destName = destName.replace('\t', ' ').replace('\n', ' ');
            if (destName.equals("")) {
                destName = NumericUtils.intToString(destNode.getSerial());
            }

            FigValdatec f;
            FigValdatec noFrom = null;
            FigValdatec noTo = null;
            f = findFig(sourceName);
            if (f != null) {
                noFrom = f;
            }
            f = findFig(destName);
            if (f != null) {
                noTo = f;
            }

            // When both ends exist, the routing cascade below runs. When only one end exists and
            // the edge is an HxEdge, that node is switched to external source; an edge with no
            // found end is dropped.
            if (noFrom != null && noTo != null) {

                ValdatecNode from = (ValdatecNode) ((Fig) noFrom).getOwner();
                ValdatecNode to = (ValdatecNode) ((Fig) noTo).getOwner();

                if (edge instanceof HxEdge) {
                    TransfoWindow e1;
                    TransfoWindow e2;

                    HxEdge ap = (HxEdge) edge;
                    // The ends come from the edge figure. The exchange name is the source heat
                    // port name when it is non-empty, otherwise the destination's, and both panels
                    // are marked as internal exchange with that name.
                    FigEdge fe = (FigEdge) ap.getPresentation();
                    NodeFig edgeSourceFig = (NodeFig) fe.getSourceFigNode();
                    NodeFig edgeDestFig = (NodeFig) fe.getDestFigNode();
                    sourceNode = (app.diag.ValdatecNode) edgeSourceFig.getOwner();
                    destNode = (app.diag.ValdatecNode) edgeDestFig.getOwner();

                    String name = "";
                    HxPort sourceHxPort = ((HxPort) sourceNode.hxPort);
                    if (sourceHxPort.getName() != null && (!sourceHxPort.getName().equals(""))) {
                        name = sourceHxPort.getName();
                    } else {
                        HxPort destHxPort = ((HxPort) destNode.hxPort);
                        if (destHxPort.getName() != null) {
                            name = destHxPort.getName();
                        }
                    }

                    from.panel.internalExchangeBox.setSelected(true);
                    to.panel.internalExchangeBox.setSelected(true);
                    from.panel.status = name;
                    to.panel.status = name;
                    from.panel.externalSourceBox.setSelected(false);
                    to.panel.externalSourceBox.setSelected(false);

                    // The direction follows the pipe powers. With e1 = -50 and e2 = 30 the link
                    // runs from outlet to inlet; with e1 = -50 and e2 = -10 it runs the other way.
                    if (sourceNode.isConnectable() && destNode.isConnectable()) {
                        e1 = StrucState.projet.findPipeByName(edgeSourceFig.getLabelText());
                        e2 = StrucState.projet.findPipeByName(edgeDestFig.getLabelText());
                        if (e1 != null && e2 != null) {
                            if (e1.power < 0 && e2.power > 0) {
                                graphModel.connect(from.portByName("outlet"), to.portByName("inlet"));
                            } else {
                                graphModel.connect(to.portByName("outlet"), from.portByName("inlet"));
                            }
                        }
                    } else if (sourceNode.isConnectable()) {
                        e1 = StrucState.projet.findPipeByName(edgeSourceFig.getLabelText());
                        NodeFrame v = StrucState.projet.findValveByName(edgeDestFig.getLabelText());

                        if (e1 != null && v != null) {
                            if (e1.power < 0) {
                                graphModel.connect(from.portByName("outlet"), to.portByName("inlet"));
                            } else {
                                graphModel.connect(to.portByName("outlet"), from.portByName("inlet"));
                            }
                        }
                    } else {
                        // Here the destination is the pipe, and a positive power on it sends the
                        // flow from source to destination.
                        e1 = StrucState.projet.findPipeByName(edgeDestFig.getLabelText());
                        NodeFrame v;
                        v = StrucState.projet.findValveByName(edgeSourceFig.getLabelText());
                        if (v != null && e1 != null) {
                            if (e1.power > 0) {
                                graphModel.connect(from.portByName("outlet"), to.portByName("inlet"));
                            } else {
                                graphModel.connect(to.portByName("outlet"), from.portByName("inlet"));
                            }
                        }
                    }
                }

                // The rules run in order and the first match sets det. A tracer source adds
                // nothing, since its fuel link is already made. Otherwise a fixed source feeds the
                // destination's helper, a locked destination takes from the source's helper, and a
                // visible source links directly or into a hidden destination's helper. A hidden
                // source feeds a visible destination from its helper, and two hidden ends link
                // helper to helper. Each helper lookup falls back to the node itself when no
                // helper was created.
                boolean det = false;
                if (from.dirty) {
                    det = true;
                }
                if (from.fixed && !det) {
                    if (noTo.selected) {
                        noTo = findFig("b_" + destName);
                    } else {
                        noTo = findFig("j_" + destName);
                    }
                    if (noTo == null) {
                        noTo = findFig(destName);
                    }
                    to = (ValdatecNode) noTo.getOwner();
                    graphModel.connect(from.portByName("outlet"), to.portByName("inlet"));
                    det = true;
                }
                if (!det && to.locked) {
                    if (noFrom.selected) {
                        noFrom = findFig("b_" + sourceName);
                    } else {
                        noFrom = findFig("j_" + sourceName);
                    }
                    if (noFrom == null) {
                        noFrom = findFig(sourceName);
                    }
                    from = (ValdatecNode) noFrom.getOwner();
                    graphModel.connect(from.portByName("outlet"), to.portByName("inlet"));
                    det = true;
                }
                if (!det && !from.hidden) {
                    if (!to.hidden) {
                        graphModel.connect(from.portByName("outlet"), to.portByName("inlet"));
                    } else {
                        if (noTo.selected) {
                            noTo = findFig("b_" + destName);
                        } else {
                            noTo = findFig("j_" + destName);
                        }
                        if (noTo == null) {
                            noTo = findFig(destName);
                        }
                        to = (ValdatecNode) noTo.getOwner();
                        graphModel.connect(from.portByName("outlet"), to.portByName("inlet"));
                    }
                    det = true;
                }
                if (!det && !to.hidden && from.hidden) {
                    if (noFrom.selected) {
                        noFrom = findFig("b_" + sourceName);
                    } else {
                        noFrom = findFig("j_" + sourceName);
                    }
                    if (noFrom == null) {
                        noFrom = findFig(sourceName);
                    }
                    from = (ValdatecNode) noFrom.getOwner();
                    graphModel.connect(from.portByName("outlet"), to.portByName("inlet"));
                    det = true;
                }
                if (!det && noFrom != null && noTo != null) {
                    if (noFrom.selected) {
                        noFrom = findFig("b_" + sourceName);
                    } else {
                        noFrom = findFig("j_" + sourceName);
                    }
                    if (noTo.selected) {
                        noTo = findFig("b_" + destName);
                    } else {
                        noTo = findFig("j_" + destName);
                    }
                    if (noFrom == null) {
                        noFrom = findFig(sourceName);
                    }
                    from = (ValdatecNode) noFrom.getOwner();
                    if (noTo == null) {
                        noTo = findFig(destName);
                    }
                    to = (ValdatecNode) noTo.getOwner();
                    graphModel.connect(from.portByName("outlet"), to.portByName("inlet"));
                }
            } else if (noFrom != null) {
                if (edge instanceof HxEdge) {
                    ValdatecNode no = (ValdatecNode) noFrom.getOwner();
                    no.panel.internalExchangeBox.setSelected(false);
                    no.panel.externalSourceBox.setSelected(true);
                }
            } else if (noTo != null) {
                if (edge instanceof HxEdge) {
                    ValdatecNode no = (ValdatecNode) noTo.getOwner();
                    no.panel.internalExchangeBox.setSelected(false);
                    no.panel.externalSourceBox.setSelected(true);
                }
            }
        }

        // The new diagram shares this command's graph model and layer, so it shows exactly the
        // nodes built above.
        Diagram diagram = new Diagram("bidon", graphModel, layer);
        DiagramEditor ed = new DiagramEditor(diagram);

        Globals.showStatus("Transferring");
        editor.findFrame();
        StructEditFrame newFrame = new StructEditFrame("Diagramme transféré de l'éditeur de schémas", ed);

        newFrame.setToolBar(new ValdatecPalette());

        newFrame.setBounds(10, 10, 750, 550);

        // A Dimension passed as the "dimension" argument overrides the default 750x550 size.
        Object ob = getArg("dimension");
        if (ob instanceof Dimension) {
            newFrame.setSize((Dimension)ob);
        }

        // enableSave runs before saveItem is disabled, so the plain save item ends up disabled;
        // all created figures are selected.
        StrucState.dirty = true;
        StrucState.mainFrame.enableSave();
        editor.getSelectionManager().select(figs);
        StrucState.loading = false;

        StrucState.mainFrame.setTitle(bundle.getString("transf_prod_struct"));
        StrucState.mainFrame.saveItem.setEnabled(false);

        Globals.showStatus("Productive structure transferred");
    }

//********************************************************************

    private FigValdatec findFig(final String name) {
        // A linear search by exact name that returns null when no figure matches.
        FigValdatec fig = null;
        for (int j = 0; j < figs.size(); j++) {
            fig = (FigValdatec) figs.elementAt(j);
            if (fig.getName().equals(name)) {
                return fig;
            }
        }
        return null;
    }

//********************************************************************

    public final void undoIt() {
        // Only prints a message; the transferred structure stays as it is.
        System.out.println("Undo does not make sense for CmdTransferSchema");
    }

}
