package thermo.chart;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class LayoutResizeAdapter extends ComponentAdapter {
    private GraphFrame owner;

    LayoutResizeAdapter(GraphFrame owner) {
        this.owner = owner;
    }

    public final void componentResized(ComponentEvent evt) {
        String s;
        int ii;
        int style;

        Dimension size = new Dimension();
        size = owner.tableFrame.getSize();

        // One point per 55 px of width, clamped to 9..12: 440 px gives 9, 605 gives 11, and 800
        // gives 12.
        ii = (int) (size.width / 55.0);
        if (ii >= 12) {
            ii = 12;
        }
        if (ii <= 9) {
            ii = 9;
        }

        // Preferred sizes are fractions of the table window. A 1000x600 window gives header and
        // footer 990x60 and the table 990x120.
        owner.headerPanel.setPreferredSize(new Dimension((int) (size.width * 0.99), (int) (size.height * 0.1)));
        owner.tablePanel.setPreferredSize(new Dimension((int) (size.width * 0.99), (int) (size.height * 0.2)));
        owner.footerPanel.setPreferredSize(new Dimension((int) (size.width * 0.99), (int) (size.height * 0.1)));

        // The left panel and the title field each take half the width.
        owner.leftPanel.setPreferredSize(new Dimension((int) (size.width * 0.5), (int) (size.height * 0.2)));
        owner.titleField.setPreferredSize(new Dimension((int) (size.width * 0.5), (int) (size.height * 0.05)));

        owner.mainFont = owner.mainLabel.getFont();
        style = owner.mainFont.getStyle();
        s = owner.mainFont.getName();
        // Both fonts keep their family and style and share the one clamped size.
        owner.mainFont = new Font(s, style, ii);
        owner.tableFont = owner.dataTable.getFont();
        style = owner.tableFont.getStyle();
        s = owner.tableFont.getName();
        owner.tableFont = new Font(s, style, ii);

        owner.dataTable.setFont(owner.tableFont);
        owner.tableHeader.setFont(owner.tableFont);

        owner.titleField.setFont(owner.tableFont);

        owner.nameField.setFont(owner.tableFont);

        owner.loadButton.setFont(owner.mainFont);
        owner.saveButton.setFont(owner.mainFont);
        owner.footerPanel.setFont(owner.mainFont);
        owner.mainLabel.setFont(owner.mainFont);

        owner.rowUpButton.setFont(owner.mainFont);
        owner.rowDownButton.setFont(owner.mainFont);
        owner.linkButton.setFont(owner.mainFont);
        owner.xStepButton.setFont(owner.mainFont);
        owner.yStepButton.setFont(owner.mainFont);
        owner.printButton.setFont(owner.mainFont);
        owner.quitButton.setFont(owner.mainFont);
        owner.resetButton.setFont(owner.mainFont);
        // Relays out so the new preferred sizes and fonts apply.
        owner.tableFrame.validate();
    }
}
