/*
 * A final AbstractPointBase bound to the given unit, adding nothing else.
 */
package app.valdatec;

public final class ComponentWindow extends AbstractPointBase {
	public ComponentWindow(AbstractUnit unit){
		super(unit);
	}
}
