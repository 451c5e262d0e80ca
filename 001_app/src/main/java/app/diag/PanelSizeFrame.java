/*
 * Swing frame for entering the diagram's panel width and height. The constructor lays out buttons,
 * labels and fields at absolute positions. It then replaces the English placeholder texts with
 * bundle strings and fills the fields from DiagramState.drawingSize. Window and button events go
 * to DialogWindowAdapter and DialogActionListener, which receive this frame and can reach the
 * package-visible buttons and fields. addNotify makes a one-time correction so that the layout
 * coordinates stay inside the window borders.
 */
package app.diag;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import app.util.NumericUtils;

public final class PanelSizeFrame extends JFrame
{
    /**
     * This bundle is loaded with NumericUtils.defaultLocale, whereas the command classes load
     * theirs with NumericUtils.locale.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

    public PanelSizeFrame()
    {
        setTitle("A Simple Frame");
        // A null layout means each component is placed only by its setBounds call. Nothing is
        // resized automatically.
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
        instructionLabel.setHorizontalAlignment(0);
        instructionLabel.setText("Enter the panel dimensions and click on OK");
        getContentPane().add(instructionLabel);
        instructionLabel.setBounds(24, 36, 444, 24);
        addWindowListener(new DialogWindowAdapter(this));
        DialogActionListener dialogactionlistener = new DialogActionListener(this);
        okButton.addActionListener(dialogactionlistener);
        cancelButton.addActionListener(dialogactionlistener);
        // These bundle strings replace the English texts set above, so only the bundle values are
        // shown. A missing key throws MissingResourceException.
        okButton.setText(bundle.getString("OK"));
        cancelButton.setText(bundle.getString("Annuler"));
        widthLabel.setText(bundle.getString("larg_plan"));
        heightLabel.setText(bundle.getString("haut_plan"));
        instructionLabel.setText(bundle.getString("Entr_dim"));
        // The fields start with the current drawing size formatted by NumericUtils.doubleToString.
        widthField.setText(NumericUtils.doubleToString(DiagramState.drawingSize.width));
        heightField.setText(NumericUtils.doubleToString(DiagramState.drawingSize.height));
    }

    public PanelSizeFrame(String s)
    {
        this();
        setTitle(s);
    }

    /**
     * Every time the frame is shown it is moved to screen position 50,50, so any position the user
     * chose earlier is not kept.
     */
    public final void setVisible(boolean flag)
    {
        if(flag)
            setLocation(50, 50);
        super.setVisible(flag);
    }

    public final void addNotify()
    {
        // The size is read before super.addNotify creates the native peer, so it is the 487 by 352
        // content size set in the constructor.
        Dimension dimension = getSize();
        super.addNotify();
        if(sizeApplied)
            return;
        // grow the frame by its insets and shift the components accordingly
        Insets insets = getInsets();
        // For example, with insets of 4 on the left, right and bottom and 30 on top, the frame
        // becomes 495 by 386 and every child moves by 4,30.
        setSize(insets.left + insets.right + dimension.width, insets.top + insets.bottom + dimension.height);
        Component acomponent[] = getContentPane().getComponents();
        for(int l = 0; l < acomponent.length; l++)
        {
            Point point = acomponent[l].getLocation();
            point.translate(insets.left, insets.top);
            acomponent[l].setLocation(point);
        }

        // The flag makes the correction run only once, because addNotify can be called again if
        // the peer is recreated, and a second run would grow and shift everything again.
        sizeApplied = true;
    }

    private boolean sizeApplied = false;
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    private JLabel widthLabel = new JLabel();
    private JLabel heightLabel = new JLabel();
    JTextField widthField = new JTextField();
    JTextField heightField = new JTextField();
    private JLabel instructionLabel = new JLabel();
}
