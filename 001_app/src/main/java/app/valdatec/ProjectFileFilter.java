/*
 * Accepts names ending in ".txt", ".prj" or ".TXT"; other cases such as ".Txt" are rejected, and
 * the browser argument is ignored.
 */
package app.valdatec;

import java.io.File;
import java.io.FilenameFilter;

final class ProjectFileFilter implements FilenameFilter {
	ProjectFileFilter(ProjectBrowser adaptee) {}

	public final boolean accept(File rep_, String name) {
		if (name.endsWith(".txt")) { return true; }
		   else if (name.endsWith(".prj")) { return true; }
			else if (name.endsWith(".TXT")) { return true; }
			else return false;
      }
}
