/*
 * Abstract point base whose unit-taking constructor ignores its argument.
 */
package app.valdatec;

public abstract class AbstractPointBase
{
    public AbstractPointBase()
    {
    }

    public AbstractPointBase(AbstractUnit theAbstractUnit)
    {
        this();
    }
}
