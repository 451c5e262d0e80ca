package app.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Frame that shows the license text and a formatted entry number. Children use absolute bounds
 * that addNotify shifts once by the window insets.
 */
public final class LicenseFrame extends JFrame {
    private static ResourceBundle bundle = ResourceBundle
            .getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
    private boolean laidOut = false;
    private JLabel titleLabel = new JLabel();
    private JLabel numberLabel = new JLabel();
    private JScrollPane scrollPane = new JScrollPane();
    private JTextArea textArea = new JTextArea();

    // Construct the frame
    public LicenseFrame() {
        setTitle("License");
        // With a null layout, every child keeps the bounds set below.
        getContentPane().setLayout(null);
        setSize(642, 459);
        setVisible(false);

        titleLabel.setText("jlabel");
        getContentPane().add(titleLabel);
        titleLabel.setBounds(12, 0, 588, 24);
        numberLabel.setText("");
        getContentPane().add(numberLabel);
        numberLabel.setBounds(12, 18, 200, 24);
        scrollPane.setOpaque(true);
        getContentPane().add(scrollPane);
        scrollPane.setBounds(12, 40, 576, 384);
        scrollPane.getViewport().add(textArea);
        textArea.setBounds(0, 0, 573, 381);

        this.addWindowListener(new LicenseFrameListener(this));
    }

    public LicenseFrame(String splash, String num, String license) {

        /**
         * constructeur de la fenetre qui affiche le texte de licence et le
         * numero d'entree
         * @param splash -String affiche en titre
         * @param num -String contenant le numero d'entree, champs separes par '-'
         * @param license -String contenant la licence
         */

        this();

        setTitle(bundle.getString("Licence"));

        titleLabel.setText(splash);
        textArea.setText(license);

        // num needs at least five '-'-separated fields. Fewer makes nextToken() throw
        // NoSuchElementException.
        StringTokenizer st = new StringTokenizer(num, "-");

        // premier champ, ignore
        st.nextToken();

        // le type
        String type = st.nextToken();

        // etat
        String etat = st.nextToken();

        // Nb et Annee
        String NbAnnee = st.nextToken();

        // Comment
        String Comment = st.nextToken();

        // Drops the first six characters of the fourth field. For example, "abcdefXY" gives "XY".
        // A field shorter than six characters throws StringIndexOutOfBoundsException.
        String annee = NbAnnee.substring(6, NbAnnee.length());

        // The first field is left out of the shown number. The result looks like "n°
        // type-etat-annee-Comment".
        String num_ent = "n\u00b0 " + type + "-" + etat + "-" + annee + "-"
                + Comment;
        numberLabel.setText(num_ent);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
    }

    // Place la fenetre en (50, 50) quand elle devient visible
    public void setVisible(boolean b) {
        if (b) {
            setLocation(50, 50);
        }

        super.setVisible(b);
    }

    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        // The size was read before this call, while it still held the design size without
        // decorations.
        super.addNotify();

        if (laidOut) { // only do this once
            return;
        }

        // Adjust components according to the insets
        Insets insets = getInsets();
        // Enlarges the window by its insets so the content keeps the design size. For example,
        // insets of 30 on top and 8 elsewhere turn 642 x 459 into 658 x 497.
        setSize(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height);
        Component components[] = getContentPane().getComponents();

        // Shifts every child by the same insets.
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }

        laidOut = true;
    }
}
