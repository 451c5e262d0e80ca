/*
 * Draws and manages an edge between two diagram node figures as a thick blue band with a text
 * label at its midpoint. The label shows the attached port's name and, when the diagram is locked,
 * a power line. computeRoute reads both end figures and their owners' HxPort to build the label,
 * and paint fills a band around the underlying FigLine. delete unhighlights both ends, clears
 * their port names and removes the owning HxEdge from the shared graph model. A double press calls
 * openDialog, which finds or builds a ThermoCoupler or HeatEx window in DiagramState.project,
 * keyed by the port name.
 */
package app.diag;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.tigris.gef.base.PathConvPercentPlusConst;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdgeLine;
import org.tigris.gef.presentation.FigLine;
import org.tigris.gef.presentation.FigText;

import app.valdatec.ComponentDialog;
import app.valdatec.HeatEx;
import app.valdatec.HeatExchanger;
import app.valdatec.NodeFrame;
import app.valdatec.ProjetDemo;
import app.valdatec.ThermoCouplerProvider;
import app.valdatec.ThermoCoupler;
import app.valdatec.TransfoWindow;
import app.util.NumericUtils;
import app.util.ThermocouplerException;

/**
 * Exchanger lines with label attached, double-click support and a thick filled outline
 **/
public final class EdgeFig extends FigEdgeLine implements MouseListener {
    /**
     * Loaded once for all edges with NumericUtils' base name and locale; it supplies the tooltip
     * text and the exchanger-construction error message.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
    /**
     * computeRoute anchors this label at half the path length; the bounds given here are only its
     * starting size.
     */
    private FigText label = new FigText(10,30,90,20);

    /**
     * Styles the label as plain black 12-point left-justified text with no fill and no border;
     * computeRoute drops it to 10 point when the diagram is locked.
     */
    public EdgeFig() {
        label.setTextColor(Color.black);
        label.setTextFilled(false);
        label.setFilled(false);
        label.setLineWidth(0);
        label.setEditable(true);
        label.setJustification(FigText.JUSTIFY_LEFT);
        label.setFontSize(12);
    }

    /**
     * Supplies the underlying line whose end points paint reads; its width of 5 is set again in
     * computeRoute.
     */
    protected final Fig makeEdgeFig() {
        Fig line = new FigLine(0,0,0,0,Color.blue);
        line.setLineWidth(5);
        return line;
    }

    /**
     * Replaces the default line drawing with a filled band around the line's end points, then
     * draws the label and the other path items.
     */
    public final void paint(Graphics g) {
        FigLine fl = (FigLine)getFig();

        int x1=fl.getX1();
        int y1=fl.getY1();
        int x2=fl.getX2();
        int y2=fl.getY2();

        double dx=x2-x1, dy=y2-y1;
        double l;

        // The band is skipped for a zero-length line, which would divide by zero, but path items
        // are still painted.
        if ((l=Math.sqrt(dx*dx+dy*dy))!=0) {
            g.setColor(Color.blue);
            int h=3;
            // p and q are the band's half-thickness projected on y and x, perpendicular to the
            // line, truncated to int. For a horizontal line from (0,0) to (10,0): l=10, p=0,
            // q=(int)1.5=1, giving corners (0,1),(0,-1),(10,-1),(10,1), a band 2 pixels tall.
            int p=(int)(h*dy/l/2), q=(int)(h*dx/l/2);

            Polygon poly=new Polygon();
            poly.addPoint(x1-p, y1+q);
            poly.addPoint(x1+p, y1-q);
            poly.addPoint(x2+p, y2-q);
            poly.addPoint(x2-p, y2+q);
            // Repeating the first corner closes the outline explicitly for drawPolygon.
            poly.addPoint(x1-p, y1+q);
            g.fillPolygon(poly);
            g.drawPolygon(poly);
        }
        paintPathItems(g);
    }

    /**
     * Rebuilds the label from the current end figures each time the route is recomputed, then lets
     * the superclass lay out the route. Both ends must be NodeFig instances owned by a
     * ValdatecNode whose hxPort is an HxPort, or the casts fail.
     */
    public final void computeRoute() {
        boolean isSourceNode = false;
        boolean isDestNode =false;

        // get figNodes
        NodeFig sourceFig = (NodeFig)getSourceFigNode();
        // Despite their names, isSourceNode records that either end is Drawable and isDestNode
        // that either end is an ExchangeFig, on whichever side it sits.
        if (sourceFig instanceof Drawable)
            isSourceNode=true;
        if (sourceFig instanceof ExchangeFig)
            isDestNode=true;
        // Turning off highlightOnExit keeps both ends highlighted while connected; delete turns it
        // back on and unhighlights them.
        sourceFig.highlightOnExit=false;
        sourceFig.highlight();

        // get nodes under figNodes
        ValdatecNode fluid =(ValdatecNode) sourceFig.getOwner();

        NodeFig destFig=(NodeFig)getDestFigNode();
        if (destFig instanceof Drawable)
            isSourceNode=true;
        if (destFig instanceof ExchangeFig)
            isDestNode=true;

        // select nodes
        if ((isDestNode) &&(isSourceNode)) {
            if (sourceFig instanceof ExchangeFig)
                fluid = (ValdatecNode) sourceFig.getOwner();
            else
                fluid = (ValdatecNode) destFig.getOwner();
        }
        destFig.highlightOnExit=false;
        destFig.highlight();

        String name="";

        // set fluid name
        HxPort pt=(HxPort)fluid.hxPort;
        // A null port name leaves the label empty.
        if (pt.name!=null)
            name=pt.name;

        getFig().setLineWidth(5);
        label.setText(name);
        // Defaults to a bare newline, so a locked label always gets a second line even when no
        // matching pipe is found.
        String u="\n";

        if (DiagramState.locked) {
            if (DiagramState.project!=null) {
                ProjetDemo dsg=DiagramState.project;	// set lines label
                TransfoWindow comp;

                // Pipes are looked up by each end figure's label text. If the source owner is not
                // connectable, fluid switches to the destination owner. Either way the destination
                // is then checked, and a pipe found there overwrites the source's power line,
                // built as "m ΔH = " plus the power formatted to displayAccuracy significant
                // digits and the current unit label.
                if (fluid.isConnectable()) {
                    if ((comp=dsg.findPipeByName(sourceFig.getLabelText()))!=null) {
                        u="\nm \u0394H = "+
                        NumericUtils.formatSignificant(comp.power,NumericUtils.displayAccuracy,NumericUtils.defaultLocale,true)+
                        NumericUtils.powerUnitLabels[NumericUtils.unitIndex];
                    }
                } else
                    fluid = (ValdatecNode) destFig.getOwner();

                if (fluid.isConnectable())
                    if ((comp=dsg.findPipeByName(destFig.getLabelText()))!=null) {
                        u="\nm \u0394H = "+
                        NumericUtils.formatSignificant(comp.power,NumericUtils.displayAccuracy,NumericUtils.defaultLocale,true)+
                        NumericUtils.powerUnitLabels[NumericUtils.unitIndex];
                    }
            }

            name+=u;
            label.setText(name);
            label.setFontSize(10);
        }

        // Anchors the label at 50 percent of the path length with no offset before the superclass
        // recomputes the route.
        addPathItem(label, new PathConvPercentPlusConst(this, 50, 0, 0));
        super.computeRoute();
    }

    /**
     * Undoes what computeRoute did to each end still attached: highlight again ends on exit,
     * ExchangeFig indicators return to blue and the ports' names are emptied, which also empties
     * any later label built from them.
     */
    public final void delete() {
        NodeFig fig = (NodeFig)getSourceFigNode();
        ValdatecNode node;

        if (fig!=null) {
            fig.highlightOnExit=true;
            fig.unhighlight();

            if (fig instanceof ExchangeFig)
                fig.indicator.setLineColor(Color.blue);

            node =(ValdatecNode) fig.getOwner();
            if (node!=null) {
                HxPort pt;
                pt=(HxPort) node.hxPort;
                if (pt!=null)
                    pt.name="";
            }
        }

        fig = (NodeFig)getDestFigNode();
        if (fig!=null) {
            fig.highlightOnExit=true;
            fig.unhighlight();
            if (fig instanceof ExchangeFig)
                fig.indicator.setLineColor(Color.blue);
            node =(ValdatecNode) fig.getOwner();

            if (node!=null) {
                HxPort pt=(HxPort) node.hxPort;
                if (pt!=null)
                    pt.name="";
            }
        }

        // The owning edge is read before the figure is deleted and then removed from
        // DiagramState.graphPanel, which must be a DefaultGraphModel.
        HxEdge edge=(HxEdge)getOwner();

        super.delete();

        if (edge!=null)
            ((DefaultGraphModel) DiagramState.graphPanel).removeEdge(edge); // deletes edge from lists
    }

    public final String getTipString(MouseEvent me) {
        return bundle.getString("Echangeur");
    }

    public final void mouseEntered(MouseEvent e) {}
    public final void mouseExited(MouseEvent e) {}

    public final void mousePressed(MouseEvent me) {
        me.getSource();
        // Only a second or later press in a click sequence opens the dialog, and it asks for the
        // window to be shown.
        if (me.getClickCount() >= 2) {
            openDialog(true);
        }
    }

    public final void mouseReleased(MouseEvent e) {}
    public final void mouseClicked(MouseEvent e) {}

    // open window
    public final void openDialog(boolean show) {
        // These flags record whether either end's parent node is a UtilityNode, a NodeProvider or
        // an ExchNode, and they choose between a thermocoupler window, an exchanger window or
        // nothing. An edge touching a UtilityNode and no NodeProvider opens nothing.
        boolean utilite=false;
        boolean temoin=false;
        boolean echangeur=false; 

        ProjetDemo dsg=DiagramState.project;

        NodeFig fig=(NodeFig)getSourceFigNode();
        ValdatecNode nd = (ValdatecNode) fig.getOwner();
        HxPort sourcePort=(HxPort) nd.hxPort;
        ValdatecNode sourceNode = (ValdatecNode) sourcePort.getParentNode();
        if (sourceNode instanceof UtilityNode)
            utilite=true;
        if (sourceNode instanceof NodeProvider)
            temoin=true;
        if (sourceNode instanceof  ExchNode)
            echangeur=true;

        fig = (NodeFig)getDestFigNode();
        nd = (ValdatecNode) fig.getOwner();

        HxPort destPort=(HxPort) nd.hxPort;
        ValdatecNode destNode = (ValdatecNode) destPort.getParentNode();
        if (destNode instanceof UtilityNode)
            utilite=true;

        if (destNode instanceof NodeProvider)
            temoin=true;

        if (destNode instanceof  ExchNode)
            echangeur=true;

        HxPort pt=sourcePort;
        String name=pt.name;

        // For an exchanger-to-provider edge, the window is keyed by the exchanger side's port
        // name, so the destination port is used when the destination is the ExchNode.
        if (echangeur && temoin) {
            if (destNode instanceof ExchNode) {
                pt=destPort;
                name=pt.name;
            }
        }
        if (temoin && echangeur) {// construit une fenetre temoin
            ThermoCoupler th;

            // An existing window with this name is reused and shown only when show is true; a new
            // one is always made visible.
            if ((th=(ThermoCoupler)dsg.findSourceByName(name)) == null) {
                try {
                    // The last ThermoCoupler argument is true only when neither node is a
                    // ConnectableNode.
                    if ((!(destNode instanceof ConnectableNode))
                            &&(!(sourceNode instanceof ConnectableNode))) {
                        TransfoWindow t;
                        // A ThermoCouplerProvider on the source side swaps the order of the two node
                        // names.
                        if ((t=dsg.findPipeByName(sourceNode.getName())) instanceof ThermoCouplerProvider)
                            th=new ThermoCoupler(name,dsg,destNode.getName(),sourceNode.getName(),true);
                        else
                            th=new ThermoCoupler(name,dsg,sourceNode.getName(),destNode.getName(),true);
                    } else {
                        NodeFrame n;
                        if ((n=dsg.findValveByName(sourceNode.getName())) != null &&(n instanceof ThermoCouplerProvider))
                            th=new ThermoCoupler(name,dsg,destNode.getName(),sourceNode.getName(),false);
                        else
                            th=new ThermoCoupler(name,dsg,sourceNode.getName(),destNode.getName(),false);
                    }
                } catch (ThermocouplerException ex) {
                    // A construction failure is reported in a dialog over the editor, and the
                    // method returns without showing a window.
                    String msg;
                    msg="The thermocoupler cannot be constructed: "+ex.toString();
                    JOptionPane.showMessageDialog(DiagramState.editor, msg);
                    return;
                }
                th.setVisible(true);
            } else if (show)
                th.setVisible(show);
        } else if ((!utilite) &&(!temoin)) {// construit une fenetre echangeur
            HeatExchanger he;

            // The lookup result is cast to HeatEx, so a window found under this name must be an
            // exchanger. For an existing one, indicators are recoloured from the pipes' power
            // signs. A negative source with a positive destination marks the source red, the
            // reverse marks the destination red, and a zero or same-sign pair leaves the colours
            // unchanged.
            if ((he=(HeatEx)dsg.findSourceByName(name)) != null) {
                if (show)
                    he.setVisible(show);
                TransfoWindow sourcePipe=(ComponentDialog)dsg.findPipeByName(sourceNode.getName());
                TransfoWindow destPipe=(ComponentDialog)dsg.findPipeByName(destNode.getName());

                if ((sourcePipe.power<0) &&(destPipe.power>0)) {
                    sourceNode.presentation.indicator.setLineColor(Color.red);
                    destNode.presentation.indicator.setLineColor(Color.blue);
                } else if ((sourcePipe.power>0) &&(destPipe.power<0) ) {
                    destNode.presentation.indicator.setLineColor(Color.red);
                    sourceNode.presentation.indicator.setLineColor(Color.blue);
                }
            } else {
                TransfoWindow sourcePipe=(ComponentDialog)dsg.findPipeByName(sourceNode.getName());
                TransfoWindow destPipe=(ComponentDialog)dsg.findPipeByName(destNode.getName());
                // Both pipes are recalculated first so the powers and the inlet and outlet
                // temperatures compared below are current.
                sourcePipe.Calculate();
                // Example: source power -5, destination power 3, source inlet 80 and destination
                // inlet 20 match the first group. With both powers 0, source temperatures 90 in
                // and 70 out and destination 20 in and 40 out, the first two groups fail on their
                // strict power tests but the third holds, so the source is the hot side.
                destPipe.Calculate();

                // && binds tighter than ||, so this holds if any of three groups holds; each
                // requires sourcePipe to enter hotter than destPipe and sourcePipe power not to be
                // positive.
                if (sourcePipe.power<0 &&(destPipe.power>=0)
                        &&(((ComponentDialog)sourcePipe).inlet.temperature>destPipe.inlet.temperature)
                        ||((sourcePipe.power<=0) &&(destPipe.power>0)
                        &&(((ComponentDialog)sourcePipe).inlet.temperature>destPipe.inlet.temperature))
                        ||(((ComponentDialog)sourcePipe).inlet.temperature>destPipe.inlet.temperature)
                        &&(((ComponentDialog)sourcePipe).inlet.temperature>destPipe.outlet.temperature)
                        &&(((ComponentDialog)sourcePipe).outlet.temperature>destPipe.outlet.temperature)
                        &&(((ComponentDialog)sourcePipe).outlet.temperature>destPipe.inlet.temperature)
                        &&(sourcePipe.power<=0) &&(destPipe.power>=0)) {
                    // sourcePipe is treated as the hot side, so sourceNode is passed first and its
                    // indicator turns red.
                    he=new HeatEx(name,dsg,sourceNode.getName(),destNode.getName());
                    // Only this branch refreshes all fields of the new window before it is saved
                    // below.
                    he.updateAllFields();
                    sourceNode.presentation.indicator.setLineColor(Color.red); // positionne l'indicateur
                    destNode.presentation.indicator.setLineColor(Color.blue);
                } else if ((sourcePipe.power>=0) &&(destPipe.power<0)
                        &&(((ComponentDialog)sourcePipe).inlet.temperature<destPipe.inlet.temperature)
                        ||((sourcePipe.power>0) &&(destPipe.power<=0)
                        &&(((ComponentDialog)sourcePipe).inlet.temperature<destPipe.inlet.temperature))
                        ||(((ComponentDialog)sourcePipe).inlet.temperature<destPipe.inlet.temperature)
                        &&(((ComponentDialog)sourcePipe).inlet.temperature<destPipe.outlet.temperature)
                        &&(((ComponentDialog)sourcePipe).outlet.temperature<destPipe.outlet.temperature)
                        &&(((ComponentDialog)sourcePipe).outlet.temperature<destPipe.inlet.temperature)
                        &&(sourcePipe.power>=0) &&(destPipe.power<=0)) {
                    // Mirror case: destPipe is hot, so destNode is passed first.
                    he=new HeatEx(name,dsg,destNode.getName(),sourceNode.getName());
                    destNode.presentation.indicator.setLineColor(Color.red); // positionne l'indicateur
                    sourceNode.presentation.indicator.setLineColor(Color.blue);
                } else {
                    // When neither side is clearly hotter, a localized message is shown and he
                    // stays null from the failed lookup, so nothing is saved.
                    String msg;
                    msg=bundle.getString("ech_non_constr");
                    JOptionPane.showMessageDialog(DiagramState.editor, msg);
                }

                // A newly built exchanger is saved and closed rather than shown, and the project
                // table is revalidated whatever the outcome of this branch.
                if (he!=null)
                    he.saveAndClose();
                dsg.table.revalidate();
            }
        }
    }
}
