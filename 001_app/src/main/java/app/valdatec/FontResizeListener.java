/*
 * Rescales the mixture editor's fonts whenever its frame is resized. It derives a point size from
 * the frame width, builds a label font one point smaller than that from the save button's current
 * font, and builds a table font from the table's font. It then applies both to the editor's
 * components and revalidates. It writes straight into the editor's package-private fields, so the
 * editor registers it only after creating every component it touches.
 */
package app.valdatec;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class FontResizeListener extends ComponentAdapter {

    private MixtureEditor ed;

    FontResizeListener(MixtureEditor ed) {

        this.ed = ed;
    }

    public final void componentResized(ComponentEvent e) {
        ed.frameSize = new Dimension();
        ed.frameSize = ed.frame.getSize();

        // The size is one fiftieth of the frame width, truncated and capped at 12: width 400 gives
        // 8, while width 700 gives 14, which is then cut to 12.
        ed.fontSize = (int) (ed.frameSize.width / 50.);

        if (ed.fontSize >= 12)
            ed.fontSize = 12;

        // Changement de fonte pour 1 bouton
        ed.labelFont = (ed.saveButton.getFont());
        int style = ed.labelFont.getStyle();
        String fontName = ed.labelFont.getName();
        ed.labelFont = new Font(fontName, style, ed.fontSize - 1);

        // Table
        ed.tableFont = (ed.table.getFont());
        style = ed.tableFont.getStyle();
        fontName = ed.tableFont.getName();
        ed.tableFont = new Font(fontName, style, ed.fontSize);
        ed.table.setFont(ed.tableFont);
        ed.tableHeader.setFont(ed.tableFont);

        // Nouveau changement des fontes
        ed.linesBox.setFont(ed.labelFont);
        ed.nameLabel.setFont(ed.labelFont);
        ed.saveButton.setFont(ed.labelFont);
        ed.saveAsButton.setFont(ed.labelFont);
        ed.cancelButton.setFont(ed.labelFont);
        ed.cancelButton.setFont(ed.labelFont);
        ed.classComboBox.setFont(ed.labelFont);
        ed.loadButton.setFont(ed.labelFont);
        ed.linesLabel.setFont(ed.labelFont);
        ed.fileLabel.setFont(ed.labelFont);

        // Revalidating makes the layout recompute preferred sizes for the new fonts.
        ed.frame.validate();
    }
}
