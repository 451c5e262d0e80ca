package app.struc;

import java.awt.Color;

import org.tigris.gef.presentation.FigRRect;

/**
 * presentation de l'UtilityNode: cadre arrondi vert et handle hX
 */
public final class UtilityFig extends ExchFig {

    public UtilityFig() {
	FigRRect ul = new FigRRect(-30, //x
				  -15,  //y
				  60,   //w
				  30,   //h
				  Color.green,
				  Color.white);

	/* modif schema du handle 'hX' de l'utilite */
	ul.setLineWidth(8);
	// Handle is 20x10 centred on the origin (x -10..10, y -5..5).
	handle.setSize(20, 10);
	handle.setLocation(-10, -5);
	handle.setLineColor(Color.green);

	/* le cadre arrondi remplace les figures standard, seul le handle reste */
	removeFig(outletText);
	// The handle is removed and re-added after the frame, so it follows the frame in the group
	// order.
	removeFig(bodyFig);
	removeFig(handle);
	removeFig(accentFig);
	removeFig(inPortFig);
	removeFig(outPortFig);
	addFig(ul);
	addFig(handle);
    }


    /**
     * Only the flip flag is recorded; there are no side ports to move.
     */
    public final void relayout(boolean f) {
 	if (!f){
 	    flipped = false;
 	} else {
 	    flipped = true;
 	}
    }

    /**
     * setOwner est appele quand le noeud est attache a presentation
     */
    public final void setOwner(Object owner) {
	super.setOwner(owner);

	// Only the hX port is bound; the inlet and outlet figs were removed.
	if (!(owner instanceof UtilityNode)) return;
	    UtilityNode node = (UtilityNode) owner;
	    bindPort(node.hX, handle);
    }

    /**
     * No editor opens for a utility.
     */
    public final void openEditor(boolean alt) {
    }


} // end of UtilityFig


/* end of UtilityFig */
