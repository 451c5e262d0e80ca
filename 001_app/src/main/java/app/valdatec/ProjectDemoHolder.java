/*
 * The constructor takes a ProjetDemo but neither stores nor uses it, and the class holds no state.
 */
package app.valdatec;

public final class ProjectDemoHolder
{
    public ProjectDemoHolder( ProjetDemo projetdemo)
    {
    }
}
