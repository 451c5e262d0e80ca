package app.valdatec;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File dialog filter of BlockDiagramFrame: shows the image files that ImageIcon reads.
 */
final class SchemaFileFilter implements FilenameFilter {
	SchemaFileFilter(BlockDiagramFrame adaptee) {}

	public final boolean accept(File rep_, String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".gif") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
				|| lower.endsWith(".png");
	}
}
