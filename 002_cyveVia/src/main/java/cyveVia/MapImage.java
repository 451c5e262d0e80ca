/*
 * Shows a map image scaled into one label of a Swing window, and copies every image change into
 * the im, imgFile and JLabeImg fields of an ExtTechnoDesign. The image comes from loadImage, which
 * reads imageFile from the "maps" directory, or from the Open menu, which picks a .gif through a
 * file dialog; Suppress clears it after a confirmation. Resizing the window rescales the icon to
 * the label, and closing the window disposes it. loadImage and both menu handlers write to etd,
 * which only the three-argument constructor sets.
 */
package cyveVia;


import app.util.NumericUtils;
import app.valdatec.ScaledImageIcon;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MapImage extends JFrame{
	/**
	 * Bundle "IntTh" for the default locale supplies the menu texts and the confirmation labels;
	 * getBundle throws MissingResourceException when no such bundle is found.
	 */
	protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh", Locale.getDefault());
	ImageIcon im;
	ExtTechnoDesign etd;
	FilenameFilter  filter;
	/**
	 * A bare file name, resolved by loadImage under the "maps" directory; setImageFile and the
	 * Open menu replace it.
	 */
	String imageFile = new String("cartoComprRel.jpg");
	
	public MapImage() {
		//{{INIT_CONTROLS
		setJMenuBar(JMenuBar1);
		setTitle("Map");
		// With no layout manager, JLabelBlock is placed only by explicit bounds, which
		// MapImage_componentResized recomputes.
		getContentPane().setLayout(null);
		setSize(875,555);
		setVisible(false);
		getContentPane().add(JLabelBlock);
		JLabelBlock.setBounds(0,0,840,492);
		JMenu1.setText("Map");
		JMenu1.setActionCommand("Image");
		JMenuBar1.add(JMenu1);
		JMenuOpen.setText("Open");
		JMenuOpen.setActionCommand("Open");
		JMenu1.add(JMenuOpen);
		JMenuSupp.setText("Suppress");
		JMenuSupp.setActionCommand("Suppress");
		JMenu1.add(JMenuSupp);
		//}}

		//{{REGISTER_LISTENERS
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymComponent aSymComponent = new SymComponent(this);
		this.addComponentListener(aSymComponent);
		SymAction lSymAction = new SymAction();
		JMenuOpen.addActionListener(lSymAction);
		JMenuSupp.addActionListener(lSymAction);
		//}}

		//MAJ multiLing
		JMenuOpen.setText(resIntTh_fr.getString("Ouvrir"));
		JMenuSupp.setText(resIntTh_fr.getString("Suppr"));
		
	}

	public MapImage(String title) {
		this();
		setTitle(title);
	}
	public MapImage (String title, ExtTechnoDesign etd1, ImageIcon im1){
		this();
		im = im1;
		etd=etd1;
		setTitle(title);
	}

	/**
	 * Shows or hides this component depending on the value of parameter <code>b</code>.
	 * @param b  if <code>true</code>, shows this component; otherwise, hides this component.
	 * @see java.awt.Component#isVisible
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
			// Every time the window is shown it is moved to the top-left corner of the screen.
			setLocation(0, 0);
		}
		super.setVisible(b);
	}
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		
		super.addNotify();

		if (fComponentsAdjusted)
			return;
		
		// Adjust components according to the insets
		Insets ins = getInsets();
		setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(ins.left, ins.top);
			components[i].setLocation(p);
		}
		// The flag limits the inset adjustment to the first addNotify, so a later one does not
		// grow the window again.
		fComponentsAdjusted = true;
	}
	// Used for addNotify check.
	boolean fComponentsAdjusted = false;

	static class SymWindow extends java.awt.event.WindowAdapter
	{
		MapImage mapImage;
		
		SymWindow(MapImage aMapImage)
		{
			mapImage = aMapImage;
		}
		
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == mapImage)
				mapImage.MapImage_WindowClosing(event);
		}
	}

	void MapImage_WindowClosing(java.awt.event.WindowEvent event)
	{
		// La fermeture de map entraine celle de la fenetre
		dispose();
	}

	JLabel JLabelBlock = new JLabel();
	JMenuBar JMenuBar1 = new JMenuBar();
	JMenu JMenu1 = new JMenu();
	JMenuItem JMenuOpen = new JMenuItem();
	JMenuItem JMenuSupp = new JMenuItem();

	public void setImageFile(String imageFile)
	{
		this.imageFile = imageFile;
	}

	static class SymComponent extends java.awt.event.ComponentAdapter
	{
		MapImage mapImage;
		
		SymComponent(MapImage aMapImage)
		{
			mapImage = aMapImage;
		}
		
		public void componentResized(java.awt.event.ComponentEvent event)
		{
			Object object = event.getSource();
			if (object == mapImage)
				mapImage.MapImage_componentResized(event);
		}
	}

	void MapImage_componentResized(java.awt.event.ComponentEvent event)
	{
		// Dimensionnement du JLabelBlock
		// a la fenetre map en execution
		JLabelBlock.setBounds(0,0,this.getBounds().width-5,this.getBounds().height-50);
		// chargement de l'image dans la mapImage
		JLabelBlock.setIcon(new ScaledImageIcon(JLabelBlock,im,JLabelBlock.getWidth(),JLabelBlock.getHeight()));
	}


	public void loadImage(){
		// Lecture du fichier image imageFile dans le repertoire maps
			 
		FileReader flux_fich;
     	BufferedReader flux_fich2;
     	File fich2= null;
	    int w,h;
    	try {			
    		fich2 = new File("maps" + File.separator + imageFile);
	    	// Opening a reader only checks that the file exists and can be read: a missing file
	    	// goes to the first catch with its absolute path, and the reader is closed straight
	    	// away.
	    	flux_fich = new FileReader(fich2);
	    	flux_fich2 =new BufferedReader(flux_fich);
	    	flux_fich2.close();
			im = new ImageIcon( "maps" + File.separator + imageFile);
    		w = im.getIconWidth();
    		h = im.getIconHeight();
    		// The window is sized to the image plus the margins; this setBounds also fires
    		// componentResized, which rescales the icon to the label.
    		setBounds(0,0,w+5,h+50);

    		JLabelBlock.setIcon(new ScaledImageIcon(JLabelBlock,im,w,h));
    		this.repaint();
   			// The same image and file name go to etd, scaled to the current size of its label.
   			etd.im=im;
    		etd.imgFile=imageFile;
    		etd.JLabeImg.setIcon(new ScaledImageIcon(etd.JLabeImg,im,etd.JLabeImg.getWidth(),etd.JLabeImg.getHeight()));

			etd.JLabeImg.repaint();
			etd.JPanel1.repaint();
	
    			   
    	} catch (java.io.FileNotFoundException e)
     	{                        
     		String message="Le_fichier " + fich2.getAbsolutePath() + " est introuvable";
     		javax.swing.JOptionPane.showMessageDialog(this,message);
     		e.printStackTrace();
     	
     	} catch (java.io.IOException e)
     	{                        
     		String message="erreurIO\n" + e.toString();
     		javax.swing.JOptionPane.showMessageDialog(this,message);
     		e.printStackTrace();
     	
     	}
	 			
	}
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == JMenuOpen)
				JMenuOpen_actionPerformed(event);
			else if (object == JMenuSupp)
				JMenuSupp_actionPerformed(event);
		}
	}

	void JMenuOpen_actionPerformed(java.awt.event.ActionEvent event)
	{
		// Recherche image map dans file dialog
		filter = new FilenameFilter() {
			// Only names ending in ".gif" or ".GIF" pass; a mixed case such as ".Gif" is rejected.
			public boolean accept(File dir, String name) {
				if (name.endsWith(".gif"))
					return true;
				else if (name.endsWith(".GIF"))
					return true;
					else
					return false;
			}
		};

		FileDialog ff = new FileDialog(this, "Open map ?", FileDialog.LOAD);
		ff.setFilenameFilter(filter);
		synchronized (ff) {
		        ff.setDirectory("maps");
		}
		// The LOAD dialog is modal, so this call returns only after a file is chosen or the dialog
		// is cancelled.
		ff.show();
		File st= new File("maps");
		//Liste les fichiers du repertoire maps
		String tabFich[]=st.list(filter);
		String nomfic=ff.getFile();
		String directory=ff.getDirectory();
		// getFile returns null on cancel, and then nothing changes.
		if (nomfic != null){
			setImageFile(nomfic);
			// The image is read from the directory chosen in the dialog, but imageFile keeps only
			// the name, so a later loadImage looks for it under "maps".
			im = new ImageIcon( directory + nomfic);
	    	int w = im.getIconWidth();
    		int h = im.getIconHeight();
    		setBounds(0,0,w+5,h+50);

    		JLabelBlock.setIcon(new ScaledImageIcon(JLabelBlock,im,w,h));
    		this.repaint();
    		etd.im=im;
    		etd.imgFile=nomfic;
    		etd.JLabeImg.setIcon(new ScaledImageIcon(etd.JLabeImg,im,etd.JLabeImg.getWidth(),etd.JLabeImg.getHeight()));
			etd.JLabeImg.repaint();
			etd.JPanel1.repaint();
		}
	}

	void JMenuSupp_actionPerformed(java.awt.event.ActionEvent event)
	{
		boolean resp=NumericUtils.confirmDialog(this,resIntTh_fr.getString("Suppr"),resIntTh_fr.getString("Annuler"),resIntTh_fr.getString("ATTENTION"),"Suppress map?");
		if (resp){
			// The size is taken before im is cleared and reused for the empty icons; im must not
			// be null here.
			int w = im.getIconWidth();
			int h = im.getIconHeight();
			JLabelBlock.setIcon(new ScaledImageIcon(JLabelBlock,null,w,h));
			im=null;
			this.repaint();
			etd.im=null;
			// etd keeps an empty file name, not null, once the map is removed.
			etd.imgFile="";
			etd.JLabeImg.setIcon(new ScaledImageIcon(etd.JLabeImg,null,w,h));
			etd.JLabeImg.repaint();
			etd.JPanel1.repaint();
		}	
	}
	
}
