package app.struc;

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

/** Command to show the QuickRefframe as a tabbed text frame.
*
*/
public final class CmdQuickRef extends Cmd
{

	/**
	 * Stays null until a load succeeds. Later calls reuse this frame and do not reread the file.
	 */
	private JFrame helpFrame = null;
	private String baseFileName = "quickrefStruc";

	private static ResourceBundle resources = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

	public CmdQuickRef()
	{
	    super(resources.getString("ref_rap"));
	}



    /**
     * The file is data/<name>_<language>.txt under user.dir. For example, language code "en" gives
     * data/quickrefStruc_en.txt. If the localized file cannot be opened, the docLanguageCode
     * file is used instead.
     */
    public final void doIt()
    {
		// if helpFrame not already set, then load the help file
		if (helpFrame == null) {

			// create help-file name for the current locale language
			String helpFileName = baseFileName + "_"
					+ NumericUtils.defaultLanguageCode + ".txt";

			// test existence

			try {
				// form the directory + file name
				File helpFile = new File(System.getProperty("user.dir")
						+ File.separator + "data" + File.separator,
						helpFileName);
				// get a reader for the specified file
				FileReader testReader = new FileReader(helpFile);
				testReader.close();
			}
			catch (FileNotFoundException e) { // if file not found
				// revert to the fallback language
				helpFileName = baseFileName + "_"
					+ NumericUtils.docLanguageCode+ ".txt";

			}
			catch (IOException e) {
				// the file exists; a failure while closing the test reader is ignored
			}


			// The fallback name is not tested again. If it fails too, the error dialog is shown
			// and helpFrame stays null, so the next call tries again.
			try {
				// form the directory + file name
				File helpFile = new File(System.getProperty("user.dir")
						+ File.separator + "data" + File.separator,
						helpFileName);
				// get a reader for the specified file
				FileReader tmpReader = new FileReader(helpFile);
				// buffer it
				BufferedReader bufReader = new BufferedReader(tmpReader);

				// create help frame from the text file
				helpFrame = new TabbedTextFrame(bufReader,resources.getString("ref_rap"));
				// set frame size and location
				helpFrame.setBounds(350, 0, 400, 550);
				// show the frame
				helpFrame.show();

				// close readers
				bufReader.close();
				// The readers are closed only after TabbedTextFrame has been built from them.
				tmpReader.close();
			}
			catch (Exception e) {

				String error = "Error accessing reference file : "
						+ helpFileName;
				JOptionPane.showMessageDialog(helpFrame, error);

				return;
			}
		}
		// but if it is already set, then just set it visible
		else {
			// A changed file or locale is not picked up, because the first loaded frame is shown
			// as it was.
			helpFrame.setVisible(true);
		}
	}

	public final void undoIt()
	{
        System.out.println("Undo does not make sense for CmdQuickRef");
    }

}
