/*
 * Whenever the chart panel is resized, passes its current size to the frame's updateSizes.
 */
package thermo.chart;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeAdapter extends ComponentAdapter {
    private GraphFrame owner;

    ResizeAdapter(GraphFrame owner) {
        this.owner = owner;
    }

    public final void componentResized(ComponentEvent evt) {
        Dimension size = new Dimension();
        size = owner.chartPanel.getSize();
        owner.updateSizes(size);
    }
}
