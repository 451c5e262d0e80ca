/*
 * Draws and manages the thermal link edge between two node figures in the GEF diagram.
 * computeRoute highlights both end figures and hangs a text label at the middle of the edge, built
 * from the port label and, in demo mode, a power line. paint draws a thin filled blue band under
 * that label. delete undoes the highlights and port labels and then removes the owning edge from
 * the graph model held in StrucState. A double press opens an existing dialog or builds a new one:
 * a thermocoupler when an exchange node meets a thermally connectable node, or a heat exchanger
 * when neither end is thermally connectable, with the hot end drawn red and the cold end blue.
 */
package app.struc;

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
import org.tigris.gef.presentation.FigEdge;
import org.tigris.gef.presentation.FigEdgeLine;
import org.tigris.gef.presentation.FigLine;
import org.tigris.gef.presentation.FigText;

import app.valdatec.HeatEx;
import app.valdatec.ProjetDemo;
import app.valdatec.NodeFrame;
import app.valdatec.ReverseCoupling;
import app.valdatec.ThermoCoupler;
import app.valdatec.TransfoWindow;
import app.util.NumericUtils;
import app.util.ThermocouplerException;

public final class HxEdgeFig extends FigEdgeLine 
                     implements  MouseListener {

    /**
     * Localized strings for the tooltip and for the message shown when no heat exchanger can be
     * built.
     */
    private static ResourceBundle bundle=ResourceBundle.getBundle(
                                       NumericUtils.bundleBaseName,NumericUtils.locale);
    /**
     * Text shown at the middle of the edge; computeRoute sets its text and attaches it as a path
     * item, and demo mode drops its font from 12 to 10.
     */
    private FigText label = new FigText(10, 30, 90, 20);
    private boolean hovered = false;

    /**
     * Sets the label up as editable black text with no fill and no border line.
     */
    public HxEdgeFig() {
        super();
        label.setTextColor(Color.black);
        label.setTextFilled(false);
        label.setFilled(false);
        label.setLineWidth(0);
        label.setEditable(true);
        label.setJustification(0);
        label.setFontSize(12);
    }
    
	
	/**
	 * The line starts at 0,0,0,0 and is blue with width 5; paint reads its end points to draw the
	 * band.
	 */
	protected Fig makeEdgeFig() {
	    Fig edgeFig = new FigLine(0, 0, 0, 0, Color.blue);
	    edgeFig.setLineWidth(5);
	    return edgeFig;
	}

	
	
	// draws the edge as a filled blue band between its end points, then its path items
    public void paint(Graphics g) {
   	// Relies on getFig returning the FigLine built by makeEdgeFig; any other figure type makes
   	// this cast throw.
   	FigLine fl = (FigLine) getFig();
    
       int x1,y1,x2,y2;
       x1 = fl.getX1();
       y1 = fl.getY1();
       x2 = fl.getX2();
       y2 = fl.getY2();
       
       Graphics g1 = g;
       int x1a = x1;
       int y1a = y1;
       int x2a = x2;
       int y2a = y2;
       double dx = x2a - x1a;
       double dy = y2a - y1a;
       double distance = Math.sqrt(dx * dx + dy * dy);

       // Two end points at the same place give a zero length; the band is then skipped, so there
       // is no division by zero, and only the path items are drawn.
       if (distance != 0) {
           g1.setColor(Color.blue);

           // The offsets are a vector perpendicular to the line, 1.5 pixels long before
           // truncation. Example: from (0,0) to (100,0), dx1 = 0 and dy1 = (int)(100*3/100/2) = 1,
           // so the corners are (0,1), (0,-1), (100,-1) and (100,1).
           int dx1 = (int) ((y2a - y1a) * 3.0 / distance / 2.0);
           int dy1 = (int) ((x2a - x1a) * 3.0 / distance / 2.0);

           Polygon p = new Polygon();
           p.addPoint(x1a - dx1, y1a + dy1);
           p.addPoint(x1a + dx1, y1a - dy1);
           p.addPoint(x2a + dx1, y2a - dy1);
           p.addPoint(x2a - dx1, y2a + dy1);
           // Repeats the first corner so the outline closes.
           p.addPoint(x1a - dx1, y1a + dy1);

           // Filling and then outlining in the same blue keeps the band's edge solid after the
           // offsets are rounded down.
           g1.fillPolygon(p);
           g1.drawPolygon(p);
       }
	
	// Path items, including the label, are painted after the band so they sit on top of it.
	paintPathItems(g);
     }

	/**
	 * Highlights both ends and labels the edge with the name of its exchanger
	 * (and, in demo mode, its power).
	 */
	public void computeRoute () {
	    boolean hasThermalPort = false;
	    boolean hasExchPort = false;
	    // Both end figures must be non-null FigValdatec instances; otherwise a cast or a null
	    // dereference throws here or below.
	    FigValdatec srcFig = (FigValdatec) getSourceFigNode();
	    if (srcFig instanceof ThermalMarker) hasThermalPort =true;
	    if (srcFig instanceof ExchFig)              hasExchPort = true;
	    // Turning highlightOnExit off keeps the end highlighted after the pointer leaves; delete
	    // turns it back on and hides the highlight.
	    srcFig.highlightOnExit = false;
	    srcFig.showHighlight();
	    ValdatecNode sourceNode = (ValdatecNode) srcFig.getOwner();
	    // Number of decimals for the power value in the demo label.
	    int decimals = 2;
	    
	    FigValdatec destFig = (FigValdatec) getDestFigNode();
        if (destFig instanceof ThermalMarker) hasThermalPort =true;
        if (destFig instanceof ExchFig)              hasExchPort = true;
	    
	    // when an exchange figure meets a thermal one, the exchange figure's node carries the label
	    if (hasExchPort && hasThermalPort) {
	        // With one exchange end and one thermal end, the label always comes from the exchange
	        // end's node, whichever side it is on.
	        if (srcFig instanceof ExchFig )
	            sourceNode= (ValdatecNode) srcFig.getOwner();
	        else
	            sourceNode= (ValdatecNode) destFig.getOwner();
	    }
	    destFig.highlightOnExit = false;
        destFig.showHighlight();

	    ValdatecNode destNode = (ValdatecNode) destFig.getOwner();
	    
        String tagValString = "";
	    // The chosen node's hX must be a non-null HxPort; a null label leaves the text empty.
	    HxPort p = ((HxPort)sourceNode.hX);
	    if (p.label != null) 
	        tagValString = p.label;
  
		// The line width is set back to 5 on every route computation.
		getFig().setLineWidth(5);
		label.setText(tagValString);
		// Starts as a bare newline, so in demo mode the label always gets a second line, which
		// stays empty unless a pipe window is found.
		String lineTwo = "\n";
		
			if(StrucState.demoMode) {
			    ProjetDemo demo;
			    TransfoWindow window;
		            if((demo = StrucState.projet) != null) {
		                // An active source looks up a pipe window named after the source figure.
		                if (sourceNode.isActive()) {
		                    if ((window = demo.findPipeByName(
		                            srcFig.getName())) != null) {
		                            lineTwo = "\nm \u0394H = "
		                            + NumericUtils.formatSignificant(window.power, decimals, NumericUtils.defaultLocale, true) ;
		                    }
		                }
		                // an inactive source end falls back to the destination node
		                else sourceNode = destNode;
		                
		                // Tests sourceNode again, which is now the destination node if the source
		                // was inactive. When a window named after the destination figure is found,
		                // its line replaces any line from the source lookup.
		                if (sourceNode.isActive())
		                    if ((window = demo.findPipeByName(
		                            destFig.getName())) != null) {
		                            lineTwo = "\nm \u0394H = "
		                            + NumericUtils.formatSignificant(window.power, decimals, NumericUtils.defaultLocale, true);
		                    }
		            }
			// The label text is set again here so that the demo line is added after the plain name
			// set above.
			tagValString +=lineTwo;
		    label.setText(tagValString);
			label.setFontSize(10);
			}
		
		// Places the label at 50 percent of the path with zero extra offsets.
		addPathItem(label, new PathConvPercentPlusConst(this, 50,0,0));
		// The superclass route is computed only after the label has been attached.
		super.computeRoute();
	}
        /**
	 * Clears the highlights and port labels at both ends, then removes the edge
	 * from the graph model.
	 */
	public void delete() {
	    // Each end is handled only if it exists, and its node and port are checked for null before
	    // the label is cleared.
	    FigValdatec srcFig = (FigValdatec) getSourceFigNode();
	    if (srcFig != null) {
	        // Restores normal highlighting so the end figure no longer stays lit once the edge is
	        // gone.
	        srcFig.highlightOnExit = true;
	        srcFig.hideHighlight();
	        if (srcFig instanceof ExchFig )
	            srcFig.bodyFig.setLineColor(Color.blue);
	        ValdatecNode node = (ValdatecNode) srcFig.getOwner();
	        if( node != null) {
	            HxPort portH = (HxPort) node.hX;
	            // Clears the name this port gave the edge label and used for dialog lookups.
	            if ( portH != null ) portH.label= "";
	        }
	    }
	    
        FigValdatec destFig = (FigValdatec) getDestFigNode();
        if (destFig != null) {
            destFig.highlightOnExit = true;
            destFig.hideHighlight();
            if (destFig instanceof ExchFig )
                destFig.bodyFig.setLineColor(Color.blue);
            HxPort portH;
            ValdatecNode node = (ValdatecNode) destFig.getOwner();
            if( node != null) {
                portH = (HxPort) node.hX;
                if (portH != null) portH.label = "";
              }
        }
        
	    // The owning edge is read before the figure's own delete runs, and is then removed from
	    // the shared graph model if there is one.
	    HxEdge edge = ((HxEdge) getOwner());
	    super.delete();
	    if(edge!=null) ((DefaultGraphModel) StrucState.graphModel).removeEdge(edge);
	}
	
	/**
	 * The tooltip is the same localized word wherever the pointer is on the edge.
	 */
	public String getTipString(MouseEvent e){
	    return (bundle.getString("Echangeur"));
	}
	
	// MouseListener methods
	/**
	 * On double click, shows the thermocoupler or heat exchanger dialog of this edge,
	 * creating it when it does not exist yet.
	 */
	public void mousePressed(MouseEvent e) {
		Object eventSource= e.getSource();
		
		// Only a press with a click count of 2 or more does anything.
		int clicks=e.getClickCount();
		if (clicks >= 2) {		
		    FigEdge valdatecEdgeFig = this;
		    boolean hasThermallyConnectable = false;
		    boolean hasExchNode = false;
			HxPort portH;
			HxPort srcPortH;
			HxPort dstPortH;
			ProjetDemo demo= StrucState.projet;
				// Follows each end from its figure to its owner node, then to that node's hX port
				// and the port's parent node. Each link must be non-null, and the ports must be
				// HxPort instances.
				ValdatecNode srcOwner = ((ValdatecNode)(((FigValdatec) (valdatecEdgeFig.getSourceFigNode())).getOwner()));
				srcPortH =(HxPort) srcOwner.hX;
				ValdatecNode srcNode =(ValdatecNode) srcPortH.getParentNode();
				if (srcNode instanceof ThermallyConnectable) hasThermallyConnectable=true;
				if (srcNode instanceof ExchNode) hasExchNode=true;
			
				ValdatecNode destOwner = ((ValdatecNode)(((FigValdatec) (valdatecEdgeFig.getDestFigNode())).getOwner()));
				dstPortH =(HxPort) destOwner.hX;
				ValdatecNode destNode =(ValdatecNode) dstPortH.getParentNode();
				if (destNode instanceof ThermallyConnectable) hasThermallyConnectable=true;
				if (destNode instanceof ExchNode) hasExchNode=true;
				portH = srcPortH;
				// The default dialog name is the source port's label.
				String coupleurName=portH.label;
			
			// When an exchange node meets a thermally connectable node and the exchange node is at
			// the destination, the destination port's label names the coupler instead.
			if (hasExchNode && hasThermallyConnectable && destNode instanceof ExchNode) 
			    coupleurName = dstPortH.label;
			
			// Coupler case: one end is thermally connectable and one end is an exchange node. An
			// existing source with the coupler's name is shown; otherwise a new ThermoCoupler is
			// built.
			if (hasThermallyConnectable && hasExchNode) {
			    ThermoCoupler existingCouplerDlg = (ThermoCoupler)demo.findSourceByName(coupleurName);
			    if (existingCouplerDlg != null) {
			        existingCouplerDlg.setVisible(true);
			    } else{
			        try{
			            ThermoCoupler thermocouplerDlg;
				    	// Which window decides the name order depends on the node kind: a valve
				    	// window when either end is a BasicValdatecNode, and a pipe window
				    	// otherwise.
				    	if(destNode instanceof BasicValdatecNode || srcNode instanceof BasicValdatecNode) {
				    	    NodeFrame srcValve = demo.findValveByName(srcNode.getName()) ;
					    	// A ReverseCoupling window on the source swaps the order of the two
					    	// node names. The final flag is false when either end is a
					    	// BasicValdatecNode, true otherwise.
					    	if (srcValve != null && srcValve instanceof ReverseCoupling) {
					    	    thermocouplerDlg = new ThermoCoupler(coupleurName
				    		        , demo, destNode.getName(), srcNode.getName(),false);
				    		} else {
				    		    thermocouplerDlg = new ThermoCoupler(coupleurName
				    		            , demo, srcNode.getName(), destNode.getName(),false);
				    		}
					    } else {
					        // If no pipe has this name, srcPipe is null, the instanceof test is
					        // false, and the source name goes first.
					        TransfoWindow srcPipe = demo.findPipeByName(srcNode.getName());
					        if (srcPipe instanceof ReverseCoupling)  {
						    	    thermocouplerDlg = new ThermoCoupler(coupleurName
				    		            , demo, destNode.getName(), srcNode.getName(),true);
					        } else {
					                thermocouplerDlg = new ThermoCoupler(coupleurName
		    		            		, demo, srcNode.getName(), destNode.getName(),true);
					        }
						}
				    	// Shown only if construction succeeded; a ThermocouplerException skips it
				    	// and reports the error on the main frame instead.
				    	thermocouplerDlg.setVisible(true);
			    	}
			    	catch( ThermocouplerException t){
			    	
			    	String errorMsg="The thermocoupler cannot be constructed: "+t.toString();
					JOptionPane.showMessageDialog(StrucState.mainFrame, errorMsg);	
			    	}
			    }
			}
		
		// Heat exchanger case, reached only when neither end's node is thermally connectable. An
		// edge with a thermally connectable end but no exchange node opens no dialog.
		if(!hasThermallyConnectable)  {
			// Looks for an existing exchanger under the source port's label, which is not the
			// destination-adjusted coupler name.
			HeatEx existingHeatExchangerDlg = (HeatEx) demo.findSourceByName(
					portH.label);
			if (existingHeatExchangerDlg != null) {			
			       existingHeatExchangerDlg.setVisible(true);
			    // the hot end is drawn red, the cold end blue
			    TransfoWindow sourceWindow = demo.findPipeByName(srcNode.getName());
			    TransfoWindow destWindow = demo.findPipeByName(destNode.getName());
			    // Uses the powers as they are stored, without Calculate. Example: source power -5
			    // and destination power 8 make the source red and the destination blue. Equal
			    // signs or a zero power leave the colours unchanged.
			    if ((sourceWindow.power < 0 && destWindow.power > 0)  ) {
			        srcNode.presentation.bodyFig.setLineColor(Color.red);
			        destNode.presentation.bodyFig.setLineColor(Color.blue);
			    }
			    else if ((sourceWindow.power > 0 && destWindow.power < 0)  ) {
			        destNode.presentation.bodyFig.setLineColor(Color.red);
			        srcNode.presentation.bodyFig.setLineColor(Color.blue);
			    }
			} else {
			    TransfoWindow sourceWnd = demo.findPipeByName(srcNode.getName());
		    	TransfoWindow destWnd = demo.findPipeByName(destNode.getName());
		    
				// Stays null when the ends can't be ordered from hot to cold. The hot end's name
				// is always passed to HeatEx before the cold end's. Example: source power -50 and
				// destination power 30 with inlets 80 and 20 meet the first clause, so the source
				// is hot.
				HeatEx exchangerDlg = null;
				// Both windows are recalculated first, so the comparisons below read fresh powers
				// and temperatures.
				sourceWnd.Calculate();
				destWnd.Calculate();
				// the source end is the hot side
				if ((sourceWnd.power < 0 && destWnd.power >= 0 && sourceWnd.inlet.temperature > destWnd.inlet.temperature) 
						|| (sourceWnd.power <= 0 && destWnd.power > 0 && sourceWnd.inlet.temperature > destWnd.inlet.temperature)
						|| (sourceWnd.inlet.temperature > destWnd.inlet.temperature 
								&& sourceWnd.inlet.temperature > destWnd.outlet.temperature 
								&& sourceWnd.outlet.temperature > destWnd.outlet.temperature 
								&& sourceWnd.outlet.temperature > destWnd.inlet.temperature 
								&& sourceWnd.power <= 0 && destWnd.power >= 0 )) {
					// Reached when the source's power is at most zero and the destination's at
					// least zero, not both zero, with a higher source inlet temperature. It is also reached
					// when the source's inlet and outlet values both exceed both of the
					// destination's, under the same signs with zero powers allowed.
					exchangerDlg = 
						new HeatEx(coupleurName,
								demo, srcNode.getName(), destNode.getName());
					// Sizes the new exchanger from the current temperatures before the end figures
					// are coloured.
					exchangerDlg.refreshAreaFromTemps();
			        (srcNode.presentation.bodyFig)
				            .setLineColor(Color.red);
			        (destNode.presentation.bodyFig)
				            .setLineColor(Color.blue);
				}
				// the destination end is the hot side
				else if ((sourceWnd.power >= 0 && destWnd.power < 0 && sourceWnd.inlet.temperature < destWnd.inlet.temperature) 
						|| (sourceWnd.power > 0 && destWnd.power <= 0 && sourceWnd.inlet.temperature < destWnd.inlet.temperature)
						|| (sourceWnd.inlet.temperature < destWnd.inlet.temperature 
								&& sourceWnd.inlet.temperature < destWnd.outlet.temperature 
								&& sourceWnd.outlet.temperature < destWnd.outlet.temperature 
								&& sourceWnd.outlet.temperature < destWnd.inlet.temperature 
								&& sourceWnd.power >= 0 && destWnd.power <= 0 )) {	
					// Mirror of the first test: a destination power at most zero with a source
					// power at least zero, not both zero, and a higher destination inlet
					// temperature makes the destination the hot end, so its name is passed first.
					exchangerDlg = 
						new HeatEx(coupleurName,
								demo, destNode.getName(), srcNode.getName());
			       (destNode.presentation.bodyFig)
				            .setLineColor(Color.red);
			        (srcNode.presentation.bodyFig)
				            .setLineColor(Color.blue);
			    	
				} else {
					// Example: powers of -10 and -20 satisfy neither test, so only this message is
					// shown.
					String errorMsg= bundle.getString("éch_non_constr");
					JOptionPane.showMessageDialog(StrucState.mainFrame, errorMsg);
				}
		    // A newly built exchanger is saved and closed at once rather than left open.
		    if(exchangerDlg != null) {
		    	exchangerDlg.saveAndClose();
		    }
			// The project table is revalidated whether or not an exchanger was built.
			demo.table.revalidate();
			}
			}
		}	
	}
	/**
	 * The other listener callbacks do nothing; all double-click handling happens in mousePressed.
	 */
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
}
