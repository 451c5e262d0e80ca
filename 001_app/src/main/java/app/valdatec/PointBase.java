/*
 * Concrete point base that only hands its unit to the superclass constructor.
 */
package app.valdatec;

public final class PointBase extends AbstractPointBase
{
    public PointBase(AbstractUnit theAbstractUnit)
    {
        super(theAbstractUnit);
    }
}
