/*
 * Shows a dialog with absolute layout for entering the panel width and height, filled in from
 * StrucState.drawingSize when it is built. The English texts set first are then replaced by
 * strings from the resource bundle. Both buttons share one DialogButtonListener, and closing the
 * window goes to DialogWindowListener2. When the native peer is created, addNotify grows the frame
 * by its border insets once and shifts every child by the same amount, so the coordinates given in
 * the constructor count from inside the border.
 */
package app.struc;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.util.NumericUtils;

/**
 *
 * Dimensions du schéma productif.
 */

public final class PanelSizeFrame extends JFrame {

    /**
     * Loaded once per class, using NumericUtils.defaultLocale.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

    public PanelSizeFrame() {
        setTitle("A Simple Frame");
        // With a null layout each child is placed only by its setBounds call, so a component added
        // without bounds stays invisible at size zero.
        getContentPane().setLayout(null);
        setSize(487, 352);
        setVisible(false);
        okButton.setText("OK");
        okButton.setActionCommand("OK");
        getContentPane().add(okButton);
        okButton.setBounds(132, 276, 84, 24);
        cancelButton.setText("Cancel");
        cancelButton.setActionCommand("Cancel");
        getContentPane().add(cancelButton);
        cancelButton.setBounds(252, 276, 96, 24);
        widthLabel.setText("Panel width");
        getContentPane().add(widthLabel);
        widthLabel.setBounds(36, 96, 192, 24);
        heightLabel.setText("Panel height");
        getContentPane().add(heightLabel);
        heightLabel.setBounds(36, 144, 192, 24);
        getContentPane().add(widthField);
        widthField.setBounds(228, 96, 108, 24);
        getContentPane().add(heightField);
        heightField.setBounds(228, 144, 108, 24);
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setText("Enter the panel dimensions and click on OK");
        getContentPane().add(infoLabel);
        infoLabel.setBounds(24, 36, 444, 24);
        addWindowListener(new DialogWindowListener2(this));
        DialogButtonListener listener = new DialogButtonListener(this);
        okButton.addActionListener(listener);
        cancelButton.addActionListener(listener);
        // These lookups override the English texts above; a missing key throws
        // MissingResourceException while the frame is being built.
        okButton.setText(bundle.getString("OK"));
        cancelButton.setText(bundle.getString("Annuler"));
        widthLabel.setText(bundle.getString("larg_plan"));
        heightLabel.setText(bundle.getString("haut_plan"));
        infoLabel.setText(bundle.getString("Entr_dim"));

        widthField.setText(NumericUtils.intToString(StrucState.drawingSize.width));

        heightField.setText(NumericUtils.intToString(StrucState.drawingSize.height));
    }

    public PanelSizeFrame(String title) {
        this();
        setTitle(title);
    }

    /**
     * Every time the frame is shown it moves back to (50, 50), wherever the user left it.
     */
    public final void setVisible(boolean b) {
        if (b) {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    public final void addNotify() {
        // The size is read before super.addNotify creates the peer, which is what makes the insets
        // available. For example, 487x352 with insets left 4, right 4, top 30 and bottom 4 becomes
        // 495x386, and each child moves by (4, 30).
        Dimension size = getSize();
        super.addNotify();
        // addNotify can run again after removeNotify, so without this flag the insets would be
        // added twice.
        if (laidOut) {
            return;
        }
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

        Component cp[] = getContentPane().getComponents();
        for (int i = 0; i < cp.length; i++) {
            Point p = cp[i].getLocation();
            p.translate(insets.left, insets.top);
            cp[i].setLocation(p);
        }
        laidOut = true;
    }

    private boolean laidOut = false;
    /**
     * Package-private so that other classes of app.struc can reach the buttons and fields.
     */
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    private JLabel widthLabel = new JLabel();
    private JLabel heightLabel = new JLabel();
    JTextField widthField = new JTextField();
    JTextField heightField = new JTextField();
    private JLabel infoLabel = new JLabel();
}
