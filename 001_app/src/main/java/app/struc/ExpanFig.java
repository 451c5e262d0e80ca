/*
 * Draws an expander as a trapezoid that widens from left to right, with an inlet square on the
 * narrow side and an outlet square on the wide side, and binds both squares to an ExpanNode's
 * ports. relayout rebuilds the polygon around the current centre. When flipped, it mirrors the
 * polygon so the wide side faces left, and the two squares swap sides.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

/**
 * Classe ExpanFig (<i>Expander figure</i>)
 * Graphique de l'expandeur.
 */

public final class ExpanFig extends FigValdatec {

    // --------------------------------------------------------------------------
    // Vars de classe
    private int[] xs = { -20, -20, 20, 20, -20 };
    /**
     * The outline has five points, and the last repeats the first to close it: the left side spans
     * y -10 to 10 (20 high) and the right side spans y -30 to 30 (60 high).
     */
    private int[] ys = { 10, -10, -30, 30, 10 };

    // --------------------------------------------------------------------------
    // Constructeur
    public ExpanFig() {
        // Initialisation graphique
        super.bodyFig = new FigPoly(Color.black, Color.white);
        Polygon polygon = new Polygon(xs, ys, 5);
        ((FigPoly)super.bodyFig).setPolygon(polygon);
        // Both 8x8 squares use y -4, so they are centred vertically; the inlet starts on the left
        // edge at x -20, and the outlet spans x 13 to 21 at the right edge.
        super.inPortFig = new FigRect(-20, -4, 8, 8, Color.black, Color.blue);
        super.outPortFig = new FigRect(13, -4, 8, 8, Color.black, Color.green);
        super.nameText.setLocation(0, 32);
        super.outletText.setLocation(22, -30);

        addFig(super.bodyFig);
        addFig(super.inPortFig);
        addFig(super.outPortFig);
	}

    // --------------------------------------------------------------------------
    // Déplacement graphique (pas de bindings)
    public final void relayout(boolean flipped) {
        Point pos = getLocation();
        Dimension dim = getSize();
        // The working centre is 6 pixels above the bounding-box centre, and the polygon, squares
        // and label are all placed relative to it.
        int cntx = pos.x + dim.width / 2, cnty = (pos.y + dim.height / 2) - 6;
        if (!flipped) {
    	    super.flipped = false;
            int[] xs = { cntx - 20, cntx - 20, cntx + 20, cntx + 20, cntx - 20 };
            int[] ys = { cnty + 10, cnty - 10, cnty - 30, cnty + 30, cnty + 10 };
            Polygon polygon = new Polygon(xs, ys, 5);
            ((FigPoly)super.bodyFig).setPolygon(polygon);
            super.inPortFig.setLocation(cntx - 20, cnty - 4);
            super.outPortFig.setLocation(cntx + 13, cnty - 4);
            super.outletText.setLocation(cntx + 22, cnty - 35);
        } else {
    	    super.flipped = true;
            int[] xs = { cntx - 20, cntx - 20, cntx + 20, cntx + 20, cntx - 20 };
            // The flipped outline keeps the same x values, but the tall edge (y ±30) is on the
            // left and the short edge (y ±10) is on the right.
            int[] ys = { cnty - 30, cnty + 30, cnty + 10, cnty - 10, cnty - 30 };
            Polygon polygon = new Polygon(xs, ys, 5);
            ((FigPoly)super.bodyFig).setPolygon(polygon);
            super.inPortFig.setLocation(cntx + 13, cnty - 4);
            super.outPortFig.setLocation(cntx - 20, cnty - 4);
            // When flipped, the label moves to 30 pixels left of centre instead of 22 pixels right
            // of it.
            super.outletText.setLocation(cntx - 30, cnty - 35);
    	}
    }

    // --------------------------------------------------------------------------
    // Liaison
    public final void setOwner(Object node) {
        super.setOwner(node);
        if (!(node instanceof ExpanNode)) return;
        ExpanNode expan = (ExpanNode)node;
        super.nameText.setText(""+expan.getSerial());
        bindPort(expan.inlet, inPortFig);
        bindPort(expan.outlet, outPortFig);
    }
}
