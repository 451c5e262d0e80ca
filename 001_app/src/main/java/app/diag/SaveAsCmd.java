package app.diag;

import java.util.ResourceBundle;

import app.util.NumericUtils;

/**
 * Save As command. Its label comes from the Sauversous bundle key.
 */
public final class SaveAsCmd extends SaveBaseCmd {
  private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.locale);

  public SaveAsCmd() {
    super(bundle.getString("Sauversous"));
    String imageFileExtension = "\t";
    String labelForExampleComp = "\n";
  }

  public SaveAsCmd(String s) {
    super(s);
    String imageFileExtension = "\t";
    String labelForExampleComp = "\n";
  }

  // Calls the inherited doIt with the saved flag cleared, then marks the
  //  state as saved and resets the file name and title.
  public final void doIt() {
    DiagramState.saved=false;
    super.doIt();
    DiagramState.saved=true;
    // updateTitle runs after the file name and title are cleared, so it sees the null values.
    DiagramState.fileName=null;
    DiagramState.title=null;
	  DiagramState.editor.updateTitle();
  }

}
