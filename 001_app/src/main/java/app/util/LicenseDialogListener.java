/*
 * Accept writes the license file and disposes the dialog; Quit ends the program. The file holds
 * the first character of licenseData as UTF, the number from characters 1 and 2 divided by 100 as
 * a double, and the remaining characters as UTF. For example, A25XYZ gives A, 0.25 and XYZ.
 */
package app.util;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class LicenseDialogListener implements ActionListener {
    private LicenseDialog dialog;

    LicenseDialogListener(LicenseDialog pDialog) {
        dialog = pDialog;
    }

    public final void actionPerformed(ActionEvent pAE) {
        Object _obj = pAE.getSource();

        if (_obj == dialog.acceptButton) {
            LicenseDialog dlog = dialog;
            Window w = dlog;

            try {
                // Date de modif de eauhp.dat
                File oriLastModif = new File("data/eauhp.dat");
                // If data/eauhp.dat does not exist, lastModified returns 0, so the license file's
                // time becomes 5000000 ms after the epoch.
                long origDate = oriLastModif.lastModified();
                // licenseData needs at least three characters; shorter data throws
                // StringIndexOutOfBoundsException, which the IOException handler does not catch.
                DataOutputStream out = new DataOutputStream(
                        new FileOutputStream(dlog.licenseFile));

                // premier caractere des donnees de licence
                out.writeUTF(dlog.licenseData.substring(0, 1));

                // caracteres 1 a 3, convertis en nombre et divises par 100
                out.writeDouble(NumericUtils
                        .parseDouble(dlog.licenseData.substring(1, 3)) / 100.0);

                // le reste des donnees de licence
                out.writeUTF(dlog.licenseData.substring(3, dlog.licenseData
                        .length()));
                out.close();

                // date du fichier de licence = date de eauhp.dat + 5000000 ms
                File licFile = new File(dlog.licenseFile);
                long append = 5000000;
                // 5000000 ms is 5000 seconds, which places the license file's time one hour, 23
                // minutes and 20 seconds after the data file's time.
                licFile.setLastModified(origDate + append);

                File fileFixe = new File("data/eauhp.dat");

            } catch (IOException pIOE) {
                pIOE.printStackTrace();
            }

            // This is reached after an IOException too, so the dialog closes even when writing
            // failed.
            w.dispose();
        } else if (_obj == dialog.quitButton) {
            dialog.exitOnQuit();
        }
    }
}
