/*
 * Runs as a GEF command whose doIt only shows a localized "not accessible" message over the main
 * frame, and as a file filter that admits every file. The protected static bundle is shared with
 * subclasses such as CmdDemoUnavailable, which reads its messages from it.
 */
package app.struc;

import java.awt.Color;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;

import app.util.NumericUtils;

public class CmdSave
	extends Cmd implements FilenameFilter {


	/**
	 * Loaded once with NumericUtils' locale before any constructor runs, so the no-argument
	 * constructor can take its label from the "Sauver_le_projet" key.
	 */
	protected static ResourceBundle resources = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);


	public CmdSave() {
		super(resources.getString("Sauver_le_projet"));


		String name = new String("\t");

		name = new String("\n");

		Color[] colors = {Color.black, Color.blue, Color.red, Color.green,
			Color.magenta, Color.cyan, Color.orange, Color.yellow, Color.pink,
			Color.lightGray
			};

		String[] fontSizes = {"10", "12", "14", "18", "20", "24"
			};

	}

	public CmdSave(String title) {
		super(title);


		String name = new String("\t");

		name = new String("\n");

		Color[] colors = {Color.black, Color.blue, Color.red, Color.green,
			Color.magenta, Color.cyan, Color.orange, Color.yellow, Color.pink,
			Color.lightGray
			};

		String[] fontSizes = {"10", "12", "14", "18", "20", "24"
			};

	}

	/** Tells the user that this menu is not accessible
	*/
	public void doIt() {
		// A missing key throws MissingResourceException here, as nothing catches it.
		String message = resources.getString("menuNonAccess");
		JOptionPane.showMessageDialog(StrucState.mainFrame, message);
	}

    /** Returns true if this file should be shown in this file chooser.
	 */
	public boolean accept(File directory, String filename) {
		System.out.println("checking: " + directory + " " + filename);
		// Both paths return true, so filterPattern never changes the result.
		if (containsArg("filterPattern")) return true;
		return true;
	}

	/** Undo is not supported for saving.
	 */
	public void undoIt() {

		System.out.println("Undo does not make sense for CmdSave");
	}
}
