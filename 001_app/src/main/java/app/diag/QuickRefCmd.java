package app.diag;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;

import app.util.NumericUtils;
import app.util.TabbedTextFrame;

/*---------------------------------------------------------------------------------------------
Purpose   : command for displaying the quick reference.
---------------------------------------------------------------------------------------------*/
public final class QuickRefCmd extends Cmd {
  /**
   * The frame is built once and then reused. Later calls only make it visible again.
   */
  private   JFrame    quickRefFrame  =  null ;
  private   String    quickRefBaseName  =  "quickrefDiag" ;
  private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.locale);

  public QuickRefCmd() {
    super(bundle.getString("ref_rap"));
  }
  public final void doIt() {
    QuickRefCmd that;
    that=this;
    //if the frame is already opened, then display it and return.
    if (that.quickRefFrame!=null) {
      that.quickRefFrame.setVisible(true);
      return;
    }
    //First search for the language specific file
    String language=NumericUtils.languageCode;
    // The first try uses the default language code, as in quickrefDiag_<code>.txt. The fallback
    // code is used only if that file cannot be opened.
    String fileName = that.quickRefBaseName+"_"+NumericUtils.defaultLanguageCode+".txt";
    try {
      //if the language specific file is not there, then the fallback language version of the file is used
      File hypData = new File(System.getProperty("user.dir") + File.separator
                            + "data" + File.separator, fileName);
      // Opening this reader only tests whether the file exists. A FileNotFoundException switches
      // fileName to the fallback language name.
      FileReader fis=new FileReader(hypData);
      fis.close();
    } catch (FileNotFoundException e){
     fileName = that.quickRefBaseName + "_"+language+".txt";
    } catch (IOException e){
     // The file could be opened, so fileName is kept.
    }
    try {
      File hypData = new File(System.getProperty("user.dir") + File.separator
                            + "data" + File.separator, fileName);
      FileReader fis=new FileReader(hypData);
      BufferedReader bufRead=new BufferedReader(fis);
      that.quickRefFrame = new TabbedTextFrame(bufRead,bundle.getString("ref_rap"));
      // The frame has a fixed size: x 350, y 0, width 400, height 550.
      that.quickRefFrame.setBounds(350, 0, 400, 550);
      that.quickRefFrame.setVisible(true);
      // The frame is built from the reader before the reader is closed.
      bufRead.close();
      fis.close();
    } catch(Exception e) {
        String msg = "Error accessing reference file : " + fileName;
        // If building the frame fails, quickRefFrame stays null, so the next call tries to load
        // the file again.
        JOptionPane.showMessageDialog( that.quickRefFrame, msg);
    }
  }
  public final void undoIt() {
    System.out.println("Undo does not make sense for CmdQuickRef");
  }
}
