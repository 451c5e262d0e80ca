package app.diag;

import org.tigris.gef.presentation.FigText;

/**
 * public final class TextFig extends NodeFig
 * Représentation graphique des commentaires dans le schéma
 */
public final class TextFig extends NodeFig {

    /**
     * Removes the name label so that only the comment text is drawn.
     */
    public TextFig() {
        FigText figtext = (FigText) label;
        figtext.setFontSize(14);
        label.setLineWidth(1);
        figtext.setJustification(0);
        removeFig(nameLabel);
    }

    public final void openEditor(boolean flag) {
    }
}
