/*
 * Draws a direct link between two node figures as a rectilinear edge with an arrow at its midpoint
 * and an optional text label. On every route computation, the label and the line colour are
 * derived from the coefficient fields of the dialogs on the source and destination nodes. A
 * corrected τ applies when a divider feeds a TPNode. delete detaches the edge from both end
 * figures, frees the model ports it held and removes its PipeEdge from StrucState.graphModel. The
 * mouse-listener methods have no effect.
 */
package app.struc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.PathConvPercentPlusConst;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;
import org.tigris.gef.presentation.FigEdgeRectiline;
import org.tigris.gef.presentation.FigNode;
import org.tigris.gef.presentation.FigText;

import app.util.NumericUtils;

/**
 * Classe PipeEdgeFig (<i>Pipe edge Figure</i>)
 * Représentation graphique du lien direct.
 */

public class PipeEdgeFig extends FigEdgeRectiline implements MouseListener
{

	// ------------------------------------------------------------
	// Variables de classe
	private static ResourceBundle bundle = 
		ResourceBundle.getBundle (NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

	//----------------------------------------------------------------------------
	// Affichage du coefficient thermique
	private FigText label = new FigText(10, 30, 90, 20);
	/**
	 * When true, the label is built even outside demo mode; nothing in this class sets it.
	 */
	boolean detailed = false;

	//----------------------------------------------------------------------------
	// Ctor 
	public PipeEdgeFig() 
	{
		label.setTextColor(Color.black);
		label.setTextFilled(false);
		label.setFilled(false);
		label.setLineWidth(0);
		// The label is drawn as plain left-aligned text with no box or fill, so only the
		// coefficient text shows over the line.
		label.setJustification(FigText.JUSTIFY_LEFT);
	}

	//----------------------------------------------------------------------------
	// Affichage des markers (flèche au milieu du tracé)
	protected void paintArrowHeads(Graphics g) 
	{
		// Only the end arrowhead is painted, placed at half the perimeter and aimed at a point 2
		// units further along, so it marks the direction at the middle of the route rather than at
		// the destination.
		_arrowHeadEnd.paint(g, pointAlongPerimeter(getPerimeterLength() /2),
				pointAlongPerimeter(getPerimeterLength() /2 + 2));

	}

	/**
	 * Editeur de route
	 * <li> flags halo
	 * <li> affichage de la légende
	 */
	public void computeRoute() 
	{
		// These casts require both ends to be FigValdatec figures owned by ValdatecNode; any other end
		// throws ClassCastException.
		FigValdatec dstFig = (FigValdatec)getDestFigNode();
		ValdatecNode snk = (ValdatecNode)dstFig.getOwner();
		FigValdatec srcFig = (FigValdatec)getSourceFigNode();
		ValdatecNode src = (ValdatecNode)srcFig.getOwner();

		// legende
		if ((snk instanceof MixerNode)) super._useNearest = NumericUtils.separateBranches;
		if ((src instanceof DividerNode)) super._useNearest = NumericUtils.separateBranches;

		// Evaluation des halos
		dstFig.damage();

		// The label stays empty, and the line colour unchanged, unless demo mode or detailed is on
		// and a project is loaded.
		String bandHeader = "";
		if (StrucState.demoMode || detailed) {
			if (StrucState.projet != null) {
				// Evaluation detaillée des coefficients (seul le dernier retenu par extrémité)
				String srcHeader = "";
				ComponentDialog sP = src.panel;
				if (sP != null) {
					// Each later non-zero check overwrites srcHeader and the line colour, so only
					// the last non-zero value among τ, ΔXh and (for exchange panels) ΔXh+ is
					// shown; for example, τ 2 with ΔXh 5 gives a green ΔXh label.
					sP.outletFlagD = true;
					// Tau
					if (sP.tauField.parseValue() != 0) {
						srcHeader = "\n"+"\n τ = " + NumericUtils.formatSignificant(sP.tauField.parseValue(), 
								NumericUtils.displayAccuracy, NumericUtils.defaultLocale, true) + 
								NumericUtils.powerUnitLabels[NumericUtils.unitIndex];
						this.setLineColor(Color.blue);
					}
					// DeltaXh
					if (sP.deltaXhField.parseValue() != 0) {
						srcHeader = "\n"+"\n ΔXh = " + NumericUtils.formatSignificant(sP.deltaXhField.parseValue(), 
								NumericUtils.displayAccuracy, NumericUtils.defaultLocale, true) + 
								NumericUtils.powerUnitLabels[NumericUtils.unitIndex];
						this.setLineColor(new Color(0,128,0));
					}
					// DeltaXhPlus
					if (sP.exchange) 
						if (sP.deltaXhPlusField.parseValue() != 0) {
							srcHeader = "\n"+"\n ΔXh = " + NumericUtils.formatSignificant(sP.deltaXhPlusField.parseValue(), 
									NumericUtils.displayAccuracy, NumericUtils.defaultLocale, true) + 
									NumericUtils.powerUnitLabels[NumericUtils.unitIndex];
							this.setLineColor(new Color(0,128,0));
						}
				}
				String snkHeader = "";
				ComponentDialog dP = snk.panel;
				if (dP != null) {
					// The sink checks τ+, ΔXh+, xq+ and, for exchange panels, ΔXh in that order,
					// and the last non-zero value wins; because this runs after the source checks,
					// its colour overrides any colour the source set.
					dP.outletFlagE = true;
					// TauPlus
					if (dP.tauPlusField.parseValue() != 0) {
						snkHeader = "\n"+"\n τ = "+ NumericUtils.formatSignificant(dP.tauPlusField.parseValue(), 
								NumericUtils.displayAccuracy, NumericUtils.defaultLocale, true) + 
								NumericUtils.powerUnitLabels[NumericUtils.unitIndex];
						this.setLineColor(Color.blue);
					}
					// DeltaXhPlus
					if (dP.deltaXhPlusField.parseValue() != 0) {
						snkHeader = "\n"+"\n ΔXh = " + NumericUtils.formatSignificant(dP.deltaXhPlusField.parseValue(), 
								NumericUtils.displayAccuracy, NumericUtils.defaultLocale, true) + 
								NumericUtils.powerUnitLabels[NumericUtils.unitIndex];
						this.setLineColor(new Color(0,128,0));
					}
					// Xq 
					if (dP.xqPlusField.parseValue() != 0) {
						snkHeader = "\n"+"\n xq = " + NumericUtils.formatSignificant(dP.xqPlusField.parseValue(), 
								NumericUtils.displayAccuracy, NumericUtils.defaultLocale, true) + 
								NumericUtils.powerUnitLabels[NumericUtils.unitIndex];
						this.setLineColor(Color.red);
					}
					// DeltaXh
					if (dP.exchange) 
						if (dP.deltaXhField.parseValue() != 0) {
							snkHeader = "\n"+"\n ΔXh = " + NumericUtils.formatSignificant(dP.deltaXhField.parseValue(), 
									NumericUtils.displayAccuracy, NumericUtils.defaultLocale, true) + 
									NumericUtils.powerUnitLabels[NumericUtils.unitIndex];
							this.setLineColor(new Color(0,128,0));
						}
				}
				// The source text comes before the sink text, and each part begins with two
				// newlines, so its visible text starts two lines below the label's top.
				bandHeader = srcHeader + snkHeader;

				// Tau corrigé
				if (src instanceof DividerNode && snk instanceof TPNode) {
					ValdatecNode temp = src;
					FigNode dvdTP = src.presentation;
					// thetaOverall is taken from the divider's edges, with later edges overwriting
					// earlier ones. An edge into another DividerFig gives its source's τ. An edge
					// whose source is a MixerFig gives the sum of τ over the sources of all the
					// mixer's edges.
					double thetaOverall = 0.0;

					if (dvdTP instanceof DividerFig) {
						Vector edges = dvdTP.getFigEdges();
						// Counts the edges that end at an ExchangeFig; the correction is computed
						// only when exactly one edge does.
						int nExch = 0;
						// Récup code
						for (int dE = 0; dE < edges.size(); dE++) {
							FigEdge currEdge = (FigEdge)edges.elementAt(dE);
							FigValdatec outlet = (FigValdatec)currEdge.getSourceFigNode();
							FigValdatec rcvTP = (FigValdatec)currEdge.getDestFigNode();
							if (rcvTP instanceof ExchangeFig) 
								nExch++;
							if (rcvTP instanceof DividerFig) {
								temp = (ValdatecNode)((Fig) outlet).getOwner();
								thetaOverall = temp.panel.tauField.parseValue();
							}
							if (outlet instanceof MixerFig) {
								thetaOverall = 0;
								Vector mixEdges = ((FigNode) outlet).getFigEdges();
								for (int dpE = 0; dpE < mixEdges.size(); dpE++) {
									FigEdge mixEdge = (FigEdge)mixEdges.elementAt(dpE);
									temp = (ValdatecNode)((Fig) 
											((FigValdatec)mixEdge.getSourceFigNode())).getOwner();
									thetaOverall += temp.panel.tauField.parseValue();
								}
							}
						}
						// Méthode du noeud
						double thetaA = 0.0;
						// echange reflects only the last non-exchange receiver: the else binds to
						// the inner if, so a zero τ+ resets it to 0, while exchange receivers
						// leave it untouched.
						int echange = 0;
						if (nExch == 1) {
							double thetaInnerB = 0;
							for (int dpE = 0; dpE < edges.size(); dpE++) {
								FigEdge currEdge = (FigEdge)edges.elementAt(dpE);
								((Fig) ((FigValdatec) currEdge.getSourceFigNode())).getOwner();
								FigValdatec rcvTP = (FigValdatec)currEdge.getDestFigNode();
								ValdatecNode rcvNode = (ValdatecNode)((Fig) rcvTP).getOwner();
								if (!(rcvTP instanceof ExchangeFig)) 
									if (rcvNode.panel.tauPlusField.parseValue() != 0) {
										thetaInnerB += rcvNode.panel.tauPlusField.parseValue();
										echange = 1;
									}
									else echange = 0;
							}
							// For example, thetaOverall 10 with two non-exchange receivers whose
							// τ+ are 3 and 4 gives thetaA = 10 - 7 = 3.
							thetaA = thetaOverall - thetaInnerB;
						}

						// When set, the corrected τ replaces the whole header built above, sink
						// text included, and turns the line blue.
						if (echange != 0) {
							bandHeader = "\n"+"\n τ = " + NumericUtils.formatSignificant(thetaA, 
									NumericUtils.displayAccuracy, NumericUtils.defaultLocale, true) + 
									NumericUtils.powerUnitLabels[NumericUtils.unitIndex];
							this.setLineColor(Color.blue);
						}
					}
				}
			}
		} // end if

		label.setText(bandHeader);
		// The label is attached 40 percent of the way along the path, with zero offsets.
		addPathItem(label, new PathConvPercentPlusConst(this, 40, 0, 0));
		// Clearing the flag before calling the superclass makes it lay out the route again rather
		// than keep the previous one.
		super._initiallyLaidOut = false; 	// Reset position
		super.computeRoute();
	}

	// Suppression...
	public void delete() 
	{
		// The owner is read first because it is needed both to unregister the edge from each port
		// and, after super.delete, to remove it from the graph model.
		PipeEdge node = (PipeEdge)this.getOwner();

		if (super._sourceFigNode != null) {
			super._sourceFigNode.removeFigEdge(this);
			super._sourceFigNode.getOwner();
			Fig fp = getSourcePortFig();
			// This cast assumes the port figure's owner is a ValdatecPort; the port drops this
			// edge and is marked free.
			ValdatecPort port = (ValdatecPort) fp.getOwner();
			if (port != null) {
				port.removeEdge(node);
				port.isFree = true;
			}
		} 

		if (super._destFigNode != null) {
			super._destFigNode.removeFigEdge(this);
			super._destFigNode.getOwner();
			Fig fp = getDestPortFig();
			ValdatecPort port = (ValdatecPort) fp.getOwner();
			if (port != null) {
				port.removeEdge(node);
				port.isFree = true;
			}
		}
		super.delete();			// Supression réelle
		// The model edge is removed only after the figure itself is deleted, and a null owner
		// skips this step.
		if (node != null) ((DefaultGraphModel)StrucState.graphModel).removeEdge(node);
	}

	// Retour standard
	public String getTipString(MouseEvent me) 
	{
		// The tooltip text comes from the bundle key lien_direct in NumericUtils.defaultLocale.
		return bundle.getString("lien_direct");
	}

	//--------------------------------------------------------------------------
	// Gestion des événements souris
	
	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}
	
	/**
	 * Reads the event's source and click count but uses neither value.
	 */
	public void mousePressed(MouseEvent me) {
		me.getSource(); me.getClickCount();
	}
	
	public void mouseReleased(MouseEvent e) {}
	
	public void mouseClicked(MouseEvent e) {}
}
