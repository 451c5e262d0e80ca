package app.valdatec;

/**
 * An element linked to a unit, held in AbstractUnit.linkedElements.
 */
public final class LinkedElement extends AbstractPointBase {
    public LinkedElement(AbstractUnit unit) {
        super(unit);
    }
}
