package app.diag;

/**
 * An interface for different kind of component in the process diagram
 */
public interface Drawable { }
