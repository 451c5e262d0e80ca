/*
 * Rescales the composition dialog's fonts to fit its frame width each time the frame is resized.
 * It derives one size from the width, uses it for the table and header font and one point less for
 * the title font, applies them to the dialog's widgets and lays the frame out again.
 */
package thermo.chart;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class FontResizeAdapter extends ComponentAdapter {
    private CompositionDialog owner;

    FontResizeAdapter(CompositionDialog owner) {
        this.owner = owner;
    }

    public final void componentResized(ComponentEvent evt) {
        String s;
        int ii;

        owner.size = new Dimension();
        owner.size = owner.frame.getSize();
        // One point per 50 pixels of width, capped at 12. A 500-pixel frame gives 10 (table 10 pt,
        // titles 9 pt). 700 pixels gives 14, which is capped to 12. There is no lower bound.
        owner.fieldCount = (int) (owner.size.width / 50.0);
        if (owner.fieldCount >= 12) {
            owner.fieldCount = 12;
        }

        // The title font keeps the insert button's face and style and changes only its size.
        owner.titleFont = owner.insertButton.getFont();
        ii = owner.titleFont.getStyle();
        s = owner.titleFont.getName();
        owner.titleFont = new Font(s, ii, owner.fieldCount - 1);
        owner.labelFont = owner.table.getFont();
        ii = owner.labelFont.getStyle();
        s = owner.labelFont.getName();

        // The table font keeps its own face and style at the full fieldCount size.
        owner.labelFont = new Font(s, ii, owner.fieldCount);
        owner.table.setFont(owner.labelFont);
        owner.tableHeader.setFont(owner.labelFont);

        owner.componentChoice.setFont(owner.titleFont);
        owner.topRow.setFont(owner.titleFont);
        owner.headerLabel.setFont(owner.titleFont);

        owner.insertButton.setFont(owner.titleFont);
        owner.copyButton.setFont(owner.titleFont);
        owner.deleteButton.setFont(owner.titleFont);
        owner.saveButton.setFont(owner.titleFont);
        owner.saveAsButton.setFont(owner.titleFont);

        owner.cancelButton.setFont(owner.titleFont);
        owner.cancelButton.setFont(owner.titleFont);

        owner.printButton.setFont(owner.titleFont);
        owner.createHumidButton.setFont(owner.titleFont);
        owner.exportButton.setFont(owner.titleFont);

        owner.linesLabel.setFont(owner.titleFont);
        owner.fileLabel.setFont(owner.titleFont);
        owner.pciLabel.setFont(owner.titleFont);

        // validate applies the new fonts to the layout at once.
        owner.frame.validate();
    }
}
