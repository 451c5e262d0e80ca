/*
 * Reports a file whose type differs from the expected one; toString builds a localized sentence
 * from three bundle fragments with the file name, the actual type and the expected type, in that
 * order.
 */
package app.util;

import java.util.ResourceBundle;

/** Exception with user friendly message.
 */
public final class FileTypeException extends Exception {
    private static ResourceBundle messages =
                ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);    
    
    private String expected;
    private String actual;
    private String fileName;

    public FileTypeException(String expected, String actual, String fileName) {
        this.expected = expected;
        this.actual = actual;
        this.fileName = fileName;
    }

    /**
     * Any null field is printed as "null" by the string concatenation.
     */
    public final String toString() {
        String text = messages.getString("Le_fichier") + fileName +
            messages.getString("est_type") + actual +
            messages.getString("et_pas") + expected;
        return (text);
    }
}
