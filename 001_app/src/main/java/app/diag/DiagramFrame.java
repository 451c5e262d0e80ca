/*
 * Lists the .dia files of one directory in a read-only table and lets the user open or delete
 * them. The two-argument constructor stores the directory and calls loadDiagrams, which reads the
 * first two lines of each file to fill cells and fileNames; DiagramTableModel shows cells, and
 * files whose header cannot be read are left out. DiagramButtonListener calls sortByDate,
 * sortByName and suppressSelected, and DiagramMouseAdapter passes every press to openDiagram.
 * openDiagram and suppressSelected index fileNames with the table's selected row, so loadDiagrams
 * keeps fileNames aligned with cells row by row.
 */
package app.diag;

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
import javax.swing.table.TableModel;

import org.tigris.gef.base.Globals;

import app.util.NumericUtils;

public final class DiagramFrame extends JFrame {

	/**
	 * Builds the widgets with absolute bounds and an empty five-column table; no directory is
	 * loaded, so directoryPath stays null until the two-argument constructor sets it.
	 */
	public DiagramFrame() {
		cells = new Object[0][5];
		getContentPane().setLayout(null);
		setSize(780, 550);
		setVisible(false);
		titleLabel.setText("diagrams");
		getContentPane().add(titleLabel);
		titleLabel.setBounds(0, 0, 336, 24);
		quitButton.setText("Quit");
		quitButton.setActionCommand("connexions");
		getContentPane().add(quitButton);
		quitButton.setForeground(Color.black);
		quitButton.setBounds(696, 0, 96, 24);
		sortByDateButton.setText("sort by date");
		sortByDateButton.setActionCommand("sort by date");
		getContentPane().add(sortByDateButton);
		sortByDateButton.setBounds(396, 0, 168, 24);
		sortByNameButton.setText("sort by file name");
		sortByNameButton.setActionCommand("sort by date");
		getContentPane().add(sortByNameButton);
		sortByNameButton.setBounds(228, 0, 168, 24);
		directoryLabel.setHorizontalTextPosition(0);
		directoryLabel.setHorizontalAlignment(0);
		directoryLabel.setText("directory");
		getContentPane().add(directoryLabel);
		directoryLabel.setBounds(0, 36, 708, 24);
		suppressButton.setText("Suppress");
		suppressButton.setActionCommand("connexions");
		getContentPane().add(suppressButton);
		suppressButton.setForeground(Color.red);
		suppressButton.setBounds(564, 0, 132, 24);
		// The same mouse adapter is later registered on the frame, the table and its header;
		// openDiagram acts only when the source is the table.
		addWindowListener(new DiagramWindowAdapter(this));
		DiagramButtonListener diagramButtonListener = new DiagramButtonListener(this);
		quitButton.addActionListener(diagramButtonListener);
		DiagramMouseAdapter diagramMouseAdapter = new DiagramMouseAdapter(this);
		sortByDateButton.addActionListener(diagramButtonListener);
		sortByNameButton.addActionListener(diagramButtonListener);
		suppressButton.addActionListener(diagramButtonListener);
		rows = new Vector();
		columnNames = new Object[5];
		// Column order matches the row slots filled in loadDiagrams: 0 title, 1 file name, 2
		// modification date, 3 value parsed from the second line, 4 description.
		columnNames[0] = messages.getString("schema");
		columnNames[1] = messages.getString("Fichier");
		columnNames[2] = messages.getString("Date");
		columnNames[3] = messages.getString("langue");
		columnNames[4] = messages.getString("Descriptif");
		// The model reads cells and columnNames from this frame on demand, so both arrays must
		// exist before the JTable is built.
		tableModel = new DiagramTableModel(this);
		table = new JTable(tableModel);
		header = table.getTableHeader();
		table.getColumnModel().getColumn(0).setWidth(40);
		table.getColumnModel().getColumn(1).setWidth(50);
		table.getColumnModel().getColumn(2).setWidth(35);
		table.getColumnModel().getColumn(3).setWidth(15);
		table.getColumnModel().getColumn(4).setWidth(120);
		scrollPane = new JScrollPane(table);
		getContentPane().add(scrollPane);
		scrollPane.setBackground(getBackground());
		scrollPane.setBounds(0, 60, 800, 500);
		table.setBounds(0, 60, 800, 490);
		addMouseListener(diagramMouseAdapter);
		table.addMouseListener(diagramMouseAdapter);
		header.addMouseListener(diagramMouseAdapter);
		// These bundle texts replace the literal labels set earlier in the constructor.
		quitButton.setText(messages.getString("Fermer"));
		setTitle(messages.getString("LibSchem"));
		titleLabel.setText(messages.getString("Schemas"));
		sortByDateButton.setText(messages.getString("trie_date"));
		sortByNameButton.setText(messages.getString("trie_nom_fich"));
		suppressButton.setText(messages.getString("Suppr"));
		fileFilter = new DiagramFileFilter(this);
	}

	public DiagramFrame(String s, boolean flag) {
		this();
		SchematicFrame schematicFrame = DiagramState.editor;
		// directoryPath and savable are set before loading, because loadDiagrams reads the
		// directory and openDiagram and suppressSelected check savable.
		directoryPath = s;
		savable = true;
		sortedByName = true;
		int i = 1;
		// i > 0 is true, so the first listing is sorted by file name.
		loadDiagrams(i > 0);
		directoryLabel.setText((new StringBuffer(String.valueOf(messages.getString("cont_rep_ecriv")))).append(directoryPath).toString());
		setCursor(Cursor.getPredefinedCursor(0));
	}

    /**
     * Rebuilds rows, cells and fileNames from the directory in the requested order, or throws
     * IllegalArgumentException when directoryPath is not a directory. The first line of each file
     * is split on tabs: the first token is skipped, the second becomes the title and the third the
     * description. The first tab token of the second line goes through parseValueAfterEquals for
     * column 3. A file that throws while being opened, read or parsed is dropped, so the table can
     * have fewer rows than the directory has .dia files.
     */
    private void loadDiagrams(boolean sortByName)
    {
        // A fresh Vector keeps a reload from appending to the previous listing.
        rows = new Vector();
        sortedByName = sortByName;
        File file = new File(directoryPath);
        String as[] = null;
        if(!file.isDirectory())
            throw new IllegalArgumentException((new StringBuffer("no such directory ")).append(directoryPath).toString());
        if(!sortByName)
        {
            // order the file names by their modification date
            as = file.list(fileFilter);
            // Each entry pairs a file's index in the listing with its modification time, both as
            // strings, for NumericUtils.extremeRow; column 0 of the result is read back as that
            // index.
            Vector vector = new Vector();
            for(int i = 0; i < as.length; i++)
            {
                File listedFile = new File(directoryPath, as[i]);
                Object aobj[] = new Object[2];
                aobj[0] = NumericUtils.doubleToString((double) i);
                aobj[1] = NumericUtils.doubleToString(listedFile.lastModified());
                vector.addElement(aobj);
            }

            double adouble[][] = NumericUtils.extremeRow(vector, 2, 1, 0, false, false);
            fileNames = new String[as.length];
            for(int k = 0; k < as.length; k++)
                fileNames[k] = as[(int)adouble[k][0]];

        } else
        {
            // File.list gives no guaranteed order, so the filtered names are sorted here.
            fileNames = NumericUtils.sortStrings(file.list(fileFilter));
        }
        // titles is sized to every listed file and indexed by listing position, not by table row.
        titles = new String[fileNames.length];
        for(int j = 0; j < fileNames.length; j++)
        {
            File listedFile = new File(directoryPath, fileNames[j]);
            Object row[] = new Object[5];
            row[1] = fileNames[j];
            // DateFormat style 3 is SHORT, for both the date and the time.
            row[2] = dateFormat.format(new Date(listedFile.lastModified())).toString();
            try
            {
                InputStreamReader inputstreamreader = new FileReader(listedFile);
                BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
                try
                {
                    // readLine returns null for an empty file; the tokenizer then throws
                    // NullPointerException, which is caught below and drops the file.
                    String s = bufferedreader.readLine();
                    StringTokenizer stringtokenizer = new StringTokenizer(s, "\t");
                    // An empty first line throws NoSuchElementException here, which also drops the
                    // file.
                    stringtokenizer.nextToken();
                    if(stringtokenizer.hasMoreTokens())
                    {
                        titles[j] = stringtokenizer.nextToken();
                        // Without a second token the title column stays null, but the row is still
                        // kept.
                        row[0] = titles[j];
                    }
                    if(stringtokenizer.hasMoreTokens())
                    {
                        row[4] = stringtokenizer.nextToken();
                    } else
                    {
                        row[4] = "";
                    }
                    // A missing second line or token drops the whole file, even when its first
                    // line parsed.
                    s = bufferedreader.readLine();
                    stringtokenizer = new StringTokenizer(s, "\t");
                    String s1 = stringtokenizer.nextToken();
                    row[3] = NumericUtils.parseValueAfterEquals(s1);
                }
                catch(NoSuchElementException _ex)
                {
                    // A null row marks this file to be skipped after the readers are closed.
                    row = null;
                }
                catch(NullPointerException _ex)
                {
                    row = null;
                }
                finally
                {
                    // Both readers are closed whether parsing succeeded or not; an IOException
                    // from close reaches the outer handler and drops the row.
                    bufferedreader.close();
                    inputstreamreader.close();
                }
            }
            catch(IOException _ex) { row = null; }
            if(row != null)
                rows.addElement(((Object) (row)));
        }

        // Second pass: the surviving rows are copied into cells, and fileNames is rebuilt so entry
        // i is the file of table row i. For example, three files with the middle one unreadable
        // give rowCount 2 and fileNames of the first and third files.
        rowCount = rows.size();
        cells = new Object[rowCount][5];
        fileNames = new String[rowCount];
        // Counts from 1 but indexes with i1 - 1, so it covers rows 0 to rowCount - 1.
        for(int i1 = 1; i1 < rowCount + 1; i1++)
        {
            Object row[] = (Object[])rows.elementAt(i1 - 1);
            cells[i1 - 1][0] = row[0];
            cells[i1 - 1][1] = row[1];
            fileNames[i1 - 1] = (String)row[1];
            cells[i1 - 1][2] = row[2];
            cells[i1 - 1][3] = row[3];
            cells[i1 - 1][4] = row[4];
        }

        // The table reads cells through the model, so the table is laid out again and redrawn to
        // show the new listing.
        table.revalidate();
        repaint();
    }

	/**
	 * Moves the frame to (50, 50) each time it is shown.
	 */
	public final void setVisible(boolean flag) {
		if (flag)
			setLocation(50, 50);
		super.setVisible(flag);
	}

	/**
	 * Runs when the native peer is created. It grows the frame by its insets once and shifts every
	 * content component by the left and top insets, so the absolute bounds from the constructor
	 * stay clear of the window decorations. The size is read before super.addNotify, and the
	 * insets are read after it. packed stops a second shift if the peer is created again.
	 */
	public final void addNotify() {
		Dimension dimension = getSize();
		super.addNotify();
		if (packed)
			return;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + dimension.width, insets.top
				+ insets.bottom + dimension.height);
		Component acomponent[] = getContentPane().getComponents();
		for (int i = 0; i < acomponent.length; i++) {
			Point point = acomponent[i].getLocation();
			point.translate(insets.left, insets.top);
			acomponent[i].setLocation(point);
		}

		packed = true;
	}

	/**
	 * Handles only presses with a click count of 2 or more on the table. title becomes the second
	 * field, or the first field if there is only one. description becomes the labelled description,
	 * or "" when there is no third field.
	 */
	final void openDiagram(MouseEvent mouseevent) {
		Object obj = mouseevent.getSource();
		int i = mouseevent.getClickCount();
		// Only presses with two or more clicks on the table act; any other press only resets the
		// cursor below.
		if (i >= 2 && obj == table) {
			// The selected row indexes fileNames directly, which relies on loadDiagrams keeping
			// both in table order.
			int j = table.getSelectedRow();
			File file = new File(directoryPath, fileNames[j]);
			String description = (new StringBuffer(String.valueOf(messages.getString("Descr_proj")))).append(": \n").toString();
			String title = "";
			try {
				InputStreamReader inputstreamreader = new FileReader(file);
				BufferedReader bufferedreader = new BufferedReader(
						inputstreamreader);
				// A parse failure keeps the values set so far; for example, an empty file leaves
				// title "" and description holding only the localized label prefix.
				try {
					String firstLine = bufferedreader.readLine();
					StringTokenizer stringtokenizer = new StringTokenizer(firstLine,
							"\t");
					title = stringtokenizer.nextToken();
					if (stringtokenizer.hasMoreTokens())
						title = stringtokenizer.nextToken();
					if (stringtokenizer.hasMoreTokens())
						description = (new StringBuffer(String.valueOf(description))).append(
								stringtokenizer.nextToken()).toString();
					else
						description = "";
				} catch (NoSuchElementException _ex) {
				} catch (NullPointerException _ex) {
				} finally {
					bufferedreader.close();
					inputstreamreader.close();
				}
			} catch (IOException _ex) {
			}
			// Listings not marked savable get a localized note added to the confirmation text.
			if (!savable)
				description = (new StringBuffer(String.valueOf(description))).append("\n\n")
						.append(messages.getString("fich_non_sauvable"))
						.toString();
			// The confirmation shows the title and description; the file opens only if the user
			// chooses the open button.
			boolean flag = NumericUtils.confirmDialog(this, messagesAlt
					.getString("Ouvrir"), messagesAlt.getString("Annuler"),
					messagesAlt.getString("ATTENTION"), (new StringBuffer(String
							.valueOf(messages.getString("Conf_ouvr_schem"))))
							.append(title).append("\n\n").append(description).toString());
			if (flag) {
				// Hands the file to OpenCmd through DiagramState's static fields, which must be
				// set before doIt: fileName gets the directory and title gets the file name.
				// readOnly is true only while doIt runs.
				Globals.setLastDirectory(directoryPath);
				OpenCmd opencmd = new OpenCmd();
				DiagramState.readOnly = true;
				DiagramState.fileName = directoryPath;
				DiagramState.title = file.getName();
				opencmd.doIt();
				DiagramState.readOnly = false;
				// The editor frame held in DiagramState is shown after the open command has run.
				SchematicFrame schematicFrame = DiagramState.editor;
				schematicFrame.setVisible(true);
				setCursor(Cursor.getPredefinedCursor(0));
			}
		}
		setCursor(Cursor.getPredefinedCursor(0));
	}

	final void sortByDate() {
		loadDiagrams(false);
	}

	final void sortByName() {
		loadDiagrams(true);
	}

	/**
	 * Deletes the file of the one selected row after confirmation, but only for savable listings;
	 * any other selection count gets a message and nothing is deleted.
	 */
	final void suppressSelected() {
		if (table.getSelectedRowCount() != 1) {
			JOptionPane.showMessageDialog(this, messagesAlt.getString("Select_lign"));
			return;
		}
		if (savable) {
			boolean flag = NumericUtils.confirmDialog(this, messagesAlt
					.getString("Suppr"), messagesAlt.getString("Annuler"),
					messagesAlt.getString("ATTENTION"), messagesAlt
							.getString("Conf_suppr"));
			if (flag) {
                // The row index is read before the reload, which replaces fileNames.
                int i = table.getSelectedRow();
                DiagramFrame diagramframe = this;
                // The sort order is saved first because loadDiagrams(true) overwrites
                // sortedByName; a date-sorted listing is then loaded a second time by date.
                boolean wasSortedByName = sortedByName;
                File file;
                (file = new File(diagramframe.directoryPath, 
                		diagramframe.fileNames[i])).delete();
                // reload, then restore the previous sort order
                (diagramframe).loadDiagrams(true);
                if(!wasSortedByName)
                    (diagramframe).loadDiagrams(false);
			}
		} else {
			JOptionPane.showMessageDialog(this, messages
					.getString("suppr_imp"));
		}
	}

	/**
	 * Set by the first addNotify so the inset shift happens only once.
	 */
	private boolean packed = false;
	/**
	 * Both bundles load the same base name and locale.
	 */
	private static ResourceBundle messages = ResourceBundle.getBundle(
			NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
	private static ResourceBundle messagesAlt = ResourceBundle.getBundle(
			NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
	private JLabel titleLabel = new JLabel();
	/**
	 * Object[5] rows for readable files, in display order, before they are copied into cells.
	 */
	private Vector rows;
	private String directoryPath;
	private boolean savable;
	private boolean sortedByName;
	private int rowCount;
	/**
	 * Short date and short time style, used for column 2.
	 */
	private DateFormat dateFormat = DateFormat.getDateTimeInstance(3, 3);
	/**
	 * After loadDiagrams, entry i names the file shown in table row i.
	 */
	private String fileNames[];
	private String titles[];
	private FilenameFilter fileFilter;
	/**
	 * The row data DiagramTableModel reads, with one Object[5] per table row.
	 */
	protected Object cells[][];
	protected Object columnNames[];
	private TableModel tableModel;
	private JScrollPane scrollPane;
	private JTableHeader header;
	private JTable table;
	/**
	 * Package-visible so DiagramButtonListener can compare event sources with these buttons.
	 */
	JButton quitButton = new JButton();
	JButton sortByDateButton = new JButton();
	JButton sortByNameButton = new JButton();
	private JLabel directoryLabel = new JLabel();
	JButton suppressButton = new JButton();
}
