/*
 * Accepts only names ending in ".dia", with case counting, whatever the directory argument is.
 */
package app.diag;

import java.io.File;
import java.io.FilenameFilter;

final class DiagramFileFilter implements FilenameFilter {

    DiagramFileFilter(DiagramFrame diagramframe)
    {
    }

    public final boolean accept(File file, String s)
    {
        if(s.endsWith(".dia"))
            return true;
        return false;
    }
}
