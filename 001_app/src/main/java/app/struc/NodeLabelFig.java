package app.struc;
import app.diag.LabelFig;

/**
 * classe derivee de LabelFig qui propage son texte au nom du noeud proprietaire
 */
public final class NodeLabelFig extends LabelFig {

    //--------------------------------------------------------
    // constructeur de label
    //--------------------------------------------------------

    /**
     * les parametres sont ignores, le label utilise des valeurs fixes
     */
    public NodeLabelFig(int fontSize, int barLength, int ph, int pv) {
	super(0, 32, 0, 10);
    }

    //--------------------------------------------------------
    // surcharge de setText()
    //--------------------------------------------------------

    public final void setText(String newText) {
	// The label shows newText even when the node's setName rejects it as a duplicate and stores
	// "".
	super.setText(newText);

	/* propage le nouveau nom au noeud parent */
	ValdatecNode node;
	// Without an owner only the label changes.
	if ((node = (ValdatecNode) getOwner()) != null)
	    node.setName(newText);
    }

} // end of NodeLabelFig


/* end of NodeLabelFig */
