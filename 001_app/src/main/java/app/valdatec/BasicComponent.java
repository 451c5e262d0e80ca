/*
 * Point-base subclass that adds nothing beyond passing its unit to AbstractPointBase.
 */
package app.valdatec;

public final class BasicComponent extends AbstractPointBase {
    public BasicComponent(AbstractUnit unit) {
        super(unit);
    }
}
