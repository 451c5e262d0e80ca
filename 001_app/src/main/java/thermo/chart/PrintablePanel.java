/*
 * Transparent panel that draws the owning chart and prints it. To print, the host frame is shrunk
 * to the printer page, the page is confirmed, the panel is painted into the print job's graphics
 * with double buffering off, and the frame's bounds, buffering and print flag are restored
 * afterwards. Mouse presses go straight to the chart, and entering or leaving the panel changes
 * the cursor.
 */
package thermo.chart;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

import app.util.NumericUtils;

public final class PrintablePanel extends JPanel {

    private JFrame frame;
    private GraphFrame chart;

    public PrintablePanel(GraphFrame c, JFrame f) {
        this.chart = c;
        this.frame = f;
        setOpaque(false);
        // Enabling these events makes processMouseEvent receive mouse input even when no listener
        // is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public final void paintComponent(Graphics g) {
        // While paintEnabled is false nothing is drawn, and the panel stays transparent.
        if (chart.paintEnabled) {
            chart.paintChart(g);
        }
    }

    /**
     * The panel always asks for the full content-pane size of its frame.
     */
    public final Dimension getPreferredSize() {
        Dimension dim = frame.getContentPane().getSize();
        return dim;
    }

    final void printChart() {
        chart.askPrint();
        Thread.currentThread();

        Toolkit toolkit = getToolkit();
        PrintJob printJob = toolkit.getPrintJob(frame, GraphFrame.labelBundle.
                                                getString("Impress"), chart.printProps);

        // A null job ends printing before anything is resized.
        if (printJob == null) {
            return;
        }

        Dimension dim = printJob.getPageDimension();
        Rectangle initialFrameDimension = frame.getBounds();

        synchronized (frame) {
            // The page size less 25 pixels, e.g. a 612x792 page gives 587x767. The frame and panel
            // take this size so that the chart lays out for the page. The saved bounds are
            // restored further down.
            chart.printSize = new Dimension(dim.width - 25, dim.height - 25);
            frame.setSize(chart.printSize);
            this.setSize(frame.getContentPane().getSize());
        }

        boolean isDoublePrint = NumericUtils.confirmDialog(
                frame, GraphFrame.labelBundle.getString("Imprimer"),
                GraphFrame.labelBundle.getString("Annuler"),
                GraphFrame.labelBundle.getString("ATTENTION_!"),
                GraphFrame.labelBundle.getString("Cliquez_impr"));

        // A confirmed print sends the chart to the printer. A cancel ends the job, and either way
        // the restore steps below run.
        if (isDoublePrint) {
            chart.printMode = true;
            new Boolean(false);

            RepaintManager currentManager = RepaintManager.currentManager(this);
            // Double buffering is switched off so the paint goes straight to the printer graphics
            // and is not drawn into an offscreen buffer.
            currentManager.setDoubleBufferingEnabled(false);

            Graphics g = printJob.getGraphics();
            // The drawing is shifted 15 pixels right and 25 down. The clip covers the plot plus
            // 120 pixels on the right and 200 below the plot bottom.
            g.translate(15, 25);
            g.setClip(0, 0, chart.plotLeft + chart.plotWidth + 120, chart.plotBottom + 200);
            print(g);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }

            g.dispose();

            try {
                Thread.sleep(100);
            } catch (InterruptedException e){
            }
            printJob.finalize();
        } else {
            printJob.end();
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }

        new Boolean(false);
        // The frame goes back to the bounds it had before printing.
        frame.setBounds(initialFrameDimension);
        frame.validate();

        chart.printMode = false;

        RepaintManager currentManager = RepaintManager.currentManager(this);
        // Buffering is restored because printing disabled it for the whole repaint manager.
        currentManager.setDoubleBufferingEnabled(true);

        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setCursor(NumericUtils.waitCursor);
    }

    public final void processMouseEvent(MouseEvent e) {
        e.getX();
        e.getY();

        // 504 is MOUSE_ENTERED, and this sequence leaves the wait cursor showing.
        if (e.getID() == 504) {
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setCursor(NumericUtils.waitCursor);
        }

        // 505 is MOUSE_EXITED.
        if (e.getID() == 505) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        // 501 is MOUSE_PRESSED. Presses go only to the chart and are not passed to super, so mouse
        // listeners never see them.
        if (e.getID() == 501) {
            chart.onMousePressed();
            return;
        }

        super.processMouseEvent(e);
    }
}
