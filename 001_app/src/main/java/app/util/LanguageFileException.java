/*
 * An exception whose toString puts the localized text under key langue_fich in front of the stored
 * message; the bundle is loaded once, in the default locale, when the class initializes.
 */
package app.util;

import java.util.ResourceBundle;

public final class LanguageFileException extends Exception {
    private static ResourceBundle bundle = ResourceBundle
            .getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
    private String message;

    public LanguageFileException(String message) {
        this.message = message;
    }

    public final String toString() {
        return (bundle.getString("langue_fich") + message);
    }
}
