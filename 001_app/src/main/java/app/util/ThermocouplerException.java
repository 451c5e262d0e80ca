package app.util;

import java.util.ResourceBundle;

/** Exception with user friendly message.
 */
public final class ThermocouplerException extends Exception {
    static {
        // loads the message bundle; the result is not kept
        ResourceBundle messages =
                ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);    
    }
    
    private String message;

    public ThermocouplerException(String message) {
        this.message = message;
    }

    public final String toString() {
        // The message follows a fixed prefix. A null message shows as "null".
        String text = new String("Thermocoupler exception: " + message);
        return (text);
    }
}
