package app.util;

import java.util.ResourceBundle;

/** Generic exception with detailed user friendly message.
 */
public final class DetailedException extends Exception {
    static {
        // loads the message bundle; the result is not kept
        ResourceBundle messages =
                ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);    
    }
    

    private String detail;
    private String title;

    /** Creates a exception with the specified <code>detail</code> message.
     *
     * @param detail a detailed <code>String</code> message of the exception
     * @param title the title shown before the detail
     */
    public DetailedException(String detail, String title) {
        this.detail = detail;
        this.title = title;
    }

    /** Returns the title followed by the detailed message of this exception */
    public final String toString() {
        // The title comes first on its own line, then the detail. A null title or detail prints as
        // the text "null".
        String result = (title + "\n" + detail);
        return (result);
    }
}
