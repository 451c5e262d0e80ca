package app.diag;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Gerer les evenements key events par le f-key
 */
final class KeyHandler extends KeyAdapter 
{

    /**
     * Variable de l'objet de la vue.
     */
    private SchematicFrame frame;

	KeyHandler(SchematicFrame g) 
	{
		super();
		frame = g;
	}

	public final void keyPressed(KeyEvent k) {
		Object o;
		o = k.getSource();
		// Only key events whose source is the frame itself are dispatched. Presses delivered to
		// child components do not reach this listener.
		if (o == frame) {
			SchematicFrame.dispatchFunctionKey(k);
		}
	}
}
