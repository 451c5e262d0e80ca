// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.properties;

import java.util.Hashtable;

/** Which category each named property belongs to. */
public class PropCategoryManager {
    private static final Hashtable _categories = new Hashtable();

    public static void categorizeProperty(String category, String property) {
        _categories.put(property, category);
    }
}
