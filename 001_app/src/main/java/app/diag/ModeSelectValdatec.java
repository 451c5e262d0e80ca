package app.diag;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.ModeSelect;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.Handle;

/**
 * All positions kept here are in diagram units: mouse coordinates divided by the DiagramState zoom
 * factors, truncated to int. For example, x 300 at zoomX 1.5 gives 200.
 */
public class ModeSelectValdatec extends ModeSelect
{
    /* This class is similar to ModeSelect but it allows for rubber-band or
       dragged selection of diagram fragments. */

    /*--------------------------private fields-----------------------------*/

    private Point startPoint = new Point(0, 0);
    private boolean dragging = false;
    private Rectangle rubberBand = new Rectangle(0, 0, 0, 0);
    private boolean shiftDown = false;

    /*------------------------------------------------------------------------*/

    public ModeSelectValdatec()
    {
    }

    /*------------------------------------------------------------------------*/

    public ModeSelectValdatec(Editor e)
    {
        super(e);
    }

    /*------------------------------------------------------------------------*/

    /** Handle the mouse press event. If the mouse press was over a Fig then,
     * unless the shift key is down, unselect all other Figs and select the
     * hit Fig. If the mouse press hit a handle of a selected object, then
     * handle adjusting that Fig's size in another mode. */
    public void mousePressed(MouseEvent e)
    {
        if (e.isConsumed())
		{
            return;
		}

		rubberBand.setBounds(0, 0, 0, 0);
		shiftDown = e.isShiftDown();

		// Only modifiers equal to exactly 4 (button 3 with no key held) count as a right click. A
		// right press with a key held does not match and falls through.
		if (e.getModifiers() == 4)	// Right click
		{
			return;
		}

        // Ctrl switches to broom mode. The rest of the press handling is skipped and the event is
        // not consumed here.
        if (e.isControlDown())       // composez sur la touche [Ctrl]
		{
           gotoBroomMode(e);        // ...et une gomme est gliss?e au bout du curseur
		}

        else if (e.isAltDown())     // composez sur la touche [Alt]
        {
            return;
        }

        else
		{
            int mx = (int) (e.getX() / DiagramState.zoomX);
			int my = (int) (e.getY() / DiagramState.zoomY);
            startPoint = new Point(mx, my);
            // The band starts empty at the press point. A release without a drag then sees an
            // empty band and is handled as a point click.
            rubberBand.setBounds(mx, my, 0, 0);

            // The Shift state is taken at press time. mouseReleased uses it even if Shift was let
            // go during the drag.
            shiftDown = e.isShiftDown();

            SelectionManager sm = _editor.getSelectionManager();
            // Hit box of 8 by 8 centred on the press, a tolerance of 4 units each way.
            Rectangle r = new Rectangle(mx - 4, my - 4, 8, 8);
            Fig f;

            // If we didn't hit a Fig, take no action.
            if (((f = _editor.hit(startPoint)) == null)
                    && (!sm.hit(r)))
			{
                return;
            }

            // Hit a handle of a selected Fig.
            Handle selectedHandle = new Handle(-1);
            // The handle starts at index -1. Only a hit on a selection handle leaves it at 0 or
            // above.
            sm.hitHandle(new Rectangle(mx - 4, my - 4, 8, 8), selectedHandle);
            if (selectedHandle.index >= 0)
			{
                gotoModifyMode(e);
                e.consume();
                return;
            }

            // Hit a Fig.
            if (f != null)
			{
                if (shiftDown)
				{
                    sm.toggle(f);
				}
				else
				{
					if (sm.containsFig(f) == false)
					{
						// Only reselect if the clicked Fig isn't already
						// selected. This allows the user to drag one of many
						// selected Figs to move only the selection.
                     sm.select(f);
					}
				}
            }

            // This runs after the selection change, so a Fig just selected counts. A press over
            // the selection hands the drag to modify mode, which moves it instead of drawing a
            // band.
            if (sm.hit(r))
			{
                gotoModifyMode(e);
			}

            e.consume();
		}
    }
    /*------------------------------------------------------------------------*/

    /** Handle the mouse being dragged. Update the rubber-band rectangle
     * between the press point and the current point and repaint it. */
    public void mouseDragged(MouseEvent e)
    {
		if (e.getModifiers() == 4)	// Right click
		{
			return;
		}

		if(e.isConsumed())
			return;

        if(e.isAltDown())
        {
            return;
        }

        int mx = (int) (e.getX() / DiagramState.zoomX);
		int my = (int) (e.getY() / DiagramState.zoomY);
        // Only this flag makes paint draw the band.
        dragging = true;

        // Normalised so width and height never go negative when dragging up or left. Start (50,80)
        // and current (20,100) give x0 20, y0 80, w 30, h 20.
        int x0 = Math.min(startPoint.x, mx);
        int y0 = Math.min(startPoint.y, my);
        int w = Math.max(startPoint.x, mx) - x0;
        int h = Math.max(startPoint.y, my) - y0;

        // Damage the old bounds before changing them so the previous outline is erased, then
        // damage the new bounds.
        _editor.damaged(rubberBand);
        rubberBand.setBounds(x0, y0, w, h);
        DiagramState.defaultBounds.setBounds(x0, y0, w, h);
        _editor.damaged(rubberBand);
        _editor.scrollToShow(mx, my);
        e.consume();
	}

    /*------------------------------------------------------------------------*/

    /** Handle the drag ending event. Select the Fig under the mouse, or all
     * Figs within the dragged rectangle; if none lies within it, select the
     * Figs that the rectangle intersects. With shift down, toggle them. */
    public void mouseReleased(MouseEvent e)
    {
        if (e.isConsumed())
			return;

        int mx = (int) (e.getX() / DiagramState.zoomX);
		int my = (int) (e.getY() / DiagramState.zoomY);

        // Cleared before the repaint below so paint stops drawing the band.
        dragging = false;

        Vector figsSelected = new Vector();
        Rectangle rplus = new Rectangle(mx - 4, my - 4, 8, 8);
        Enumeration diagFigs = _editor.figs();
        while (diagFigs.hasMoreElements())
		{
            Fig f = (Fig) diagFigs.nextElement();
            // With an empty band and no Shift, Figs under the 8 by 8 box are taken. A Shift click
            // with an empty band takes nothing here. A non-empty band takes only Figs lying wholly
            // inside it.
            if ( (!shiftDown && rubberBand.isEmpty() && f.hit(rplus))
                    || ((!rubberBand.isEmpty()) && f.within(rubberBand)))
			{
                figsSelected.addElement(f);
            }
        }

        // If no Fig lies within the rectangle, then do a second pass for
        // Figs that intersect the rectangle.
        if ((!rubberBand.isEmpty()) && figsSelected.isEmpty())
		{
            diagFigs = _editor.figs();
            while (diagFigs.hasMoreElements())
			{
                Fig f = (Fig) diagFigs.nextElement();
                if (f.intersects(rubberBand))
				{
                    figsSelected.addElement(f);
                }
            }
        }

        if (shiftDown)
		{
            _editor.getSelectionManager().toggle(figsSelected);
        }
		else
		{
            _editor.getSelectionManager().select(figsSelected);
        }

        // Grown by 1 because drawRect covers width+1 by height+1 pixels. Without it the right and
        // bottom edges would stay on screen.
        rubberBand.grow(1, 1);
        _editor.damaged(rubberBand);

		// A right release has already changed the selection above. It only skips consuming the
		// event.
		if (e.getModifiers() == 4)	// Right click
		{
			return;
		}

        e.consume();
    }

    /*------------------------------------------------------------------------*/

    public void paint(Graphics g)
    {
        if (dragging)
		{
            g.setColor(Globals.getPrefs().getRubberbandColor());
            g.drawRect(rubberBand.x, rubberBand.y,
                    rubberBand.width, rubberBand.height);
        }
    }

} /* end class ModeSelectValdatec */
