package app.struc;

import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigText;

/**
 * presentation du TextNode: etiquette de texte
 */
public final class TextFig extends FigValdatec {


    public TextFig() {
	((FigText)nameText).setFontSize(14);
  	((Fig)nameText).setLineWidth(1);
	/* justification a gauche */
	((FigText)nameText).setJustification(0);
	// Only the name label remains visible.
	removeFig(outletText);
    }

    /**
     * No editor opens for a text label.
     */
    public final void openEditor(boolean alt) {}

} // end of TextFig


/* end of TextFig.java */
