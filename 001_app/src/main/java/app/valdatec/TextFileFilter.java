/*
 * Accepts file names ending in .txt, .prj or .TXT. The match is case-sensitive, so .Txt or .PRJ
 * are rejected, and both the directory argument and the constructor's dialog are ignored.
 */
package app.valdatec;

import java.io.File;
import java.io.FilenameFilter;

final class TextFileFilter
    implements FilenameFilter
{
   TextFileFilter( ProjectChooserDialog dialog)
   {
   }

   public final boolean accept(File file, String fileName)
   {
        if( fileName.endsWith( ".txt"))
            return true;
        else
            if( fileName.endsWith( ".prj"))
                return true;
            else
                if( fileName.endsWith( ".TXT"))
                    return true;
                else
                    return false;
   }
}
