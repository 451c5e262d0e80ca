/*
 * Lists the project files of one directory in a read-only table and lets the user open or delete
 * them. loadProjects takes the directory listing passed through ProjectFileFilter and orders it
 * either by name or through extremeRow over modification times. It then reads header lines from
 * each file into a five-column row and copies the rows into rows and fileNames, which
 * ProjectTableModel and the click handlers index by table row. openProject re-reads the header on
 * a double click and, once the user confirms, loads the file into the project window.
 * deleteProject removes the selected file and reloads; the writable flag decides whether deletion
 * is allowed and whether saving stays enabled.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import app.util.NumericUtils;



public final class ProjectBrowser extends JFrame {

   private static ResourceBundle labels = ResourceBundle.getBundle(NumericUtils.bundleBaseName,
	   NumericUtils.defaultLocale);
   private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
   private ProjetDemo project;
   /**
    * Holds one Object[5] per accepted file during a load (project, file, date, language,
    * description), before the rows are copied into rows.
    */
   private Vector entries;
   private String directory;
   private String descriptionFilter;
   private boolean writable;
   private boolean sorted;
   private boolean filtered;
   private int rowCount;
   private java.text.DateFormat dateFormat = DateFormat.getDateTimeInstance(
	   DateFormat.SHORT, DateFormat.SHORT);
   /**
    * After a load this is rebuilt to match rows one for one, so table row k maps to fileNames[k];
    * during a load it holds the full ordered listing.
    */
   private String[] fileNames;
   /**
    * projectNames and languages are indexed by listing position, not by table row, and keep slots
    * for files that were left out.
    */
   private String[] projectNames;
   private String[] languages;
   private FilenameFilter fileFilter;
   protected Object[][] rows;
   protected Object[] columnNames;
   private TableModel tableModel;
   private JScrollPane scrollPane;
   private JTableHeader tableHeader;
   private JTable table;

   public ProjectBrowser() {
	   // rows starts empty with five columns so the table model has a valid shape before any load.
	   rows = new Object[0][5];
	   getContentPane().setLayout( null );
	   setSize( 780,550 );
	   setVisible( false );
	   projectsLabel.setText( "projects" );
	   getContentPane().add( projectsLabel );
	   projectsLabel.setBounds( 0,0,336,24 );
	   quitButton.setText( "Quit" );
	   quitButton.setActionCommand( "connexions" );
	   getContentPane().add( quitButton );
	   quitButton.setForeground( Color.black );
	   quitButton.setBounds( 696,0,96,24 );
	   sortDateButton.setText( "sort by date" );
	   sortDateButton.setActionCommand( "sort by date" );
	   getContentPane().add( sortDateButton );
	   sortDateButton.setBounds( 396,0,168,24 );
	   sortNameButton.setText( "sort by file name" );
	   sortNameButton.setActionCommand( "sort by date" );
	   getContentPane().add( sortNameButton );
	   sortNameButton.setBounds( 228,0,168,24 );
	   directoryLabel.setHorizontalTextPosition( JLabel.CENTER );
	   directoryLabel.setHorizontalAlignment( JLabel.CENTER );
	   directoryLabel.setText( "directory" );
	   getContentPane().add( directoryLabel );
	   directoryLabel.setBounds( 0,36,708,24 );
	   suppressButton.setText( "Suppress" );
	   suppressButton.setActionCommand( "connexions" );
	   getContentPane().add( suppressButton );
	   suppressButton.setForeground( Color.red );
	   suppressButton.setBounds( 564,0,132,24 );
	   addWindowListener( new DialogWindowAdapter(this) );

	   DialogButtonListener db = new DialogButtonListener(this);
	   quitButton.addActionListener(db);
	   DialogMouseAdapter ma = new DialogMouseAdapter(this);
	   sortDateButton.addActionListener(db);
	   sortNameButton.addActionListener(db);
	   suppressButton.addActionListener(db);

	   entries = new Vector();

	   ProjectBrowser classe = this;
	   columnNames = new Object[5];
	   columnNames[0] = labels.getString("Projet");
	   columnNames[1] = labels.getString("Fichier");
	   columnNames[2] = labels.getString("Date");
	   columnNames[3] = labels.getString("langue");
	   columnNames[4] = labels.getString("Descriptif");
	   // The model reads columnNames and rows through this instance, so columnNames must be filled
	   // before the JTable is built and asks for its column count.
	   classe.tableModel = new ProjectTableModel(classe);
	   classe.table = new JTable(classe.tableModel);
	   classe.tableHeader = classe.table.getTableHeader();

	   TableColumn col = classe.table.getColumnModel().getColumn(0);
	   col.setWidth(40);
	   col = classe.table.getColumnModel().getColumn(1);
	   col.setWidth(50);
	   col = classe.table.getColumnModel().getColumn(2);
	   col.setWidth(35);
	   col = classe.table.getColumnModel().getColumn(3);
	   col.setWidth(15);
	   col = classe.table.getColumnModel().getColumn(4);
	   col.setWidth(120);

	   classe.scrollPane = new JScrollPane(classe.table);


	   getContentPane().add(scrollPane);
	   scrollPane.setBackground( this.getBackground() );
	   scrollPane.setBounds( 0,60,800,500 );



	   table.setBounds(0,60,800,490);

	   addMouseListener(ma);
	   table.addMouseListener(ma);
	   classe.tableHeader.addMouseListener(ma);

	   quitButton.setText(labels.getString("Fermer"));
	   setTitle(labels.getString("LibProj"));
	   projectsLabel.setText(labels.getString("Projets"));
	   sortDateButton.setText(labels.getString("trie_date"));
	   sortNameButton.setText(labels.getString("trie_nom_fich"));
	   suppressButton.setText(labels.getString("Suppr"));

	   // The filter is created last, and this constructor never loads; the other constructors call
	   // loadProjects after this() so the filter and the table already exist.
	   fileFilter = new ProjectFileFilter(this);
	 }

   /**
    * Lists the directory sorted by file name with no language filter; the writable flag only
    * changes the directory label here, plus the delete and save rules later.
    */
   public ProjectBrowser(ProjetDemo projet_, String rep_,
		   boolean ecr_) {
		this();
		project = projet_;
		directory = rep_;
		writable = ecr_;
		sorted = true;
		descriptionFilter = "";
		filtered = false;

		loadProjects(true);

		if (writable) {directoryLabel.setText(labels.getString("cont_rep_ecriv") + directory); }
		else {directoryLabel.setText(labels.getString("cont_rep_non_ecriv") + directory); }
   }

   /**
    * Treats the directory as writable and keeps only files whose language field equals filter_
    * exactly.
    */
   public ProjectBrowser(ProjetDemo projet_, String rep_, boolean ls,
		   String filter_) {

	   this();
	   project = projet_;
	   directory = rep_;
	   writable = true;
	   sorted=true;
	   descriptionFilter = filter_;
	   filtered = true;
	   loadProjects(true);
	   directoryLabel.setText(labels.getString("cont_rep_ecriv") + directory);
   }

   private void loadProjects(boolean sorted_) {
		BufferedReader lecture;
		InputStreamReader lecturePrim;
	   String ligne;
	   StringTokenizer st;
	   entries = new Vector();
	   sorted = sorted_;
	   Vector vents;
	   File rep = new File(directory);
	   // A path that is not a directory aborts the load with IllegalArgumentException before any
	   // state other than entries and sorted is touched.
	   if (!rep.isDirectory())
		   throw new IllegalArgumentException("no such directory " + directory);

	   if (!sorted_) {
		   // Each file's listing index and modification time are turned into strings and passed to
		   // extremeRow; column 0 of each returned row is read back as an index into the unsorted
		   // listing.
		   String[] unSortedList = rep.list(fileFilter);
		   vents = new Vector();
		   File projectFile;
		   for (int i=0; i<unSortedList.length; i++) {
			   projectFile = new File(directory, unSortedList[i]);
			   long dateLong = projectFile.lastModified();
			   Object[] event = new Object[2];
			   event[0] = NumericUtils.doubleToString((double)(i));
			   event[1] = NumericUtils.doubleToString(dateLong);
			   vents.addElement(event);
		 }
		 double[][] result = NumericUtils.extremeRow(vents, 2, 1, 0, false, false);

		 fileNames = new String[unSortedList.length];
		 for (int j=0; j<unSortedList.length; j++) {
			 fileNames[j] = unSortedList[(int)(result[j][0])];
		 }
	  }
	   else {fileNames = NumericUtils.sortStrings(rep.list(fileFilter));}

	projectNames = new String[fileNames.length];
	languages = new String[fileNames.length];
	for (int j=0; j<fileNames.length; j++) {
		Object[] vent;
		{	File projectFile = new File(directory, fileNames[j]);
			vent = new Object[5];
			vent[1] = fileNames[j];

			long dateLong = projectFile.lastModified();
			vent[2] = dateFormat.format(new Date(dateLong)).toString();

			try {
					lecturePrim = new FileReader (projectFile);
					lecture = new BufferedReader (lecturePrim);
					try {
						// The first two lines are skipped; on the third line, the first tab field
						// goes into column 3 and the second into languages, which the filter
						// compares.
						for (int i=1; i<3; i++) {ligne = lecture.readLine(); }
						ligne = lecture.readLine() ;
						st = new StringTokenizer(ligne, "\t");
						String word = "";
						if (st.hasMoreTokens()) {
							word = NumericUtils.parseValueAfterEquals(st.nextToken());
						}
						vent[3]=word;
						if (st.hasMoreTokens()) { languages[j] = NumericUtils.parseValueAfterEquals(st.nextToken()); }
						else { languages[j] = ""; }

						// The second tab field of the fourth line is the project name, so
						// "Name\tBoiler A" gives "Boiler A"; the fifth line's first field is the
						// description, or "" if the line has none.
						ligne = lecture.readLine() ;
						st = new StringTokenizer(ligne, "\t");
						String word3 = st.nextToken();
						word3 = st.nextToken();
						projectNames[j] = word3;
						vent[0] =  projectNames[j];
						ligne = lecture.readLine() ;
						st = new StringTokenizer(ligne, "\t");
						if (st.hasMoreTokens()) {
							vent[4] =  st.nextToken();
						} else {vent[4] = ""; }
					} catch (NoSuchElementException e) {vent =null;
							System.out.println("NoSuchElementException"+e); }
					  catch (NullPointerException e) {vent =null;
							System.out.println("NullPointerException"+e); }
					lecture.close();
					lecturePrim.close();
			} catch (IOException e) {}  }
		if (vent != null) {
			// With filtering on, a file is kept only when its language field equals
			// descriptionFilter.
			if ((filtered == false) || (descriptionFilter.equals(languages[j])))
				entries.addElement(vent);
		 }
	}
	// fileNames is rebuilt in row order so it matches the table after files were dropped; five
	// files with one unreadable give four rows and four names.
	rowCount = entries.size();
	rows = new Object[rowCount][5];
	fileNames = new String[rowCount];
	for (int j=1; j<rowCount+1; j++) {
		Object[] vent = (Object[])entries.elementAt(j-1);
		rows[j-1][0] = vent[0];
		rows[j-1][1] = vent[1];
		fileNames[j-1] = (String)vent[1];
		rows[j-1][2] = vent[2];
		rows[j-1][3] = vent[3];
		rows[j-1][4] = vent[4];
	}
	// ProjectTableModel reads rows directly, so a revalidate and repaint are enough to show the
	// new contents.
	table.revalidate();
	repaint();
  }

  /**
   * Showing always moves the browser to (50, 50).
   */
  public final void setVisible(boolean b) {
	  if(b) {
		  setLocation(50, 50);
	  }
	  super.setVisible(b);
  }

  public final void addNotify() {
  	// As in AbstractUnit, the frame grows by its insets and the children are shifted by them, once
  	// only, guarded by notified.
  	Dimension size = getSize();
  	super.addNotify ();
	if (notified) return;
  	Insets insets = getInsets();
  	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
  	Component[] components = getContentPane().getComponents();
  	for (int i = 0 ; i < components.length ; i++) {
  		Point p = components[i].getLocation();
		p.translate(insets.left, insets.top);
  		components[i].setLocation(p);
  	}
  	notified = true;
   }

   private boolean notified = false;

   private JLabel projectsLabel = new JLabel();
   JButton quitButton = new JButton();
   JButton sortDateButton = new JButton();
   JButton sortNameButton = new JButton();
   private JLabel directoryLabel = new JLabel();
   JButton suppressButton = new JButton();

   /**
    * Only a double click on the table acts. The cursor is reset at the end for any event passed
    * in.
    */
   final void openProject(MouseEvent e) {
	   String titreMess;
	   String bodyMess;
	   String confMess;
	   File file;
	   String ligne;
	   String message;
	   String nom;
	   int i = 0;
	   boolean ok;
	   StringTokenizer st;
		  BufferedReader lecture;
		  InputStreamReader lecturePrim;
	   Object obj = e.getSource();
	   int clickCount = e.getClickCount();
	   if (clickCount >= 2) {
			if (obj == table) {
				int k = table.getSelectedRow();
				file = new File(directory, fileNames[k]);
				message = labels.getString("Descr_proj")+": \n";
			 	nom = "";
				try {
					lecturePrim = new FileReader(file);
					lecture = new BufferedReader (lecturePrim);
					try {
						// Unlike loadProjects, this skips three lines, reads the name from the
						// second field of the fourth line and the description from the fifth. A
						// missing description replaces the whole message, heading included, with
						// "".
						for (i=1; i<4; i++) {ligne = lecture.readLine();}
						ligne = lecture.readLine() ;
						st = new StringTokenizer (ligne, "\t");
						nom = st.nextToken();
						nom = st.nextToken();
					    ligne = lecture.readLine() ;
					    st = new StringTokenizer(ligne, "\t");
					    if (st.hasMoreTokens())
						    {message = message + st.nextToken(); }
						else {message = ""; }
					    } catch (NoSuchElementException ee) {}
						  catch (NullPointerException ee) {}
						lecture.close();
						lecturePrim.close();
					} catch (IOException ee) {}

			 // A read-only directory adds a note to the message, and after opening the project's
			 // save menu item is disabled.
			 if (writable == false) {
				 message = message + "\n\n" + labels.getString("fich_non_sauvable");
			 }
				titreMess = bundle.getString("Ouvrir");
				bodyMess = bundle.getString("Annuler");
				confMess = bundle.getString("ATTENTION");
				ok = NumericUtils.confirmDialog(this, titreMess, bodyMess, confMess,
				labels.getString("Conf_ouvr_proj")+nom+"\n\n"+message);
			if (ok) {
				project.setVisible(true);
				project.loadProject(false, file);
				if (writable == false) {
					project.saveMenuItem.setEnabled(false);
				}
			}
		}
	}
	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

   /**
    * Reloads with sorted_ false, so the order comes from extremeRow over the files' modification
    * times.
    */
   final void loadReadOnly() {loadProjects(false);}

   /**
    * Reloads with the names sorted through NumericUtils.sortStrings.
    */
   final void loadWritable() {loadProjects(true);}

   /**
    * Exactly one row must be selected, and deletion is refused outside a writable directory.
    */
   final void deleteProject() {
	   boolean ok;
	   File file;
	   boolean triee;
	   int k;
	   ProjectBrowser classe;
	   String titreMess;
	   String bodyMess;
	   String confMess;
	   if (table.getSelectedRowCount() != 1) {
		   JOptionPane.showMessageDialog(this, bundle.getString("Select_lign"));
		   return;
	   }
	   if (writable == true) {
		   titreMess = bundle.getString("Suppr");
		   bodyMess = bundle.getString("Annuler");
		   confMess = bundle.getString("ATTENTION");
		   ok = NumericUtils.confirmDialog(this, titreMess, bodyMess, confMess, bundle.getString("Conf_suppr"));
		   if (ok) {
			   k=table.getSelectedRow();
			   classe=this;
			   // The previous order is saved first because loadProjects(true) sets sorted to true;
			   // if the list was unsorted, a second load restores that order.
			   triee = classe.sorted;
			   file = new File(classe.directory, classe.fileNames[k]);
			   file.delete();
			   classe.loadProjects(true);
			   if (triee == false) {classe.loadProjects(false);}
		   }
	   } else {JOptionPane.showMessageDialog(this, labels.getString("suppr_imp"));}
	 }
}
