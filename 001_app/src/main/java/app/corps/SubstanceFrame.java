/*
 * Builds a read-only window that shows one substance's properties, using absolute pixel bounds on
 * a null layout. The no-argument constructor places every label and field and wires FrameCloser
 * and OkButtonListener, both of which dispose the frame. The Corps constructor chains to it and
 * then fills the fields according to the substance type. setVisible moves the window to (50, 50)
 * when it is shown, and addNotify enlarges the frame by its insets once and shifts every component
 * by the same amount, so the content stays clear of the borders.
 */
package app.corps;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import app.util.DoubleChamp;
import app.util.NumericUtils;

/**
 * Fenêtre de propriétés d'un corps
 */

/**
 * Substance frame (for properties of a given substance).
 */
public final class SubstanceFrame extends JFrame {
   /**
    * Localized strings for the title, the substance label, the PCI label and the type names,
    * loaded once per class for the locale set in NumericUtils.
    */
   private static ResourceBundle msgs = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
   /**
    * Constructeur
    */
    public SubstanceFrame() {
        super();
        // With no layout manager, each component keeps the bounds set below, and the 534x325 size
        // is the content size before addNotify adds the insets.
        getContentPane().setLayout(null);
        setSize(534,325);
        setVisible(false);
        labelSubstance.setText("substance");
        getContentPane().add(labelSubstance);
        labelSubstance.setBounds(12,12,96,24);
        nameField.setEditable(false);
        getContentPane().add(nameField);
        nameField.setBounds(84,12,168,24);
        labelTc.setText("Tc (K)");
        getContentPane().add(labelTc);
        labelTc.setBounds(12,156,96,24);
        // Each numeric field starts at "0" and is not editable, so the frame is display-only; the
        // Corps constructor overwrites the values.
        tcField.setText("0");
        tcField.setEditable(false);
        getContentPane().add(tcField);
        tcField.setBounds(108,156,120,24);
        labelPc.setText("Pc (bar)");
        getContentPane().add(labelPc);
        labelPc.setBounds(12,120,96,24);
        pcField.setText("0");
        pcField.setEditable(false);
        getContentPane().add(pcField);
        pcField.setBounds(108,120,120,24);
        labelM.setText("M (kg/kmol)");
        getContentPane().add(labelM);
        labelM.setBounds(12,84,96,24);
        mField.setText("0");
        mField.setEditable(false);
        getContentPane().add(mField);
        mField.setBounds(108,84,120,24);
        labelVc.setText("Vc (m3/kg)");
        getContentPane().add(labelVc);
        labelVc.setBounds(12,192,96,24);
        vcField.setText("0");
        vcField.setEditable(false);
        getContentPane().add(vcField);
        vcField.setBounds(108,192,120,24);
        okButton.setText("OK");
        // OkButtonListener compares the event source with okButton and ignores this command.
        okButton.setActionCommand("connexions");
        this.getContentPane().add(okButton);
        okButton.setForeground(java.awt.Color.black);
        okButton.setBounds(336,264,96,24);
        typeLabel.setText("type");
        getContentPane().add(typeLabel);
        typeLabel.setBounds(12,48,216,24);

        labelPmaxi.setText("Pmaxi (bar)");
        getContentPane().add(labelPmaxi);
        labelPmaxi.setBounds(288,84,96,24);
        pmaxiField.setText("0");
        pmaxiField.setEditable(false);
        getContentPane().add(pmaxiField);
        pmaxiField.setBounds(384,84,120,24);
        labelTmaxi.setText("Tmaxi (K)");
        getContentPane().add(labelTmaxi);
        labelTmaxi.setBounds(288,120,96,24);
        tmaxiField.setText("0");
        tmaxiField.setEditable(false);
        getContentPane().add(tmaxiField);
        tmaxiField.setBounds(384,120,120,24);
        labelTmini.setText("Tmini (K)");
        getContentPane().add(labelTmini);
        labelTmini.setBounds(288,156,96,24);
        tminiField.setText("0");
        tminiField.setEditable(false);
        getContentPane().add(tminiField);
        tminiField.setBounds(384,156,120,24);

        getContentPane().add(commentLabel);
        commentLabel.setForeground(Color.red);
        commentLabel.setBounds(264, 12, 252, 24);

        // FrameCloser disposes the frame only when the closing event's source is this frame.
        this.addWindowListener(new FrameCloser(this));
        OkButtonListener lSymAction = new OkButtonListener(this);
        okButton.addActionListener(lSymAction);

      //disponibilité de la traduction
      labelSubstance.setText(msgs.getString("corps"));
      setTitle(msgs.getString("Prop_corps"));
    }


    /**
    * Constructeur donné
    * @param un_corps Corps
    */
    public SubstanceFrame(Corps un_corps) {
        // All components must exist before they are filled below, so the base constructor runs
        // first.
        this();

        mField.setValueChecked(un_corps.M, 4);
        pmaxiField.setValueChecked(un_corps.Pmaxi, 2);
        tmaxiField.setValueChecked(un_corps.Tmaxi, 2);
        tminiField.setValueChecked(un_corps.Tmini, 2);
        nameField.setText(un_corps.nom);
        commentLabel.setText(un_corps.Comment);

        // Condensable ("cond") and external ("ext") substances fill all three critical fields. Any
        // other type string must belong to a ModifiableGasCorps, or the cast below throws a
        // ClassCastException.
        if (un_corps.type_corps.equals("cond")) {
            pcField.setValueChecked(un_corps.PC, 4);
            tcField.setValueChecked(un_corps.TC, 4);
            vcField.setValueChecked(un_corps.VC, 4);
            typeLabel.setText(msgs.getString("Vap_cond"));
        } else if (un_corps.type_corps.equals("ext")) {
            pcField.setValueChecked(un_corps.PC, 4);
            tcField.setValueChecked(un_corps.TC, 4);
            vcField.setValueChecked(un_corps.VC, 4);
            typeLabel.setText(msgs.getString("Corps_externes"));
        } else {
            ModifiableGasCorps pgaz = (ModifiableGasCorps) un_corps;
            // For ideal gases, the Pc row is relabelled to show pci instead of a critical
            // pressure.
            labelPc.setText(msgs.getString("PCI"));
            pcField.setValueChecked(pgaz.pci, 2);
            typeLabel.setText(msgs.getString("Gaz_ideal_pur"));
            //supprimer les champs Tc et Vc non renseignés
            getContentPane().remove(labelTc);
            getContentPane().remove(tcField);
            getContentPane().remove(labelVc);
            getContentPane().remove(vcField);
        }
    }

    /**
     * Place la fenêtre en (50, 50) lorsqu'elle est rendue visible
     * @param b booléen
     */
    public final void setVisible(boolean b) {
        // Only showing the frame moves it; hiding it leaves its location unchanged.
        if (b) {
           setLocation(50, 50);
        }

        super.setVisible(b);
    }

    public final void addNotify() {
        // The size is read before super.addNotify creates the native peer, because the insets are
        // only known after that. For example, with insets of 30 top, 4 on each other side, a
        // 534x325 frame becomes 542x359, and a label at (12,12) moves to (16,42).
        Dimension size = getSize();
        super.addNotify();
        Insets insets;

        // addNotify can run again after dispose and a later re-show. Without this guard, the
        // insets would be added to the size and the component positions a second time.
        if (laidOut)
        return;

        insets = getInsets();

        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }

        laidOut = true;
    }


    /**
     * Set once the first inset adjustment is done; it is never reset.
     */
    private boolean laidOut = false;
    private JLabel labelSubstance = new JLabel();
    private JTextField nameField = new JTextField();
    private JLabel labelTc = new JLabel();
    private DoubleChamp tcField = new DoubleChamp();
    private JLabel labelPc = new JLabel();
    private DoubleChamp pcField = new DoubleChamp();
    private JLabel labelM = new JLabel();
    private DoubleChamp mField = new DoubleChamp();
    private JLabel labelVc = new JLabel();
    private DoubleChamp vcField = new DoubleChamp();
    /**
     * Package-private so OkButtonListener can match the event source against it.
     */
    JButton okButton = new JButton();
    private JLabel typeLabel = new JLabel();

    private JLabel labelPmaxi = new JLabel();
    private DoubleChamp pmaxiField = new DoubleChamp();
    private JLabel labelTmaxi = new JLabel();
    private DoubleChamp tmaxiField = new DoubleChamp();
    private JLabel labelTmini = new JLabel();
    private DoubleChamp tminiField = new DoubleChamp();

    private JLabel commentLabel = new JLabel();
}
