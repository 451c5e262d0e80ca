/*
 * Declares a single refresh operation that implementers run to update themselves.
 */
package app.valdatec;

public interface Refreshable
{

    public abstract void refresh();
}
