/*
 * Builds a fixed-layout Swing window with a top panel, a description label, a word-wrapped text
 * area inside a scroll pane and a close button, and fills categories with key/label pairs read
 * from the resource bundle. The no-argument constructor places every component at absolute bounds
 * and wires the close listeners. The project constructor runs it first, keeps the project, then
 * passes the frame to a new ComponentTree. addNotify enlarges the window by its insets once and
 * shifts each child by the same insets.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.util.NumericUtils;

//Fenêtre de consultation des classes externes
public final class ClassViewerFrame extends JFrame {
    /**
     * Loaded once per class from the base name and locale held in NumericUtils; every localized
     * title and label in this window comes from it.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
    ProjetDemo demo;
    String data[][];
    /**
     * Each element is a two-slot Object array with the internal key at index 0 and the localized
     * label at index 1, added in the order substance, process, mixer, divider, pilot.
     */
    Vector categories;
    Vector items;
    Hashtable entries = new Hashtable();

    //contructeur
    public ClassViewerFrame() {
		// With no layout manager, setBounds alone positions each component, and these sizes
		// describe the area inside the frame borders until addNotify adds the insets.
		getContentPane().setLayout(null);
		setSize(607,546);
		setVisible(false);
		// The English texts set here and on the button are placeholders, overwritten from the
		// bundle at the end of the constructor.
		descriptionLabel.setText("class description");
		getContentPane().add(descriptionLabel);
		descriptionLabel.setBounds(0,300,336,24);
		closeButton.setText("Cancel");
		closeButton.setActionCommand("connexions");
		getContentPane().add(closeButton);
		closeButton.setForeground(Color.black);
		closeButton.setBounds(216,498,132,24);
		contentPanel.setLayout(null);
		getContentPane().add(contentPanel);
		contentPanel.setBounds(0,0,576,300);
		scrollPane.setOpaque(true);
		getContentPane().add(scrollPane);
		scrollPane.setBounds(0,324,588,168);
		scrollPane.getViewport().add(descriptionArea);
		descriptionArea.setBounds(0,0,585,165);

		WindowCloseListener2 lSymWindow = new WindowCloseListener2(this);
		addWindowListener(lSymWindow);
		DisposeButtonListener lDisposeButtonListener = new DisposeButtonListener(this);
		closeButton.addActionListener(lDisposeButtonListener);
        categories = new Vector();
        items = new Vector();
        Object substanceEntry[] = new Object[2];
        substanceEntry[0] = "substance";
        substanceEntry[1] = bundle.getString("Substances");
        categories.addElement(substanceEntry);
        Object processEntry[] = new Object[2];
        processEntry[0] = "process";
        processEntry[1] = bundle.getString("Processes");
        categories.addElement(processEntry);
        Object mixerEntry[] = new Object[2];
        mixerEntry[0] = "mixer";
        mixerEntry[1] = bundle.getString("Mixers");
        categories.addElement(mixerEntry);
        Object dividerEntry[] = new Object[2];
        dividerEntry[0] = "divider";
        dividerEntry[1] = bundle.getString("Dividers");
        categories.addElement(dividerEntry);
        Object pilotEntry[] = new Object[2];
        pilotEntry[0] = "pilot";
        pilotEntry[1] = bundle.getString("Pilotes");
        categories.addElement(pilotEntry);
        closeButton.setText(bundle.getString("Fermer"));
        descriptionLabel.setText(bundle.getString("class_descr"));
        setTitle(bundle.getString("Ext_Class_Viewer"));
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
    }

    //constructeur
    public ClassViewerFrame(ProjetDemo project) {
        // this() must run first so the components and categories exist before ComponentTree
        // receives the frame.
        this();
        demo = project;
        new ComponentTree(this);
    }

    public final void setVisible(boolean dowa) {
        if (dowa)
            setLocation(50, 50);
        super.setVisible(dowa);
    }

	public final void addNotify()
	{
		// enregistrer la taille de la fenêtre
		Dimension size = getSize();
		super.addNotify();
		// The flag keeps a later addNotify from growing the window and shifting the children a
		// second time.
		if (laidOut)
			return;

		// ajuste la taille de la fenêtre après l'utilisation du gestionnaire de disposition
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

		// répare les positions originales de tous les composants décalés par le gestionnaire de layout.
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point pos = components[i].getLocation();
			pos.translate(insets.left, insets.top);
			components[i].setLocation(pos);
		}
		laidOut = true;
    }

	private boolean laidOut = false;
	private JLabel descriptionLabel = new JLabel();
	JButton closeButton = new JButton();
	JPanel contentPanel = new JPanel();
	private JScrollPane scrollPane = new JScrollPane();
	JTextArea descriptionArea = new JTextArea();

    static {
        ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
    }

    static void onClick(MouseEvent event) {
        event.getClickCount();
	}
}
