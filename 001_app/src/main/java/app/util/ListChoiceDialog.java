/*
 * Shows a modal dialog with a message, a drop-down list and OK/Cancel buttons, then returns the
 * chosen item. choose builds the dialog, and the constructor lays it out and shows it, blocking
 * while the dialog is open. ChoiceButtonListener or ChoiceWindowListener record the answer in the
 * static selected and selection fields and dispose the dialog; choose reads those fields after the
 * constructor returns.
 */
package app.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public final class ListChoiceDialog extends JDialog {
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
    JComboBox choices;
    /**
     * Static, so choose can read the answer after the dialog is disposed; the fields are shared by
     * all ListChoiceDialogs and written by the two listeners.
     */
    static boolean selected = false;
    static String selection = "";
    protected ActionListener listener = null;

    private ListChoiceDialog(JFrame frame, String message, String okButtonLabel,
            String cancelButtonLabel, String[] list) {
        // Used by choose; it delegates with a listLen of 200.
        this(frame, message, okButtonLabel, cancelButtonLabel, list, 200);
    }

    private ListChoiceDialog(JFrame frame, String message, String okButtonLabel,
            String cancelButtonLabel, String[] list, int listLen) {
        super(frame, bundle.getString("Message"), true);
        Container contentPane = getContentPane();
        // Cleared on each construction, so an item left from an earlier dialog is not returned.
        selection = null;
        toolkit = Toolkit.getDefaultToolkit();
        screenSize = toolkit.getScreenSize();
        screenWidth = screenSize.width;
        // Same sizing rule as InputDialog: width / 66.66, truncated and capped at 12. A 1024 pixel
        // screen gives 15, capped to 12, and a 600 pixel screen gives 9.
        fontSize = (int) (screenWidth / 66.66);

        if (fontSize >= 12) {
            fontSize = 12;
        }

        font = new Font("sansserif", Font.PLAIN, fontSize);

        ChoiceButtonListener choiceButtonListener = new ChoiceButtonListener(
                this);
        addWindowListener(new ChoiceWindowListener(this));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setFont(font);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
        contentPane.add(BorderLayout.SOUTH, buttonPanel);

        if (okButtonLabel != null) {
            okButton = new JButton(okButtonLabel);
            okButton.setActionCommand("OK_Message");
            okButton.addActionListener(choiceButtonListener);
            buttonPanel.add(okButton);
        }

        if (cancelButtonLabel != null) {
            cancelButton = new JButton(cancelButtonLabel);
            cancelButton.setActionCommand("Annuler");
            cancelButton.addActionListener(choiceButtonListener);
            buttonPanel.add(cancelButton);
        }

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
        contentPane.add(BorderLayout.NORTH, labelPanel);
        labelPanel.setFont(font);
        messageLabel = new JLabel(message);
        labelPanel.add(messageLabel);

        JPanel listPanel = new JPanel();
        listPanel.setFont(font);
        listPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
        contentPane.add(listPanel);
        choices = new JComboBox(list);
        choices.setPreferredSize(new Dimension(200, 50));
        listPanel.add(BorderLayout.SOUTH, choices);
        listPanel.setPreferredSize(new Dimension(300, 200));
        // The combo is a fixed 200 by 50 inside a 300 by 200 panel; when opened it shows at most 8
        // rows, and longer lists scroll.
        choices.setMaximumRowCount(8);

        JRootPane rp = this.getRootPane();
        // Enter fires OK, which takes whatever item the combo currently shows.
        rp.setDefaultButton(okButton);
        this.pack();

        // x centers the dialog, and y puts its middle at one third of the screen height; a 768
        // high screen with a 200 high root pane gives 256 - 100 = 156.
        int x = (int) ((screenSize.width / 2.0) - (rp.getWidth() / 2.0));
        int y = (int) ((screenSize.height / 3.0) - (rp.getHeight() / 2.0));
        this.setLocation(new Point(x, y));
        // Modal, so this blocks until a listener disposes the dialog; the lines after it run only
        // after the user has chosen, cancelled or closed.
        this.setVisible(true);
        getContentPane().setLayout(null);
        setSize(405, 305);
        setVisible(false);
    }

    /**
     * Affiche un message, demande un choix via un JComboBox (liste
     * deroulante...) et retourne l'information: le browsing en d'autres mots!
     *
     * @param paramJFrame
     *         - parent du dialogue
     * @param msg
     *         - Le texte a afficher comme demande
     * @param possibilities
     *         - La liste des items dans le JComboBox
     * @return String - l'item choisi dans le JComboBox, ou null si annule
     */
    public static String choose(JFrame paramJFrame, String msg,
            String[] possibilities) {
        String title = bundle.getString("OK"), titlecancel = bundle
                .getString("Annuler");

        // A null list shows a localized empty-list message and returns null without building the
        // dialog; an empty array still builds it, and OK then yields a null selection.
        if (possibilities != null) {
            ListChoiceDialog p = new ListChoiceDialog(paramJFrame, msg, title,
                    titlecancel, possibilities);

            // selected is true only after OK, and selection is then the item read from the combo
            // box.
            if (selected) {
                return selection;
            }
        } else {
            JOptionPane.showMessageDialog(paramJFrame, bundle
                                                        .getString("Liste_vide"));
        }

        return null;
    }
}
