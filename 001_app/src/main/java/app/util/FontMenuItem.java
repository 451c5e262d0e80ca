package app.util;

import java.awt.Font;
import java.awt.MenuItem;
import java.awt.MenuShortcut;

/**
 * AWT menu item that takes its font at construction, with or without a keyboard shortcut.
 */
public final class FontMenuItem extends MenuItem {
    /**
     * Construit un FontMenuItem a partir d'un label texte et d'une font pas
     * defaut
     *
     * @param sText
     *         - String du label
     * @param pFont
     *         - Font utilisee
     */
    public FontMenuItem(String sText, Font pFont) {
        super(sText);
        setFont(pFont);
    }

    /**
     * Construit un FontMenuItem a partir d'un label texte, d'une font pas
     * defaut et d'un MenuShortCut
     *
     * @param sText
     *         - String du label
     * @param pMS
     *         - MenuShortCut associe
     * @param pFont
     *         - Font utilisee
     */
    public FontMenuItem(String sText, MenuShortcut pMS, Font pFont) {
        // pMS binds the keyboard shortcut before the font is applied.
        super(sText, pMS);
        setFont(pFont);
    }
}
