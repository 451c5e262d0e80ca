/*
 * Shows one image in a label and lets the user load a new one from a file dialog or clear it,
 * through an "Image" menu whose two items share one action listener. The three-argument
 * constructor sizes the window to the given image plus a fixed margin. Loading or clearing also
 * writes the image and its file name into the ProjetDemo passed in, and redraws that project's own
 * label with a copy scaled to the label, so both views show the same picture. chooseImage and
 * removeImage read projet, so they need a frame built with a project. addNotify enlarges the
 * window by its insets once, so the content area keeps the size set in code.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.io.FilenameFilter;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import app.util.NumericUtils;

public final class BlockDiagramFrame extends JFrame {
	/**
	 * Static, so it is loaded once for all frames with NumericUtils' base name and locale; it
	 * supplies the menu texts and every dialog string.
	 */
	private static ResourceBundle bundle =
		ResourceBundle.getBundle(
			NumericUtils.bundleBaseName,
			NumericUtils.defaultLocale);
	ImageIcon image;
	private ProjetDemo projet;
	private FilenameFilter schemaFilter;

	public BlockDiagramFrame() {
		setJMenuBar(menuBar);
		this.setTitle("Block diagrams");
		// With a null layout each component keeps the bounds set on it, such as the image label's
		// 840 by 492 at the top left.
		this.getContentPane().setLayout(null);
		this.setSize(875, 555);
		this.setVisible(false);
		this.getContentPane().add(imageLabel);
		imageLabel.setBounds(0, 0, 840, 492);
		imageMenu.setText("Image");
		imageMenu.setActionCommand("Image");
		menuBar.add(imageMenu);
		openItem.setText("Open");
		openItem.setActionCommand("Open");
		imageMenu.add(openItem);
		suppressItem.setText("Suppress");
		suppressItem.setActionCommand("Suppress");
		imageMenu.add(suppressItem);
		this.addWindowListener(new ChartWindowListener(this));
		this.addComponentListener(new ResizeHandler(this));
		ButtonActionListener5 listener = new ButtonActionListener5(this);
		openItem.addActionListener(listener);
		suppressItem.addActionListener(listener);
		// Only the visible texts are replaced by the bundle's; the action commands set above stay
		// "Open" and "Suppress".
		openItem.setText(bundle.getString("Ouvrir"));
		suppressItem.setText(bundle.getString("Suppr"));
	}

	public BlockDiagramFrame(String title, ProjetDemo pr, ImageIcon im) {
		this();
		this.image = im;
		projet = pr;
		this.setTitle(title);
		if (im != null) {
			int width = im.getIconWidth();
			int height = im.getIconHeight();
			// The window is 5 pixels wider and 50 taller than the image: an 800 by 600 image gives
			// bounds of 805 by 650 at the corner.
			this.setBounds(0, 0, width + 5, height + 50);
			imageLabel.setIcon(
				new ScaledImageIcon(imageLabel, im, width, height));
		}
	}


	/**
	 * Each time the frame is shown it is moved back to the top-left corner of the screen.
	 */
	public final void setVisible(boolean ok) {
	    if (ok) {
	    	setLocation(0, 0);
	    }
	    super.setVisible(ok);
	}
	public final void addNotify() {
	    // The size is read before super.addNotify because insets are only known once the native
	    // peer exists.
	    Dimension d = getSize();
	    super.addNotify();
	    // The flag keeps a second addNotify from adding the insets again.
	    if (sizeAdjusted)
		    return;
	    Insets insets = getInsets();
	    // With insets of 30 top, 4 bottom, 4 left and 4 right, 875 by 555 becomes 883 by 589, and
	    // each component shifts 4 right and 30 down.
	    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom +
	            d.height);
	    Component components[] = getContentPane().getComponents();
	    for (int i = 0; i < components.length; i++) {
		    Point p = components[i].getLocation();
		    p.translate(insets.left, insets.top);
		    components[i].setLocation(p);
	    }
	    sizeAdjusted = true;
	}
	private boolean sizeAdjusted = false;
	/**
	 * These initializers run before any constructor body, so the constructor can already add these
	 * components to the menu and content pane.
	 */
	JLabel imageLabel = new JLabel();
	private JMenuBar menuBar = new JMenuBar();
	private JMenu imageMenu = new JMenu();
	JMenuItem openItem = new JMenuItem();
	JMenuItem suppressItem = new JMenuItem();

    final void chooseImage() {
	// A new filter is built on every call, bound to this frame.
	schemaFilter = new SchemaFileFilter(this);
	
	FileDialog file =
	    new FileDialog(this,
			   bundle.getString("charge_schema"), 
			   FileDialog.LOAD);
	file.setFilenameFilter(schemaFilter);

	synchronized (file) {
	    // The dialog opens in the project's image directory.
	    file.setDirectory(projet.imageDirectory);
	   }

	// A LOAD FileDialog is modal, so this call returns only after the user picks a file or
	// cancels.
	file.setVisible(true);

	String nameImage = file.getFile();
	String dir = file.getDirectory();

	// getFile is null when the user cancels, so nothing changes in that case.
	if (nameImage != null) {
	    	image = new ImageIcon(dir + nameImage);
	    int width = image.getIconWidth();
	    int height = image.getIconHeight();
	    this.setBounds(0, 0, width + 5, height + 50);
	    imageLabel.setIcon(new ScaledImageIcon(imageLabel, image, width, height));
	    this.repaint();
	    // The project keeps the icon and bare file name; its label gets a copy scaled to that
	    // label's current size, not to the image's.
	    projet.icon = image;
	    projet.imageName = nameImage;
	    projet.imageLabel.setIcon(
		    new ScaledImageIcon(projet.imageLabel,
					image,
					projet.imageLabel.getWidth(),
					projet.imageLabel.getHeight()));
	    projet.imageLabel.repaint();
	    projet.repaint();
	}
    }
	/**
	 * Acts only after confirmation. It reads the current image's size, or the label's size when
	 * there is no image. It clears the project's icon and sets its image name to "".
	 */
	final void removeImage() {
		boolean ok =
			NumericUtils.confirmDialog(
				this,
				bundle.getString("Suppr"),
				bundle.getString("Annuler"),
				bundle.getString("ATTENTION"),
				bundle.getString("Conf_suppr_schema"));
		// Nothing is cleared unless the confirmation dialog returns true.
		if (ok) {
			int width = image != null ? image.getIconWidth() : imageLabel.getWidth();
			int height = image != null ? image.getIconHeight() : imageLabel.getHeight();
			imageLabel.setIcon(
				new ScaledImageIcon(imageLabel, null, width, height));
			this.repaint();
			projet.icon = null;
			projet.imageName = "";
			projet.imageLabel.setIcon(
				new ScaledImageIcon(
					projet.imageLabel,
					null,
					projet.imageLabel.getWidth(),
					projet.imageLabel.getHeight()));
			projet.imageLabel.repaint();
			projet.repaint();
		}
	}
}
