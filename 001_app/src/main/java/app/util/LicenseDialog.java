/*
 * A modal license window with a header, an intro label, a read-only wrapped license text and
 * Accept/Quit buttons, all placed by absolute bounds. The four-argument constructor fills in the
 * texts and keeps the license file path and data that LicenseDialogListener writes on Accept.
 * Quit, or closing the window, ends the program through the static exit helpers. addNotify grows
 * the window by its insets and shifts the components once.
 */
package app.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class LicenseDialog extends JDialog {
    private static ResourceBundle bundle = ResourceBundle
            .getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
    private boolean laidOut = false;
    private JLabel bodyLabel = new JLabel();
    private JLabel headerLabel = new JLabel();
    private JScrollPane scrollPane = new JScrollPane();
    private JTextArea textArea = new JTextArea();
    JButton acceptButton = new JButton();
    JButton quitButton = new JButton();
    String licenseFile = "";
    String licenseData = "";

    // Construct the dialog
    public LicenseDialog() {
        setTitle("License");
        // With a null layout, every component below is positioned only by its setBounds call.
        getContentPane().setLayout(null);
        setSize(642, 500);
        setVisible(false);

        headerLabel.setText("Please read the license and accept it");
        getContentPane().add(headerLabel);
        headerLabel.setBounds(20, 0, 588, 24);
        bodyLabel.setText("jlabel");
        getContentPane().add(bodyLabel);
        bodyLabel.setBounds(32, 50, 588, 24);
        scrollPane.setOpaque(true);
        getContentPane().add(scrollPane);
        scrollPane.setBounds(32, 60, 576, 384);
        scrollPane.getViewport().add(textArea);
        textArea.setBounds(0, 0, 573, 381);
        getContentPane().add(acceptButton);
        acceptButton.setBounds(20, 30, 140, 20);
        acceptButton.setText("Accept");
        acceptButton.setActionCommand("Accept");
        getContentPane().add(quitButton);
        quitButton.setBounds(180, 30, 140, 20);
        quitButton.setText("Quit");
        quitButton.setActionCommand("Quit");

        // Modal, so setVisible(true) blocks the caller until Accept disposes the dialog or the
        // program exits.
        this.setModal(true);
        this.addWindowListener(new LicenseDialogCloseListener(this));

        LicenseDialogListener ActionListener = new LicenseDialogListener(this);
        acceptButton.addActionListener(ActionListener);
        quitButton.addActionListener(ActionListener);

        // Localized labels replace the placeholder English texts set above.
        acceptButton.setText(bundle.getString("accept_license"));
        quitButton.setText(bundle.getString("deny_license"));
        headerLabel.setText(bundle.getString("pls_accept_license"));
    }

    /**
     * splash goes into the body label and license into the text area; the file path and data are
     * kept for LicenseDialogListener to write on Accept.
     */
    public LicenseDialog(String splash, String license, String NubeVVP_LicenseFile, String LicenseData) {
        this();

        licenseFile = NubeVVP_LicenseFile;
        licenseData = LicenseData;
        setTitle(bundle.getString("Licence"));

        bodyLabel.setText(splash);
        textArea.setText(license);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
    }

    // Exits the application when the window is closed
    static void exitOnClose() {
        // Ends the whole JVM with status 0 when the window is closed; exitOnQuit does the same
        // when Quit is pressed.
        System.exit(0);
    }

    static void exitOnQuit() {
        System.exit(0);
    }

    public void setVisible(boolean b) {
        if (b) {
            // Each time the dialog is shown, it is moved to (50, 50) on the screen.
            setLocation(50, 50);
        }

        super.setVisible(b);
    }

    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        // The size is read before super.addNotify, so the requested 642 by 500 stays the base that
        // the insets are added to.
        super.addNotify();

        // addNotify can run more than once; without this flag, each call would grow the window and
        // shift the components again.
        if (laidOut) { // only do this once
            return;
        }

        // Adjust components according to the insets
        Insets insets = getInsets();
        // With insets of left 4, right 4, top 30 and bottom 4, the window becomes 650 by 534 and
        // every content component moves 4 right and 30 down.
        setSize(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height);
        Component components[] = getContentPane().getComponents();

        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }

        laidOut = true;
    }
}
