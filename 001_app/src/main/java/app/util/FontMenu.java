package app.util;

import java.awt.Font;
import java.awt.Menu;

/**
 * AWT menu that takes its font at construction.
 */
public final class FontMenu extends Menu {
    /**
     * Construit un FontMenu a partir d'un label texte et d'une font pas defaut
     *
     * @param label
     *         - string texte du label
     * @param pFont
     *         - Font de base
     */
    public FontMenu(String label, Font pFont) {
        super(label);
        setFont(pFont);
    }
}
