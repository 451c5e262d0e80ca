/*
 * Shows a modal dialog with a label, a text field filled with a default value, and OK/Cancel
 * buttons, then returns the typed text. prompt builds the dialog, and the constructor lays it out
 * and shows it; because the dialog is modal, that call blocks until a listener disposes it.
 * InputDocumentListener keeps text in step with the field, InputButtonListener or
 * InputWindowListener then set the static confirmed and result, and prompt reads those statics
 * once the constructor returns.
 */
package app.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public final class InputDialog extends JDialog {
    private static ResourceBundle bundle = ResourceBundle
            .getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
    private JButton okButton;
    private JButton cancelButton;
    private JLabel messageLabel;
    private Font font;
    private int fontSize;
    private int screenWidth;
    private Dimension screenSize;
    private Toolkit toolkit;
    InputField input;
    String text;
    /**
     * Static, so prompt can still read the outcome after the dialog is disposed; the value is
     * shared by every InputDialog.
     */
    static boolean confirmed = false;
    static String result = "";
    protected ActionListener listener = null;

    private InputDialog(Frame parent, String title, String okButtonLabel,
            String cancelButtonLabel, String msg) {
        super(parent, bundle.getString("Message"), true);
        Container contentPane = getContentPane();

        // The starting text equals the default, so pressing OK without editing returns msg
        // unchanged.
        text = msg;
        result = null;
        toolkit = Toolkit.getDefaultToolkit();
        screenSize = toolkit.getScreenSize();
        screenWidth = screenSize.width;
        // Font size scales with screen width and is capped at 12: a 640 pixel screen gives 640 /
        // 66.66 = 9.6, truncated to 9, and a 1280 pixel screen gives 19, capped to 12.
        fontSize = (int) (screenWidth / 66.66);

        if (fontSize >= 12) {
            fontSize = 12;
        }

        font = new Font("sansserif", Font.PLAIN, fontSize);

        InputButtonListener inputButtonListener = new InputButtonListener(this);
        addWindowListener(new InputWindowListener(this));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setFont(font);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
        contentPane.add(BorderLayout.SOUTH, buttonPanel);

        if (okButtonLabel != null) {
            okButton = new JButton(okButtonLabel);
            okButton.setActionCommand("OK_Message");
            okButton.addActionListener(inputButtonListener);
            buttonPanel.add(okButton);
        }

        if (cancelButtonLabel != null) {
            cancelButton = new JButton(cancelButtonLabel);
            cancelButton.setActionCommand("Annuler");
            cancelButton.addActionListener(inputButtonListener);
            buttonPanel.add(cancelButton);
        }

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
        contentPane.add(BorderLayout.NORTH, labelPanel);
        labelPanel.setFont(font);
        messageLabel = new JLabel(title);
        labelPanel.add(messageLabel);

        JPanel inputPanel = new JPanel();
        inputPanel.setFont(font);
        inputPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
        contentPane.add(inputPanel);

        input = new InputField(this, msg);
        inputPanel.add(BorderLayout.SOUTH, input);
        // Each insert, removal or attribute change copies the whole field into text, so the OK
        // handler sees the latest value.
        input.getDocument().addDocumentListener(new InputDocumentListener(this));
        pack();
        JRootPane rp = this.getRootPane();
        // Pressing Enter fires the OK button, which confirms the current text.
        rp.setDefaultButton(okButton);

        // Centers the dialog horizontally and puts its middle at one third of the screen height;
        // for a 1280x1024 screen and a 300x150 root pane, x = 640 - 150 = 490 and y = 341.33 - 75,
        // truncated to 266.
        int x = (int) ((screenSize.width / 2.0) - (rp.getWidth() / 2.0));
        int y = (int) ((screenSize.height / 3.0) - (rp.getHeight() / 2.0));
        this.setLocation(new Point(x, y));
        // The dialog is modal, so this call blocks until a listener disposes it; the layout and
        // size changes after it run only once the user has answered.
        this.setVisible(true);
        getContentPane().setLayout(null);
        setSize(405, 305);
        setVisible(false);
    }

    /**
     * Affiche un message et demande une reponse via un JTextField et retourne
     * l'information
     *
     * @param paramFrame
     *         - parent du dialogue
     * @param title
     *         - Le texte a afficher comme message
     * @param msg
     *         - Le texte par defaut pour remplir le JTextField
     * @return String - le texte du JTextField, ou null si annule
     */
    public static String prompt(Frame paramFrame, String title, String msg) {
        String titleOK = bundle.getString("OK"), titleAnnul = bundle
                .getString("Annuler");
        InputDialog p = new InputDialog(paramFrame, title, titleOK, titleAnnul,
                msg);

        // By now the modal wait is over and confirmed holds the listener's verdict; null means the
        // dialog was cancelled or closed.
        if (confirmed) {
            return result;
        }

        return null;
    }
}
