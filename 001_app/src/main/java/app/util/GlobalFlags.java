package app.util;

/** Holds a global boolean flag.
  */
public final class GlobalFlags extends Exception {
    /**
     * Public and mutable, so any class can read or change it at any time.
     */
    public static boolean enabled = false;

    /** Does nothing. */
    public static void reset() {
    }
}
