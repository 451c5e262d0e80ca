package app.struc;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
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
 * Classe ModeSelectValdatec (Copie approximative de org.tigris.gef.base.ModeSelect)
 * Mode de sélection dont les coordonnées souris sont adaptées au zoom.
 **/

public class ModeSelectValdatec extends ModeSelect
{


	// ------------------------------------------------------------
	// Variables d'état

	/**
	 * To keep track of point where mouse is pressed.
	 **/
	private Point pressPoint = new Point(0,0);

	/**
	 * To keep track of if mouse is dragged.
	 **/
	private boolean dragging = false;

	/**
	 * Rectangle to draw as user drags the mouse.
	 **/
	private Rectangle rubberBand = new Rectangle(0,0,0,0);

	/**
	 * To keep track of if shift is down.
	 **/
	private boolean shiftDown = false;


	// ------------------------------------------------------------
	// Constructeurs

	/**
	 * Constructeur lié à un éditeur.
	 **/
	public ModeSelectValdatec(Editor c) { super(c); }
	
	/**
	 * Constructeur par défaut.
	 **/
	public ModeSelectValdatec() { super(); }


	// ------------------------------------------------------------
	// Gestion des événements souris
	/**
	 * Reprend l'essentiel de l'original en adaptant les coordonnées au zoom.
	 **/
	public void mousePressed(MouseEvent me)
	{
		// A press already consumed elsewhere is left alone, so one click never changes the
		// selection twice.
		if (me.isConsumed()) return;
		// This is an exact match, so only a plain right press is ignored; a right press with Shift
		// or Ctrl still goes on.
		if (me.getModifiers() == InputEvent.BUTTON3_MASK) return;
		
		// dispatcher des raccourcis
		if (me.isControlDown()) {gotoBroomMode(me); return;}
		// Alt presses record nothing, and mouseDragged also returns on Alt, so no rubber band is
		// drawn.
		if (me.isAltDown()) return;

		// On adapte les coordonnés au zoom
		int x = (int)(me.getX()/StrucState.zoomX), y = (int)(me.getY()/StrucState.zoomY);
		pressPoint = new Point(x,y);
		// The band restarts empty at the press point, so a click with no drag stays empty and
		// mouseReleased treats it as a point hit.
		rubberBand.setBounds(x,y,0,0);
		// Shift is read at press time and reused at release, so the choice between toggling and
		// replacing is fixed by the press.
		shiftDown = me.isShiftDown();

		// récupération des objets sous le curseur
		SelectionManager sm = _editor.getSelectionManager();
		// This is an 8x8 box centred on the point: a press at (100,50) tests (96,46) to (104,54).
		Rectangle r = new Rectangle(x-4,y-4,8,8);
      	Fig f = _editor.hit(pressPoint); 

		// on ne traite que s'il y a un objet ou une sélection sous le curseur
        if (!(f == null && !sm.hit(r))) {
		     // on récupère la poignée sous le curseur
		     Handle h = new Handle(-1);
		     sm.hitHandle(new Rectangle(x-4, y-4, 8, 8), h);
		     // A hit on a handle goes to the modify mode before any selection change, so grabbing
		     // a handle keeps the current selection.
		     if (h.index >= 0) {gotoModifyMode(me); me.consume(); return;}
		     // on saisit l'objet sous le curseur
		     if (f != null) {
		     	// Without Shift, a figure that is already selected stays in the group, so the
		     	// whole selection can be dragged.
		     	if (shiftDown) sm.toggle(f); // gestion des sélections multiples
		     	else if (! sm.containsFig(f)) sm.select(f);
		     }
		     // si curseur dans Fig sélection, basculer en mode déplacement
		     if (sm.hit(r)) gotoModifyMode(me);
		     // The event is consumed only when something is under the cursor; otherwise the press
		     // falls through and a drag draws a rubber band.
		     me.consume();
		}	     
	}

	/**
	 * comportement standard au niveau du drag pour tracer le rectangle.
	 **/
	public void mouseDragged(MouseEvent me)
	{
		if (me.getModifiers() == InputEvent.BUTTON3_MASK) return;
		if (me.isConsumed()) return;
		if (me.isAltDown()) return;

		int x = (int)(me.getX()/StrucState.zoomX), y = (int)(me.getY()/StrucState.zoomY);
		dragging = true;
		// Corners are normalised so width and height never go negative: a press at (50,40) dragged
		// to (20,60) gives (20,40,30,20).
		int xRb = Math.min(pressPoint.x, x);
		int yRb = Math.min(pressPoint.y, y);
		int wRb = Math.max(pressPoint.x, x) - xRb;
		int hRb = Math.max(pressPoint.y, y) - yRb;
		// The old bounds are damaged before resizing and the new ones after, so both the previous
		// and the new outline are repainted.
		_editor.damaged(rubberBand);
		rubberBand.setBounds(xRb, yRb, wRb, hRb);
		_editor.damaged(rubberBand);
		_editor.scrollToShow(x,y);
		me.consume();
	}

	/**
	 * Sélection des figures touchées ou encadrées.
	 * Adaptation des coordonnés au niveau du zoom
	 **/
	public void mouseReleased(MouseEvent me)
	{
		if (me.isConsumed()) return;
		int x = (int)(me.getX()/StrucState.zoomX), y = (int)(me.getY()/StrucState.zoomY);
		dragging = false;
		Vector v = new Vector();
		Fig f;
		Rectangle r = new Rectangle(x-4, y-4, 8, 8);
		Enumeration _enum = _editor.figs();
		while (_enum.hasMoreElements()) {
			f = (Fig) _enum.nextElement();
			// An empty band means a click: hit figures are picked only without Shift. A non-empty
			// band picks figures lying wholly inside it.
			if ((!shiftDown && rubberBand.isEmpty() && f.hit(r))
					|| (!rubberBand.isEmpty() && f.within(rubberBand)))
				v.addElement(f);
		}
		// When no figure lies wholly inside the band, figures merely crossing it are taken
		// instead.
		if (!rubberBand.isEmpty() && v.isEmpty()) {
			_enum = _editor.figs();
			while (_enum.hasMoreElements()) {
				f = (Fig) _enum.nextElement();
				if (f.intersects(rubberBand)){ v.addElement(f);}
			}
		}
		if (shiftDown) {
				_editor.getSelectionManager().toggle(v);
		} 
		else {
				_editor.getSelectionManager().select(v);
		}
		// Grown by one pixel so the outline's edge pixels are repainted too.
		rubberBand.grow(1,1);
		_editor.damaged(rubberBand);
		if (me.getModifiers() == InputEvent.BUTTON3_MASK) return; // ne pas consommer
		me.consume();
	}

	/**
	 * reprise de l'original.
	 **/
	public void paint(Graphics g)
	{
		if (dragging) {
			g.setColor(Globals.getPrefs().getRubberbandColor());
			g.drawRect(rubberBand.x,rubberBand.y,rubberBand.width,rubberBand.height);
		}
	}

} /* end class ModeSelectValdatec */
