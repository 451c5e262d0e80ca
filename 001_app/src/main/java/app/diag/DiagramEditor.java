/*
 * Provides a GEF editor for the diagram. On each mouse and key event it makes itself the global
 * current editor, then passes the event to the selection manager before the mode manager. Commands
 * run with any Throwable printed instead of propagated. removed() detaches a figure from selection
 * and editor, then drops its owner node or edge from the graph model held in DiagramState. Every
 * damage notification repaints everything, and paint scales drawing by DiagramState's zoom
 * factors.
 */
package app.diag;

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

public final class DiagramEditor extends Editor
{

	public DiagramEditor(GraphModel graphmodel)
	{
		this(graphmodel, null, null);
	}

	public DiagramEditor()
	{
		this(null, null, null);
	}

	public DiagramEditor(Diagram diagram)
	{
		this(diagram.getGraphModel(), null, diagram.getLayer());
	}

	private DiagramEditor(GraphModel graphmodel, Component component, Layer layer)
	{
		super(graphmodel, null, layer);
		// Every editor starts in ModeSelectValdatec mode.
		mode(new ModeSelectValdatec(this));
	}

	public final void mouseClicked(MouseEvent mouseevent)
	{
		Globals.curEditor(this);
		super._selectionManager.mouseClicked(mouseevent);
		super._modeManager.mouseClicked(mouseevent);
	}

	public final void mousePressed(MouseEvent mouseevent)
	{
		// An event already consumed elsewhere is ignored entirely: no text editor is closed, and
		// neither manager sees it.
		if (mouseevent.isConsumed())
			return;
		// A press first ends any in-place text edit, so the edited text is not left open while
		// selection changes.
		setActiveTextEditor(null);
		Globals.curEditor(this);
		super._selectionManager.mousePressed(mouseevent);
		super._modeManager.mousePressed(mouseevent);
	}

	public final void mouseReleased(MouseEvent mouseevent)
	{
		Globals.curEditor(this);
		super._selectionManager.mouseReleased(mouseevent);
		super._modeManager.mouseReleased(mouseevent);
	}

	public final void mouseEntered(MouseEvent mouseevent)
	{
		Globals.curEditor(this);
		// Entering adopts the globally selected mode, so a mode chosen in another editor carries
		// over here.
		mode(Globals.mode());
		setUnderMouse(mouseevent);
		super._modeManager.mouseEntered(mouseevent);
	}

	public final void keyTyped(KeyEvent keyevent) 
	{
		Globals.curEditor(this);
		super._selectionManager.keyTyped(keyevent);
		super._modeManager.keyTyped(keyevent);
	}

	public final void keyPressed(KeyEvent keyevent) 
	{
		Globals.curEditor(this);
		super._selectionManager.keyPressed(keyevent);
		super._modeManager.keyPressed(keyevent);
	}

	public final void keyReleased(KeyEvent keyevent) 
	{
	}

	public final void executeCmd(Cmd cmd, InputEvent inputevent)
	{
		if (cmd == null)
			return;
		try
		{
			cmd.doIt();
		}
		catch (Throwable throwable)
		{
			// The failure is printed and the stack trace dumped, but nothing is re-thrown, so a
			// failing command does not interrupt event handling.
			System.out.println((new StringBuffer("While executing ")).append(cmd).append(" on event ").append(inputevent).append(" the following error occured:").toString());
			throwable.printStackTrace();
		}
	}

	/**
	 * méthode spécialisée pour suppression des edges et des nodes du networkpanel
	 */
	public final void removed(Fig fig)
	{
		super._selectionManager.deselect(fig);

		remove(fig);
		if (fig.getOwner() instanceof NetNode)
			((DefaultGraphModel) DiagramState.graphPanel).removeNode((NetNode) fig.getOwner());
		if (fig.getOwner() instanceof NetEdge)
		{
			// Only edge figures get delete() before their owner leaves the graph model; node
			// figures are only removed from the editor.
			fig.delete();
			((DefaultGraphModel) DiagramState.graphPanel).removeEdge((NetEdge) fig.getOwner());
		}
	}

	public final void damaged(Rectangle rectangle)
	{
		// Each damage notification is widened to a full repaint, whatever area was reported.
		super.damageAll();
	}

	public final void damaged(Fig fig)
	{
		super.damageAll();
	}

	public final void damaged(Selection selection)
	{
		super.damageAll();
	}

	public final synchronized void paint(Graphics g)
	{
		Graphics2D graphics2d = (Graphics2D) g;
		double scale = DiagramState.zoomX;
		// g and graphics2d are the same object, so the zoom scale also applies to the selection
		// handles and mode feedback drawn after the layers.
		graphics2d.scale(scale, DiagramState.zoomY);
		getLayerManager().paint(graphics2d);
		super._selectionManager.paint(g);
		super._modeManager.paint(g);
		if (super._activeTextEditor != null)
			((Component) super._activeTextEditor).repaint();
	}
}
