/*
 * A graph editor that starts in ModeSelectValdatec mode. On each mouse or key event it makes
 * itself the global current editor and then forwards the event first to the selection manager and
 * then to the mode manager. Any damage triggers a full repaint. Removed figures are taken off both
 * the layer and the shared graph model in StrucState, and painting is scaled by StrucState's zoom
 * factors.
 */
package app.struc;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Diagram;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Layer;
import org.tigris.gef.base.Selection;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.Fig;

/**
 * Main Editor class : handles Fig events, keyboard events and damaging
 */

public final class DiagramEditor extends Editor
{
    public DiagramEditor(GraphModel gm)
    {
	this(gm, null, null);
    }

    public DiagramEditor()
    {
	this(null, null, null);
    }

    public DiagramEditor(Diagram dg)
    {
	// dg must be non-null; its graph model and layer become this editor's.
	this(dg.getGraphModel(), null, dg.getLayer());
    }

    /**
     * Every editor starts in ModeSelectValdatec mode; the public constructors all funnel through
     * here.
     */
    private DiagramEditor(GraphModel gm, Component topLevel, Layer sL)
    {
	super(gm, null, sL);
	mode(new ModeSelectValdatec(this));
    }


    public final void mouseClicked(MouseEvent me)
    {
	Globals.curEditor(this);
	_selectionManager.mouseClicked(me);
	_modeManager.mouseClicked(me);
    }

    public final void mousePressed(MouseEvent me)
    {
	// An already consumed press is ignored entirely and does not make this editor current.
	if (me.isConsumed())
	    return;
	// A new press ends any in-place text edit before selection handling starts.
	setActiveTextEditor(null);
	Globals.curEditor(this);
	_selectionManager.mousePressed(me);
	_modeManager.mousePressed(me);
    }

    public final void mouseReleased(MouseEvent me)
    {
	Globals.curEditor(this);
	_selectionManager.mouseReleased(me);
	_modeManager.mouseReleased(me);
    }

    public final void mouseEntered(MouseEvent me)
    {
	Globals.curEditor(this);
	// Entering the canvas adopts the globally selected mode, so a mode chosen elsewhere takes
	// effect here.
	mode(Globals.mode());
	setUnderMouse(me);
	_modeManager.mouseEntered(me);
    }

    public final void keyTyped(KeyEvent ke)
    {
	Globals.curEditor(this);
	_selectionManager.keyTyped(ke);
	_modeManager.keyTyped(ke);
    }

    public final void keyPressed(KeyEvent ke)
    {
	Globals.curEditor(this);
	_selectionManager.keyPressed(ke);
	_modeManager.keyPressed(ke);
    }

    public final void keyReleased(KeyEvent ke)
    {
    }

    public final void executeCmd(Cmd c, InputEvent trigger)
    {
	if (c == null)
	    return;

	// Any Throwable from the command is printed with its trigger event and swallowed, so event
	// dispatch carries on.
	try { c.doIt(); }
	catch (Throwable t) {
	    System.out.println("While executing " + c
			       + " on event " + trigger
			       + " the following error occured:");
	    t.printStackTrace();
	}
    }

    public final void removed(Fig old)
    {
	_selectionManager.deselect(old);
	remove(old);
	// StrucState.graphModel must be a DefaultGraphModel, or these casts throw ClassCastException.
	// For an edge, the figure is deleted before the model drops the edge.
	if (old.getOwner() instanceof NetNode)
	    ((DefaultGraphModel) StrucState.graphModel).removeNode((NetNode) old.getOwner());

	if (old.getOwner() instanceof NetEdge) {
	    old.delete();
	    ((DefaultGraphModel) StrucState.graphModel).removeEdge((NetEdge) old.getOwner());
	}
    }

    /**
     * Every damage notice repaints the whole editor instead of only the damaged area.
     */
    public final void damaged(Rectangle r)
    {
	damageAll();
    }

    public final void damaged(Fig f)
    {
	damageAll();
    }

    public final void damaged(Selection s)
    {
	damageAll();
    }


    public final synchronized void paint(Graphics graphics) {

	{
	    Graphics2D g2d = (Graphics2D) graphics;
	    // Scaling before any drawing zooms layers, selections and mode feedback alike; for
	    // example, zoomX 2 doubles every width. graphics must be a Graphics2D.
	    g2d.scale(StrucState.zoomX, StrucState.zoomY);}
	getLayerManager().paint(graphics);
	_selectionManager.paint(graphics);
	_modeManager.paint(graphics);
	if (_activeTextEditor != null)
	    {
		((Component) _activeTextEditor).repaint();
	    }
    }

}
