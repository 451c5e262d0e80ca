/*
 * Subclass of ProjetDemo that adds nothing of its own; ThermoptimFrame builds on it.
 */
package app.valdatec;

public class BaseDemoFrame extends ProjetDemo
{
}
