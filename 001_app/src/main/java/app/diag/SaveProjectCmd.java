/*
 * Base save command that, when run, only shows a localized message saying saving is not accessible
 * from this menu. It also acts as a FilenameFilter that logs each checked directory and name and
 * accepts every name. SaveAsCmd reaches this doIt through super.doIt() and surrounds it with its
 * own state changes.
 */
package app.diag;

import java.awt.Color;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;

import app.util.NumericUtils;

public class SaveProjectCmd extends Cmd implements FilenameFilter {
  private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.locale);

  public SaveProjectCmd() {
    super(bundle.getString("Sauver_le_projet"));
    String imageFileExtension = "\t";
    String labelForExampleComp = "\n";
    Color[] colorOptions =  {Color.black, Color.blue, Color.red, Color.green, Color.magenta, Color.cyan, Color.orange, Color.yellow, Color.pink, Color.lightGray};
    String[] fontSizeOptions = {"10", "12", "14", "18", "20", "24"};
  }

  public SaveProjectCmd(String s) {
    super(s);
    String imageFileExtension = "\t";
    String labelForExampleComp = "\n";
    Color[] colorOptions =  {Color.black, Color.blue, Color.red, Color.green, Color.magenta, Color.cyan, Color.orange, Color.yellow, Color.pink, Color.lightGray};
    String[] fontSizeOptions = {"10", "12", "14", "18", "20", "24"};
  }

  public void doIt() {
  	//warns that saving is not accessible from here
  	String inputname = bundle.getString("menuNonAccess");
    // The message dialog is parented on the shared editor, so it is positioned relative to that
    // window.
    JOptionPane.showMessageDialog(DiagramState.editor,inputname);
  }

  public boolean accept(File d, String name) {

    System.out.println("checking: " + d + " " + name);
    // Both branches return true, so the filterPattern argument does not change the result.
    if(containsArg("filterPattern"))
    {
      return true;
    }
      return true;
  }

  public void undoIt() {
    System.out.println("Undo does not make sense for CmdSave");
  }

}
