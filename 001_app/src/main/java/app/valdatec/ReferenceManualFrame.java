/*
 * Lists the reference manuals found on disk as clickable FileLinkLabels in a fixed-layout frame.
 * Display names and file names come from the resource bundle as two parallel eight-entry arrays.
 * At construction, buildManualLinks checks each file under a language-specific doc directory and
 * adds a label only for the files that exist, stacking them without gaps. The labels call back
 * onAction, which repaints the frame.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import app.util.ActionCallback;
import app.util.FileLinkLabel;
import app.util.NumericUtils;

public final class ReferenceManualFrame extends JFrame implements ActionCallback
{
    /**
     * Loaded once at class initialisation; a missing key in any getString below throws
     * MissingResourceException, and the frame cannot be built.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
    /**
     * Entry i here must match entry i of manualNames, because the loop indexes both arrays with
     * the same i.
     */
    private String[] manualFiles = {bundle.getString("Ref_Manual1_file"),
                                    bundle.getString("Ref_Manual2_file"),
                                    bundle.getString("Ref_Manual3_file"),
                                    bundle.getString("Ref_Vap_file"),
                                    bundle.getString("Ref_Gas_file"),
                                    bundle.getString("RefPsychro_file"),
                                    bundle.getString("Ref_ManualUpdate_file"),
                                    bundle.getString("FAQ_file")};
    private String[] manualNames = {bundle.getString("Ref_Manual1"),
                                   bundle.getString("Ref_Manual2"),
                                   bundle.getString("Ref_Manual3"),
                                   bundle.getString("Ref_Vap"),
                                   bundle.getString("Ref_Gas"),
                                   bundle.getString("RefPsychro"),
                                   bundle.getString("Ref_ManualUpdate"),
                                   bundle.getString("FAQ")};
    /**
     * Slots stay null for manuals whose file is absent.
     */
    private FileLinkLabel[] manualViewers = new FileLinkLabel[8];

    /**
     * The parent argument is not stored; this constructor only delegates to the no-argument one.
     */
    public ReferenceManualFrame(ProjetDemo parent)
    {
        this();
    }

    //Construire la fenêtre
    public ReferenceManualFrame()
    {
        getContentPane().setLayout(null);
        this.setSize(712, 563);
        this.setVisible(false);
        // The English texts set in this block are replaced from the bundle further down in the
        // constructor.
        quitButton.setText("Quit");
        quitButton.setActionCommand("Quit");
        getContentPane().add(quitButton);
        quitButton.setBounds(600, 480, 84, 30);
        docNote.setText("The documentation is located in subdirectory DocEn of the installation directory");
        getContentPane().add(docNote);
        docNote.setForeground(Color.red);
        docNote.setBounds(20, 10, 600, 24);
        languageLabel.setText("file language");
        getContentPane().add(languageLabel);
        languageLabel.setBounds(24, 36, 288, 24);
        addWindowListener(new DialogCloseListener2(this));

        DialogActionListener lActionListener = new DialogActionListener(this);
        quitButton.addActionListener(lActionListener);

        setTitle(bundle.getString("Ref_Manuals"));
        quitButton.setText(bundle.getString("Fermer"));
        docNote.setText(bundle.getString("dirDoc"));
        // The label shows the doc_lang text followed directly by docLanguageCode, with no
        // separator added.
        languageLabel.setText(new StringBuffer(String.valueOf(bundle.getString("doc_lang"))).append(NumericUtils.docLanguageCode).toString());
        // Runs last, so the manual labels are already in the content pane when the first addNotify
        // shifts every component by the insets.
        buildManualLinks();
    }

    private void buildManualLinks()
    {
        int count;
        StringBuffer strb;
        // docDir is used both in the absolute path checked on disk and in the relative path handed
        // to each label.
        String docFile = "", docDir = new StringBuffer("doc_").append(NumericUtils.docLanguageCode).toString();
        count = 0;
        File file;


        for (int i = 0; i < manualNames.length; i++)
        {
            try
            {
                strb = new StringBuffer(String.valueOf(NumericUtils.userDirPath));
                strb.append(File.separator).append(docDir).append(File.separator);
                docFile = strb.append(manualFiles[i]).toString();
                file = new File(docFile);
                // count rises only for files that exist, so the labels pack tightly: the first one
                // found sits at y=64 and the second at y=104, whatever their indices.
                if (file.isFile() == true)
                {
                    ++count;
                    // The label receives the path relative to the user directory, made of docDir
                    // and the file name, not the absolute path checked above.
                    manualViewers[i] = new FileLinkLabel(manualNames[i], new StringBuffer(String.valueOf(docDir)).append(File.separator).append(manualFiles[i]).toString());
                    getContentPane().add(manualViewers[i]);
                    manualViewers[i].setBounds(20, 24 + 40 * count, 400, 36);
                    manualViewers[i].addCallback(this);
                }
                else
                {
                    // A missing file is only logged with its full path; it gets no label and
                    // leaves no gap.
                    System.out.println("docFile : " + docFile);
                }
            } catch (Exception e)
            {
                // Any exception is logged, and the loop goes on with the next manual.
                System.out.println("docFile : " + docFile);
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback from the labels, registered through addCallback; it only repaints.
     */
    public final void onAction()
    {
        repaint();
    }

    //Rendre visible la fenêtre
    public final void setVisible(boolean b)
    {
        if (b)
        {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    public final void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();
        super.addNotify();
        // Same one-time inset correction as in the other fixed-layout frames: the frame grows by
        // its insets and every content-pane child shifts by the left and top insets.
        if (packed)
        {
            return;
        }
        // Adjust components according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
        Component[] components = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        packed = true;
    }

    private boolean packed = false;
    JButton quitButton = new JButton();
    private JLabel docNote = new JLabel();
    private JLabel languageLabel = new JLabel();
}
