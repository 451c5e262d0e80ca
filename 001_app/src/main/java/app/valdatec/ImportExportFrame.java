/*
 * Lets the user pick a tab-separated data file and replay each of its rows through the open
 * project. Each row sets point temperatures and pressures and pipe mass flows, recalculates the
 * affected windows, and adds a line to a result table written beside the data file. The three
 * import routines share the same header parsing and the same per-row renaming of
 * project.currentFile, and differ in which columns they read and what they compute. The
 * constructor places the controls at fixed bounds, replaces their labels from the resource bundle
 * and removes several of them, and ActionDispatcher maps clicks to the run methods. refresh
 * instead walks a fixed projects directory, loading and recalculating each entry in it.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import app.corps.Corps;
import app.util.NumericUtils;

public final class ImportExportFrame extends JFrame implements Refreshable
{

    /**
     * Loaded once when the class initializes, using the base name and locale held in NumericUtils;
     * a missing bundle makes getBundle throw MissingResourceException during class initialization.
     */
    private static ResourceBundle bundle
		= ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

    /**
     * Used only by refresh, as a subdirectory of NumericUtils.userDir.
     */
    private String projectsDirName = "ProjectsToModify";
    /**
     * Directory name under NumericUtils.userDir that the imports and refresh assign to
     * project.projectPath around each showMenuUnavailable call.
     */
    private String modifiedDirName = "ModifiedProjects";
    /**
     * Column separator of the result tables, the same character the data lines are tokenized on.
     */
    private String tabSeparator = new String("\t");
    /**
     * Row terminator of the result tables, a bare line feed on every platform.
     */
    private String newLineSeparator = new String("\n");

    /**
     * Null when the frame is built with the no-argument constructor; each import routine reads it
     * before showing the file dialog, and refresh uses it for every listed entry, so they need the
     * one-argument constructor.
     */
    private ProjetDemo project;
    /**
     * Toggled through ActionDispatcher, which also relabels the Special menu item to match.
     */
    boolean simulateWithoutSaving = false;

	public ImportExportFrame()
	{
	    // Field initializers run before this body, so the menu bar and every control already exist
	    // here and can be installed and configured.
	    setJMenuBar( menuBar);

        // This title and the English texts set below are all replaced by resource bundle strings
        // near the end of the constructor.
        setTitle("License");
        // With a null layout each control sits at the pixel bounds given below, relative to the
        // content pane, and addNotify later shifts them by the frame insets.
        getContentPane().setLayout(null);
        getContentPane().setBackground( new java.awt.Color(204, 204, 204));
        // Design size of the whole frame; addNotify enlarges it by the window insets once the
        // native peer exists.
        setSize(646,546);
        setVisible(false);

        stopButton.setText("Stop");
        stopButton.setActionCommand("Stop");
        getContentPane().add(stopButton);
        stopButton.setForeground(Color.red);
        stopButton.setBounds(312,384,204,60);

        modifyAndSaveButton.setText("Import evaporator data");
        modifyAndSaveButton.setActionCommand("Modify and save");
        getContentPane().add(modifyAndSaveButton);
        modifyAndSaveButton.setBounds(72,96,280,48);

        // ActionDispatcher routes this button, and the savePointsItem menu entry, to
        // importCondenserData.
        simulateButton.setText("Import data for points and processes");
        simulateButton.setActionCommand("Simulate");
        getContentPane().add(simulateButton);
        simulateButton.setBounds(72,24,280,48);

        importMenu.setText("Import data");
        importMenu.setActionCommand("Import");
        menuBar.add(importMenu);

        savePointsItem.setText("Import data for points and processes");
        savePointsItem.setActionCommand("Save");
        importMenu.add(savePointsItem);

        importEvaporatorItem.setText("Import evaporator data");
        importEvaporatorItem.setActionCommand("Import evaporator data");
        importMenu.add(importEvaporatorItem);

        importCompressorItem.setText("Import compressor data");
        importCompressorItem.setActionCommand("Load");
        importMenu.add(importCompressorItem);

        specialMenu.setText("Special");
        specialMenu.setActionCommand("Special");
        menuBar.add(specialMenu);

        simulateAndSaveItem.setText("Simulate and save");
        simulateAndSaveItem.setActionCommand("Simulate and save");
        specialMenu.add(simulateAndSaveItem);

		importCompressorButton.setText("Import compressor data");
		// This button shares its action command with modifyAndSaveButton, which has no effect on
		// routing because the dispatcher compares event sources, not commands.
		importCompressorButton.setActionCommand("Modify and save");
		getContentPane().add(importCompressorButton);
		importCompressorButton.setBounds(72, 168, 280, 48);
		addWindowListener(new NodeWindowCloser(this));

		// One dispatcher instance serves all eight controls registered below and tells them apart
		// by source identity, so each control must remain a distinct object.
		ActionDispatcher dispatcher = new ActionDispatcher(this);
        EmptyItemListener emptyListener = new EmptyItemListener(this);

		importCompressorItem.addActionListener(dispatcher);
		savePointsItem.addActionListener(dispatcher);
		simulateAndSaveItem.addActionListener(dispatcher);
		modifyAndSaveButton.addActionListener(dispatcher);
		simulateButton.addActionListener(dispatcher);
		stopButton.addActionListener(dispatcher);
		importEvaporatorItem.addActionListener(dispatcher);
		importCompressorButton.addActionListener(dispatcher);
        // get internationalized GUI strings

        setTitle(bundle.getString("imp_exp_data_screen"));
        // Each of the keys imp_evap_data, imp_data_point_proc and imp_compr_data labels one button
        // and one menu item, so the pair always shows the same text; a missing key makes getString
        // throw MissingResourceException.
        modifyAndSaveButton.setText(bundle.getString("imp_evap_data"));
        simulateButton.setText(bundle.getString("imp_data_point_proc"));
        importMenu.setText(bundle.getString("imp_data"));
        savePointsItem.setText(bundle.getString("imp_data_point_proc"));
        importEvaporatorItem.setText(bundle.getString("imp_evap_data"));
        importCompressorItem.setText(bundle.getString("imp_compr_data"));
        specialMenu.setText(bundle.getString("Special"));
        simulateAndSaveItem.setText(bundle.getString("simul_save"));
        importCompressorButton.setText(bundle.getString("imp_compr_data"));

        // suppress the special menu and the unused controls

         menuBar.remove(specialMenu);
    	 // After these removals the window shows simulateButton, modifyAndSaveButton and the
    	 // import menu's first two items; the removed controls keep their labels and listeners.
    	 specialMenu.remove(simulateAndSaveItem);
		 getContentPane().remove(stopButton);
	     getContentPane().remove(importCompressorButton);
		 importMenu.remove(importCompressorItem);

	}

   /**
    * Calls the no-argument constructor first, so the whole layout is built while project is still
    * null; nothing during construction reads project.
    */
   public ImportExportFrame(ProjetDemo project)
   {
       this();
       this.project = project;
    }

    public final void setVisible(boolean b)
    {
        if(b)
        {
            // Every showing moves the frame to screen position 50,50, so a position the user chose
            // is not kept across hide and show.
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    public final void addNotify() {
	// Read before super.addNotify creates the native peer, so on the first call it is still the
	// 646 by 546 design size.
	Dimension size = getSize();
	super.addNotify();
	// addNotify can run again, for example when a disposed frame is shown anew, and this flag
	// keeps the enlargement and shift from being applied twice.
	if (sizeAdjusted)
	    return;
	Insets insets = getInsets();
	// Grows the frame by its decorations so the area inside the borders keeps the design size;
	// with insets of 4 left, 4 right, 23 top and 4 bottom, 646 by 546 becomes 654 by 573.
	setSize(insets.left + insets.right + size.width,
		insets.top + insets.bottom + size.height);
	Component components[] = getContentPane().getComponents();
	for (int i = 0; i < components.length; i++) {
	    Point p = components[i].getLocation();
	    // Each control moves right by insets.left and down by insets.top, so the constructor's
	    // setBounds positions count from inside the borders.
	    p.translate(insets.left, insets.top);
	    components[i].setLocation(p);
	}
	sizeAdjusted = true;
    }

    /**
     * Set by the first addNotify and never cleared.
     */
    private boolean sizeAdjusted = false;

    /**
     * Data file layout: an ignored header line; three lines each holding a label, a tab and a
     * count (rows, points, pipes); an ignored line; a names line; then one line per data row.
     * Writes per row each point's specific volume and enthalpy, then the Ts, hs and Tcalc columns,
     * to vsTs.txt in the data file's directory.
     */
    private void importPointsProcesses()
    {
        double temp;
        double press;
        FileReader dataFileReader = null;
        OutputStreamWriter characOutStreamWriter = null;
        File characFile = null;

		// Start directory of the file dialog: NumericUtils.userDir itself, not the
		// ProjectsToModify subdirectory that refresh uses.
		String projectsPath = new StringBuffer(NumericUtils.userDir)
										.append(File.separator)
										.toString();

		// The ModifiedProjects directory, assigned to project.projectPath only around the per-row
		// showMenuUnavailable call.
		String modifiedPath = new StringBuffer(NumericUtils.userDir)
												.append(File.separator)
												.append(modifiedDirName)
												.toString();
        // Captured once before the loop, so each row's name is built from the original; reading
        // currentFile inside the loop would chain the ids, giving plant12.prj instead of
        // plant2.prj on the second row.
        String projectName = project.currentFile;

        // We ask for a name of a file containing the data, and read it.

        FileDialog fileChooser;
        File dataFile = null;

        try
        {
            fileChooser  = new FileDialog(this, "Load data file",
                                                FileDialog.LOAD);
            fileChooser.setDirectory(projectsPath);
            // FileDialog is modal, so show blocks until the user picks a file or cancels.
            fileChooser.show();
            String dataFileName = fileChooser.getFile();
            String dataPath     = fileChooser.getDirectory();
            // getFile returns null on cancel; this return is inside the try, so the finally block
            // still runs with both streams null.
            if (dataFileName == null) return;

            dataFile = new File(dataPath, dataFileName);
            dataFileReader = new FileReader(dataFile);
            BufferedReader dataBufferedReader
										= new BufferedReader(dataFileReader);

			// Fixed name in the data file's directory, the same one importCondenserData writes, so
			// each run of either import replaces the previous table there.
			String characFileName = "vsTs.txt";

            characFile = new File(dataPath + File.separator,
                                       characFileName);

            // FileWriter creates or truncates the file at once, so an exception later in the
            // method leaves it empty, because the table is only written after the last row.
            characOutStreamWriter = new FileWriter(characFile);

            String oneLine;
            String characString = new String();

            Vector resData = new Vector();

            // read the first line (header) of the data file

            oneLine = dataBufferedReader.readLine();

            // read the second line (number of data) of the data file

            oneLine = dataBufferedReader.readLine();
            // StringTokenizer merges runs of tabs and returns no empty tokens, so an empty cell
            // shifts every later field one place left; nextToken throws NoSuchElementException
            // when a line runs out of fields. The label before the count is discarded.
            StringTokenizer oneLineStrToken = new StringTokenizer(oneLine,"\t");
            oneLineStrToken.nextToken();
            // Number of data rows read below; readLine returns null at end of file, and passing
            // null to the StringTokenizer constructor throws NullPointerException, so the file
            // must hold at least this many data lines.
            int no_data = NumericUtils.parseInt(oneLineStrToken.nextToken());

            // read the third line (number of nodes) of the data file

            oneLine = dataBufferedReader.readLine();
            oneLineStrToken = new StringTokenizer(oneLine,"\t");
            oneLineStrToken.nextToken();
            int no_points = NumericUtils.parseInt(oneLineStrToken.nextToken());

            // read the fourth line (number of pipes) of the data file

            oneLine = dataBufferedReader.readLine();
            oneLineStrToken = new StringTokenizer(oneLine,"\t");
            oneLineStrToken.nextToken();
            int no_pipes = NumericUtils.parseInt(oneLineStrToken.nextToken());

            // read the fifth line (not used) of the data file

            oneLine = dataBufferedReader.readLine();

            // read the sixth line (name of nodes and pipes) of the data file

            String names[] = new String[no_points];
            String pipeNames[] = new String[no_pipes];
            oneLine = dataBufferedReader.readLine();
            oneLineStrToken = new StringTokenizer(oneLine,"\t");
            // the first chain is not used
            oneLineStrToken.nextToken();

            // Here both points and pipes appear as a discarded token followed by the name, so the
            // names line holds 1 + 2*no_points + 2*no_pipes fields; the condenser and evaporator
            // imports read pipe names without the extra token.
            for (int i=0;i<no_points;i++)
            {
                // one chain has to be neglected
                oneLineStrToken.nextToken();

                names[i] = oneLineStrToken.nextToken();
                // Each point adds two header columns matching the specific volume and enthalpy
                // written per row; for points A and B the header begins A_v, A_h, B_v, B_h.
                characString = characString + names[i] + "_v"
                                                      + tabSeparator
                                            + names[i] + "_h"
                                                      + tabSeparator ;
            }
            for (int i=0;i<no_pipes;i++)
            {
                // one chain has to be neglected
                oneLineStrToken.nextToken();

                pipeNames[i] = oneLineStrToken.nextToken();
            }
            // The three closing columns follow the point columns: Ts and hs are filled right after
            // the points, Tcalc at the end of the row once the pipes have been calculated.
            characString = characString + "Ts"
                          + tabSeparator + "hs"
                          + tabSeparator + "Tcalc"
                          + newLineSeparator;

            // read data
            for (int i=0;i<no_data;i++)
            {
                // Each data line holds an identifier, then a temperature and a pressure per point
                // in names order, then three numbers per pipe (mass flow, volume flow,
                // temperature).
                oneLine = dataBufferedReader.readLine();
                oneLineStrToken = new StringTokenizer(oneLine,"\t");

                // the first chain identifies the data set
                String number = oneLineStrToken.nextToken();

                for (int i_point=0;i_point<no_points;i_point++)
                {
                    temp
                        = NumericUtils.parseDouble(oneLineStrToken.nextToken());
                    press
                        = NumericUtils.parseDouble(oneLineStrToken.nextToken());

                    // we search the point with the right name
                    PointWindow pointWindow
										= project.findConnection(
															names[i_point]);

                    // A point not found adds two empty columns, so that row has as many fields as
                    // the header.
                    if (pointWindow != null)
                    {
                        // Pressure and temperature are both set before Calculate, so the point's
                        // properties come from this row's pair.
                        pointWindow.setPressure(press);
                        // Data temperatures are in degrees Celsius while the point stores kelvin:
                        // 20 in the file becomes 293.15.
                        pointWindow.setTemperature(temp + 273.15);
                        pointWindow.Calculate();
                        // specificVolume and enthalpy are read right after this point's own
                        // Calculate, before any pipe is calculated for the row.
                        characString = characString
                                  + NumericUtils.doubleToString(
															pointWindow.specificVolume)
                                  + tabSeparator
                                  + NumericUtils.doubleToString(
															pointWindow.enthalpy)
                                  + tabSeparator;
                    }
                    else
                    {
                        characString = characString + tabSeparator + tabSeparator;
                    }
                }

                // temperature at the pressure of point 1 with the entropy of point 0

                Corps corps = project.findConnection(names[0]).corps;
                // Needs at least two points whose names are both found in the project: a one-point
                // file makes names[1] throw ArrayIndexOutOfBoundsException, and a name that is not
                // found leaves a null to dereference.
                double temp_calc = corps.inv_sp_T(  project.findConnection(names[0]).entropy,
                                                    project.findConnection(names[1]).pressure);
                // etat_complet runs on the same Corps object, and corps.H is read only after it,
                // so the hs column depends on this call coming first.
                corps.etat_complet( temp_calc,
                                    project.findConnection(names[1]).pressure, 1.);
                // temp_calc goes back to Celsius by subtracting 273.15; the enthalpy is written as
                // it is.
                characString = characString + NumericUtils.doubleToString(temp_calc-273.15)
                    + tabSeparator + NumericUtils.doubleToString(corps.H)
                    + tabSeparator;

                for (int i_pipe=0;i_pipe<no_pipes;i_pipe++)
                {
                    // All three pipe fields are consumed even when the pipe is not found, which
                    // keeps the next pipe on its own columns; volFlow and temperature are only
                    // consumed, not applied.
                    double mass_flow
										= NumericUtils.parseDouble(
														oneLineStrToken.nextToken());
                    double volFlow
										= NumericUtils.parseDouble(
														oneLineStrToken.nextToken());
                    double temperature
										= NumericUtils.parseDouble(
														oneLineStrToken.nextToken());

                    // we search the pipe with the right name
                    TransfoWindow pipeWindow =
                                    project.findPipeByName( pipeNames[i_pipe]);

                    if (pipeWindow != null)
                    {
                        pipeWindow.setMassFlow(mass_flow);
                        // Each found pipe is calculated five times in a row here, while the
                        // condenser and evaporator imports calculate once.
                        for (int j = 0; j < 5; j++)
                        {
                            pipeWindow.Calculate();
                        }
                    }
                }

                // we read again the Temperature at the point 1
                // and write the result in the result string

                characString = characString + NumericUtils.doubleToString(
											project.findConnection(names[1]).temperature - 273.15) + newLineSeparator;

                // we save the new project
                project.projectPath = modifiedPath;
                // indexOf finds the first .prj anywhere in the name: plant.prj with row id 7
                // becomes plant7.prj, a name without .prj becomes plant7, and a.prj.bak becomes
                // a7.prj.
                int type_point =  projectName.indexOf(".prj");
                String projectNameOnly = projectName;
                String extension = "";
                if (type_point != -1)
                {
                    projectNameOnly = projectName.substring(0,type_point);
                    extension = ".prj";
                }

                // Only the project's current file name changes per row; after the loop it keeps
                // the last row's name.
                project.currentFile = projectNameOnly
                                                   + number + extension;
                // projectPath names ModifiedProjects only for this call and is then set to the
                // data file's directory, not back to its value from before the import.
                project.showMenuUnavailable();
                project.projectPath = dataPath;

            }

            // The whole table is built in memory and written in one call once every row has been
            // processed.
            characOutStreamWriter.write(characString.toCharArray(),
                                                     0,
                                                     characString.length());
            characOutStreamWriter.flush();
            characOutStreamWriter.close();

            // Closing the BufferedReader also closes the FileReader it wraps; closing a Reader
            // that is already closed has no effect.
            dataBufferedReader.close();
            dataFileReader.close();

        } catch (FileNotFoundException exc) {
            // This can also come from opening vsTs.txt; the message names whichever file failed.
            String message = bundle.getString("Le_fichier") + " "
            + (dataFileReader == null ? dataFile : characFile).getAbsolutePath()
            + bundle.getString("mess_54");
            // The dialog is parented to NumericUtils.mainFrame, not to this frame.
            JOptionPane.showMessageDialog(NumericUtils.mainFrame,
                                          message);
            exc.printStackTrace();
        } catch (IOException e) {
            String message = bundle.getString("erreurIO") + "\n"
                                               + e.toString();
            JOptionPane.showMessageDialog(NumericUtils.mainFrame,
                                          message);
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the cancel return and exceptions thrown between
            // opening the streams and the explicit closes.
            NumericUtils.closeQuietly(characOutStreamWriter);
            NumericUtils.closeQuietly(dataFileReader);
        }
    }

    /**
     * Same file layout and row loop as importPointsProcesses, except that pipe names carry no
     * discarded token and each pipe column is a single mass flow. Only while the project has
     * exactly two processes does a row add a line of DTsr and the liquid pipe's power to vsTs.txt;
     * otherwise the table holds just its header.
     */
    private void importCondenserData()
    {
        double temp;
        double press;
        FileReader dataFileReader = null;
        OutputStreamWriter characOutStreamWriter = null;

		String projectsPath = new StringBuffer(NumericUtils.userDir)
										.append(File.separator)
										.toString();

		String modifiedPath = new StringBuffer(NumericUtils.userDir)
												.append(File.separator)
												.append(modifiedDirName)
												.toString();
        String projectName = project.currentFile;

        // We ask for a name of a file containing the data, and read it.

        FileDialog fileChooser;
        File dataFile = null;
        File characFile = null;

        try
        {
            fileChooser  = new FileDialog(this, "Load data file",
                                                FileDialog.LOAD);
            fileChooser.setDirectory(projectsPath);
            fileChooser.show();
            String dataFileName = fileChooser.getFile();
            String dataPath     = fileChooser.getDirectory();
            if (dataFileName == null) return;

            dataFile = new File(dataPath + File.separator, dataFileName);
            dataFileReader = new FileReader(dataFile);
            BufferedReader dataBufferedReader
										= new BufferedReader(dataFileReader);

			// Same name the points import writes, so in a shared directory the two imports
			// overwrite each other's table.
			String characFileName = "vsTs.txt";

            characFile = new File(dataPath + File.separator,
                                       characFileName);

            characOutStreamWriter = new FileWriter(characFile);

            String oneLine;
            String characString = new String();

            Vector resData = new Vector();

            // read the first line (header) of the data file

            oneLine = dataBufferedReader.readLine();

            // read the second line (number of data) of the data file

            oneLine = dataBufferedReader.readLine();
            StringTokenizer oneLineStrToken = new StringTokenizer(oneLine,"\t");
            oneLineStrToken.nextToken();
            int no_data = NumericUtils.parseInt(oneLineStrToken.nextToken());

            // read the third line (number of nodes) of the data file

            oneLine = dataBufferedReader.readLine();
            oneLineStrToken = new StringTokenizer(oneLine,"\t");
            oneLineStrToken.nextToken();
            int no_points = NumericUtils.parseInt(oneLineStrToken.nextToken());

            // read the fourth line (number of pipes) of the data file

            oneLine = dataBufferedReader.readLine();
            oneLineStrToken = new StringTokenizer(oneLine,"\t");
            oneLineStrToken.nextToken();
            int no_pipes = NumericUtils.parseInt(oneLineStrToken.nextToken());

            // read the fifth line (not used) of the data file

            oneLine = dataBufferedReader.readLine();

            // read the sixth line (name of nodes and pipes) of the data file

            String names[] = new String[no_points];
            String pipeNames[] = new String[no_pipes];
            oneLine = dataBufferedReader.readLine();
            oneLineStrToken = new StringTokenizer(oneLine,"\t");
            // the first chain is not used
            oneLineStrToken.nextToken();

            for (int i=0;i<no_points;i++)
            {
                // one chain has to be neglected
                oneLineStrToken.nextToken();

                names[i] = oneLineStrToken.nextToken();

            }
            // Pipe names follow the point pairs directly, one token each, so a names line in the
            // points import's format would misalign here.
            for (int i=0;i<no_pipes;i++)
            {
                pipeNames[i] = oneLineStrToken.nextToken();
            }
            characString = characString + "DTsr"
                          + tabSeparator + "Qcond"
                          + newLineSeparator;

            // read data
            for (int i=0;i<no_data;i++)
            {
                // Row layout: identifier, then a temperature and a pressure per point, then one
                // mass flow per pipe.
                oneLine = dataBufferedReader.readLine();
                oneLineStrToken = new StringTokenizer(oneLine,"\t");

                // the first chain identifies the data set
                String number = oneLineStrToken.nextToken();

                for (int i_point=0;i_point<no_points;i_point++)
                {
                    temp
                        = NumericUtils.parseDouble(oneLineStrToken.nextToken());
                    press
                        = NumericUtils.parseDouble(oneLineStrToken.nextToken());

                    // we search the point with the right name
                    PointWindow pointWindow
										= project.findConnection(
															names[i_point]);

                    // A point that is not found has still consumed its two fields above, so the
                    // columns stay aligned.
                    if (pointWindow != null)
                    {
                        pointWindow.setPressure(press);
                        pointWindow.setTemperature(temp + 273.15);
                        pointWindow.Calculate();
                    }
                }

                for (int i_pipe=0;i_pipe<no_pipes;i_pipe++)
                {
                    double mass_flow
										= NumericUtils.parseDouble(
														oneLineStrToken.nextToken());

                    // we search the pipe with the right name
                    TransfoWindow pipeWindow =
                                    project.findPipeByName( pipeNames[i_pipe]);

                    if (pipeWindow != null)
                    {
                        pipeWindow.setMassFlow(mass_flow);
                        pipeWindow.Calculate();
                    }
                }

                // we see if the condenser has been modeled by two heat
                // exchangers

                if (project.processes.size() == 2)
                {
                    // we search the pipe connected to the vapour point
                    TransfoWindow pipeWindow;
                    Corps corps;
                    PointWindow vapPoint;
                    TransfoWindow liqPipeWindow;

                    // Needs at least two pipe names that are both found: the vapour side comes
                    // from pipe 0, or from pipe 1 when the fluid-type test fails, and the other
                    // pipe becomes the liquid side.
                    pipeWindow = project.findPipeByName( pipeNames[0]);
                    // This outlet point supplies the fluid and also the pressure and temperature
                    // used for DTsr.
                    vapPoint   = pipeWindow.outlet;
                    corps      = vapPoint.corps;
                    if (corps.typeCorps == 2)       // fluid type 2 at pipe 0 => pipe 1 is liquid
                    {
                        liqPipeWindow = project.findPipeByName( pipeNames[1]);       // liquid
                    }
                    else
                    {
                        pipeWindow = project.findPipeByName( pipeNames[1]);
                        vapPoint   = pipeWindow.outlet;
                        corps      = vapPoint.corps;
                        liqPipeWindow = project.findPipeByName( pipeNames[0]);       // liquid
                    }

                    // We calculate the pipe
                    liqPipeWindow.Calculate();

                    // the heat exchanged
                    double heat = liqPipeWindow.power;
                    // corps.Tsat_p at the point's pressure minus its temperature, both in kelvin,
                    // so 313.15 and 308.15 give 5.
                    double DTsr = corps.Tsat_p(vapPoint.pressure, 0.)
                                  - vapPoint.temperature;
                    // Values are appended with Java's default double formatting, not
                    // NumericUtils.doubleToString as in the points import.
                    characString = characString + DTsr + tabSeparator + heat + newLineSeparator;

                }

                // we save the new project
                project.projectPath = modifiedPath;
                // Per-row renaming and path switching work as in the points import.
                int type_point =  projectName.indexOf(".prj");
                String projectNameOnly = projectName;
                String extension = "";
                if (type_point != -1)
                {
                    projectNameOnly = projectName.substring(0,type_point);
                    extension = ".prj";
                }

                project.currentFile = projectNameOnly
                                                   + number + extension;
                project.showMenuUnavailable();
                project.projectPath = dataPath;

            }

            characOutStreamWriter.write(characString.toCharArray(),
                                                     0,
                                                     characString.length());
            characOutStreamWriter.flush();
            characOutStreamWriter.close();

            dataBufferedReader.close();
            dataFileReader.close();

        } catch (FileNotFoundException exc) {
            String message = bundle.getString("Le_fichier") + " "
            + (dataFileReader == null ? dataFile : characFile).getAbsolutePath()
            + bundle.getString("mess_54");
            JOptionPane.showMessageDialog(NumericUtils.mainFrame,
                                          message);
            exc.printStackTrace();
        } catch (IOException e) {
            String message = bundle.getString("erreurIO") + "\n"
                                               + e.toString();
            JOptionPane.showMessageDialog(NumericUtils.mainFrame,
                                          message);
            e.printStackTrace();
        } finally {
            NumericUtils.closeQuietly(characOutStreamWriter);
            NumericUtils.closeQuietly(dataFileReader);
        }
    }

    /**
     * Same input layout as importCondenserData. For a two-process project it rebuilds the
     * vapour-side point's enthalpy from the liquid pipe's power and writes the resulting
     * temperature, quality and power to evap.txt in the data file's directory.
     */
    private void importEvaporatorData()
    {
        double temp;
        double press;
        FileReader dataFileReader = null;
        OutputStreamWriter characOutStreamWriter = null;

		String projectsPath = new StringBuffer(NumericUtils.userDir)
										.append(File.separator)
										.toString();

		String modifiedPath = new StringBuffer(NumericUtils.userDir)
												.append(File.separator)
												.append(modifiedDirName)
												.toString();
        String projectName = project.currentFile;

        // We ask for a name of a file containing the data, and read it.

        FileDialog fileChooser;
        File dataFile = null;
        File characFile = null;

        try
        {
            fileChooser  = new FileDialog(this, "Load data file",
                                                FileDialog.LOAD);
            fileChooser.setDirectory(projectsPath);
            fileChooser.show();
            String dataFileName = fileChooser.getFile();
            String dataPath     = fileChooser.getDirectory();
            if (dataFileName == null) return;

            dataFile = new File(dataPath + File.separator, dataFileName);
            dataFileReader = new FileReader(dataFile);
            BufferedReader dataBufferedReader
										= new BufferedReader(dataFileReader);

			// Evaporator results go to their own file, apart from the vsTs.txt written by the
			// other two imports.
			String characFileName = "evap.txt";

            characFile = new File(dataPath + File.separator,
                                       characFileName);

            characOutStreamWriter = new FileWriter(characFile);

            String oneLine;
            String characString = new String();

            Vector resData = new Vector();

            // read the first line (header) of the data file

            oneLine = dataBufferedReader.readLine();

            // read the second line (number of data) of the data file

            oneLine = dataBufferedReader.readLine();
            StringTokenizer oneLineStrToken = new StringTokenizer(oneLine,"\t");
            oneLineStrToken.nextToken();
            int no_data = NumericUtils.parseInt(oneLineStrToken.nextToken());

            // read the third line (number of nodes) of the data file

            oneLine = dataBufferedReader.readLine();
            oneLineStrToken = new StringTokenizer(oneLine,"\t");
            oneLineStrToken.nextToken();
            int no_points = NumericUtils.parseInt(oneLineStrToken.nextToken());

            // read the fourth line (number of pipes) of the data file

            oneLine = dataBufferedReader.readLine();
            oneLineStrToken = new StringTokenizer(oneLine,"\t");
            oneLineStrToken.nextToken();
            int no_pipes = NumericUtils.parseInt(oneLineStrToken.nextToken());

            // read the fifth line (not used) of the data file

            oneLine = dataBufferedReader.readLine();

            // read the sixth line (name of nodes and pipes) of the data file

            String names[] = new String[no_points];
            String pipeNames[] = new String[no_pipes];
            oneLine = dataBufferedReader.readLine();
            oneLineStrToken = new StringTokenizer(oneLine,"\t");
            // the first chain is not used
            oneLineStrToken.nextToken();

            for (int i=0;i<no_points;i++)
            {
                // one chain has to be neglected
                oneLineStrToken.nextToken();

                names[i] = oneLineStrToken.nextToken();
            }
            for (int i=0;i<no_pipes;i++)
            {
                pipeNames[i] = oneLineStrToken.nextToken();
            }
            // The three header columns match temp_vap, vapPoint.quality and liqPipeWindow.power,
            // which are appended only for rows processed while the project has two processes.
            characString = characString + "T in"
                          + tabSeparator + "x in"
                          + tabSeparator + "Qevap"
                          + newLineSeparator;

            // read data
            for (int i=0;i<no_data;i++)
            {
                oneLine = dataBufferedReader.readLine();
                oneLineStrToken = new StringTokenizer(oneLine,"\t");

                // the first chain identifies the data set
                String number = oneLineStrToken.nextToken();

                for (int i_point=0;i_point<no_points;i_point++)
                {
                    temp
                        = NumericUtils.parseDouble(oneLineStrToken.nextToken());
                    press
                        = NumericUtils.parseDouble(oneLineStrToken.nextToken());

                    // we search the point with the right name
                    PointWindow pointWindow
										= project.findConnection(
															names[i_point]);

                    if (pointWindow != null)
                    {
                        pointWindow.setPressure(press);
                        pointWindow.setTemperature(temp + 273.15);
                        pointWindow.Calculate();
                    }
                }

                for (int i_pipe=0;i_pipe<no_pipes;i_pipe++)
                {
                    double mass_flow
										= NumericUtils.parseDouble(
														oneLineStrToken.nextToken());

                    // we search the pipe with the right name
                    TransfoWindow pipeWindow =
                                    project.findPipeByName( pipeNames[i_pipe]);

                    if (pipeWindow != null)
                    {
                        pipeWindow.setMassFlow(mass_flow);
                        pipeWindow.Calculate();
                    }
                }

                // we see if the evaporator has been modeled by two heat
                // exchangers

                if (project.processes.size() == 2)
                {
                    // we search the pipe connected to the vapour point
                    TransfoWindow pipeWindow;
                    Corps corps;
                    PointWindow vapPoint;
                    TransfoWindow liqPipeWindow;
                    PointWindow twoPhasePoint;

                    pipeWindow = project.findPipeByName( pipeNames[0]);
                    // Here the vapour point is the pipe's inlet, where the condenser import uses
                    // the outlet.
                    vapPoint   = pipeWindow.inlet;
                    corps      = vapPoint.corps;
                    if (corps.typeCorps == 2)       // fluid type 2 at pipe 0 => pipe 1 is liquid
                    {
                        liqPipeWindow = project.findPipeByName( pipeNames[1]);       // liquid
                    }
                    else
                    {
                        pipeWindow = project.findPipeByName( pipeNames[1]);
                        vapPoint   = pipeWindow.inlet;
                        corps      = vapPoint.corps;
                        liqPipeWindow = project.findPipeByName( pipeNames[0]);       // liquid
                    }
                    // Taken after the branch, so it is the outlet of whichever pipe was chosen as
                    // the vapour side.
                    twoPhasePoint = pipeWindow.outlet;

                    // We calculate the liquid pipe

                    liqPipeWindow.Calculate();

                    // the heat exchanged

                    double heat = liqPipeWindow.power;
                    // The new enthalpy is the outlet enthalpy plus the liquid pipe's power divided
                    // by the vapour pipe's getValue: 250, 10 and 2 give 255. A getValue of zero
                    // yields an infinite or NaN enthalpy, since this is double division.
                    vapPoint.setEnthalpy(twoPhasePoint.enthalpy + heat/pipeWindow.getValue());
                    // corps.xx is read just after this call on the same Corps, so the quality
                    // depends on inv_hp_T having run first.
                    double temp_vap = corps.inv_hp_T(vapPoint.enthalpy, vapPoint.pressure);
                    vapPoint.setTemperature(temp_vap);
                    vapPoint.setQuality(corps.xx);
                    // temp_vap is written in kelvin, without the 273.15 offset the points import
                    // removes, and with default double formatting.
                    characString = characString + temp_vap + tabSeparator + vapPoint.quality + tabSeparator + liqPipeWindow.power + newLineSeparator;
                    // The point and the vapour pipe are recalculated only after the row's line is
                    // built, so the table shows the values from before these calculations.
                    vapPoint.Calculate();
                    pipeWindow.Calculate();
                }

                // we save the new project
                project.projectPath = modifiedPath;
                int type_point =  projectName.indexOf(".prj");
                String projectNameOnly = projectName;
                String extension = "";
                if (type_point != -1)
                {
                    projectNameOnly = projectName.substring(0,type_point);
                    extension = ".prj";
                }

                project.currentFile = projectNameOnly
                                                   + number + extension;
                project.showMenuUnavailable();
                project.projectPath = dataPath;

            }

            characOutStreamWriter.write(characString.toCharArray(),
                                                     0,
                                                     characString.length());
            characOutStreamWriter.flush();
            characOutStreamWriter.close();

            dataBufferedReader.close();
            dataFileReader.close();

        } catch (FileNotFoundException exc) {
            String message = bundle.getString("Le_fichier") + " "
            + (dataFileReader == null ? dataFile : characFile).getAbsolutePath()
            + bundle.getString("mess_54");
            JOptionPane.showMessageDialog(NumericUtils.mainFrame,
                                          message);
            exc.printStackTrace();
        } catch (IOException e) {
            String message = bundle.getString("erreurIO") + "\n"
                                               + e.toString();
            JOptionPane.showMessageDialog(NumericUtils.mainFrame,
                                          message);
            e.printStackTrace();
        } finally {
            NumericUtils.closeQuietly(characOutStreamWriter);
            NumericUtils.closeQuietly(dataFileReader);
        }
    }

    //-----------------------------------------------------------------------//

    //--- Graphical and Ergonomics declarations ---//

    JButton stopButton = new JButton();
	JButton modifyAndSaveButton = new JButton();
	JButton simulateButton = new JButton();
    private JMenuBar menuBar = new JMenuBar();
		private JMenu importMenu = new JMenu();
			JMenuItem savePointsItem = new JMenuItem();
	    	JMenuItem importEvaporatorItem = new JMenuItem();
			JMenuItem importCompressorItem = new JMenuItem();
		private JMenu specialMenu = new JMenu();
			JMenuItem simulateAndSaveItem = new JMenuItem();
	JButton importCompressorButton = new JButton();

	/**
	 * Method refresh. Open each project of the subdirectory
	 * projectsDirName, calculate it and save it in the subdirectory
	 * modifiedDirName.
	 */
    public final void refresh()
    {
		// Source directory is ProjectsToModify under NumericUtils.userDir; when it is not a
		// directory the method does nothing.
		String projectsPath = new StringBuffer(NumericUtils.userDir)
										.append(File.separator)
										.append(projectsDirName)
										.toString();

		String modifiedPath = new StringBuffer(NumericUtils.userDir)
										.append(File.separator)
										.append(modifiedDirName)
										.toString();

        ProjetDemo projetDemo = project;

        // We search for the files in the given path
        File repertoire = new File(projectsPath);

	    if (repertoire.isDirectory())
	    {
    	    // We list the file contained in this directory
            String[] arrFiles = repertoire.list();
            File theFile;
            // File.list returns entries in no guaranteed order and includes subdirectories, and
            // each entry is passed to loadProjectFile.
            for (int i = 0; i < arrFiles.length; i++)
            {
                theFile = new File(projectsPath, arrFiles[i]);
                // we open the file in order to simulate the project
                projetDemo.projectPath = projectsPath;
                projetDemo.loadProjectFile( false, theFile );

                // The configuration screen is created on the first entry that finds none and
                // reused for every later entry.
                if (projetDemo.configFrame == null)
                {
                    projetDemo.configFrame = new TechnoScreen(projetDemo);
                }
                projetDemo.configFrame.show();          // show the result of loadProjectFile
                projetDemo.configFrame.refresh();     // ask the calculation

                // save the project
                projetDemo.projectPath = modifiedPath;

                // As in the imports, projectPath names ModifiedProjects only for this call.
                projetDemo.showMenuUnavailable();
                projetDemo.projectPath = projectsPath;
            }
        }
	}

    /**
     * ActionDispatcher calls these run methods; each pair delegates to one import routine.
     */
    final void runCondenserImport() {
	this.importCondenserData();
    }

    final void runCondenserImportFromButton() {
	this.importCondenserData();
    }

    final void runEvaporatorImport() {
	this.importEvaporatorData();
    }
    final void runEvaporatorImportFromMenu() {
	this.importEvaporatorData();
    }

    /**
     * Called only from the compressor button and menu item, which the constructor removes from the
     * window.
     */
    final void runPointsImport() {
	this.importPointsProcesses();
    }

    final void runPointsImportFromMenu() {
	this.importPointsProcesses();
    }
}
