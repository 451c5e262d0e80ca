package app.valdatec;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import app.util.LicenseDialog;
import app.util.NumericUtils;

/** Reads a license file and checks its validity.
*/
public final class License {
	
	private static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName,
																 NumericUtils.defaultLocale);
	private Calendar now = Calendar.getInstance();

	private int year = 1999, month = 1, day = 1, serialLength = 0;

	private String licensee;	
	public String serial, licenseText;
	private String licenseFile;

	private Calendar expiry = Calendar.getInstance();
	private JFrame parentFrame ;
	
	public String extraInfo = "";
	
	 /**
	 * Constructor with JFrame and license file name. Reads license file.
	 * JFrame is used for alert message only
	 */
	public License (JFrame frame, String fname) {
		this(frame, fname, (byte)0);
	}

	public License (JFrame frame, String fname, byte extra) {
	/*parameters: the JFrame, the license file name; the byte is not used
	*/	
		DataInputStream fileIn;

		parentFrame = frame;
		licenseFile = fname;

		// attempt to open the license file
		try {
			double x;
			fileIn = new DataInputStream(new FileInputStream(licenseFile));
			x = fileIn.readDouble();
			year = (int) Math.rint(Math.exp(x/0.34));
			x = fileIn.readDouble();
			month = (int) Math.rint(Math.exp(x));
			licensee = fileIn.readUTF(); //reads string in universal charset
			day = fileIn.readInt(); //simple integer coded day of month
			serial = fileIn.readUTF(); //reads serial number in universal charset
			serialLength = fileIn.readInt();
			// optional trailing entry
			try {
				extraInfo = fileIn.readUTF();
    	} catch (Exception ex1) {}
			
			fileIn.close();
		}
		catch (FileNotFoundException ex) {
			String fname2 = new StringBuffer(messages.getString("Le_fichier")).append(" ").append(licenseFile).append(messages.getString("mess_54")).toString();
			JOptionPane.showMessageDialog(parentFrame, fname2);
			ex.printStackTrace();
			System.exit(0);
		}
		catch (IOException ex) {
			String fname2 = new StringBuffer(messages.getString("Le_fichier")).append(licenseFile).append(messages.getString("mess_54b")).toString();
			JOptionPane.showMessageDialog(parentFrame, fname2);
			ex.printStackTrace();
			System.exit(0);
		}

		// sanity checkings about date: out of range values are clamped
		if (year < 1980) year = 1980;
		if (month > 12) month = 12;
		if (day > 31) day = 31;
		expiry.set(year, month-1, day);
		
		licenseText = new StringBuffer(messages.getString("Licencie")).append(licensee).append(messages.getString("Lic_date")).toString();
		if (NumericUtils.defaultLanguageCode.equals("fr")) {
			licenseText = new StringBuffer(licenseText).append(NumericUtils.intToString(day)).append("/").append(NumericUtils.intToString(month)).append("/").append(NumericUtils.intToString(year)).toString();
		} else {
			licenseText = new StringBuffer(licenseText).append(NumericUtils.intToString(month)).append("/").append(NumericUtils.intToString(day)).append("/").append(NumericUtils.intToString(year)).toString();
		}

		// the serial must have the length stored in the file
		int checkSerialLength = serial.length();
		if (checkSerialLength != serialLength) {
			JOptionPane.showMessageDialog(frame, messages.getString("Lic_non_val"));
			System.exit(0);
		}
		if (year > 2100 || year < 1950) {
			JOptionPane.showMessageDialog(frame, messages.getString("Lic_non_val"));
			System.exit(0);
		}
// special date: license without expiry, checked against the stored serial
		if (year == 1985 && month == 4 && day == 7) {
			licenseText = new StringBuffer(messages.getString("Licencie")).append(licensee).toString();
			String s1 = "d29_U!!y5";
			//now, compare with stored serial 

			try {
				DataInputStream fin = new DataInputStream(new FileInputStream("data/r43hp.dat"));

				String s = fin.readUTF();
				double d = fin.readDouble()*100.0+0.5;
				String stored = new StringBuffer(s).append(NumericUtils.intToString((int) d)).append(fin.readUTF()).toString();
				if (!stored.equals(s1)) {
					// force a serial number request
					LicenseDialog ld = new LicenseDialog("", serial, "data/r43hp.dat", s1);
					ld.setVisible(true);
				}
				fin.close();
				return;
			}
			catch (IOException ex) {
				// force a serial number request
				LicenseDialog ld = new LicenseDialog("", serial, "data/r43hp.dat", s1);
				ld.setVisible(true);
				return;
			}
		}
		if (! expiry.after(now)) {
			JOptionPane.showMessageDialog(frame, messages.getString("Lic_plus_val"));
			System.exit(0);
			return;
		}
	} //end of constructor
}
