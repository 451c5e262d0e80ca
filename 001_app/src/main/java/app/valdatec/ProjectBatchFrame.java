/*
 * Batch window that edits project files and simulates them. modifyProjectFiles reads a list of
 * cell edits from modifProj.ini in the user directory, groups them by row, and writes an edited
 * copy of every file in ProjectsToModify into ModifiedProjects. The simulate button and menu item
 * start an ActionThread given this frame. refresh loads each file of ModifiedProjects into the
 * project and refreshes its configuration screen. ButtonActionListener2 routes every click here,
 * and Stop calls stop on the most recently started worker.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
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
import javax.swing.KeyStroke;

import app.util.NumericUtils;

// automatic simulation

final public class ProjectBatchFrame extends JFrame implements Refreshable {

	/**
	 * Loaded once at class initialization with the default locale from NumericUtils; a missing key
	 * makes getString throw MissingResourceException.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

	/**
	 * These three names are subdirectories of NumericUtils.userDir. Edits are read from the first
	 * and written to the second. refresh loads from the second and uses the third as a temporary
	 * projectPath.
	 */
	private String toModifyDirName = "ProjectsToModify";
	private String modifiedDirName = "ModifiedProjects";
	private String simulatedDirName = "SimulatedProjects";

	private String tabSeparator = new String("\t");
	private String newLine = new String("\n");

	private ProjetDemo project;
	/**
	 * Flipped by the Special menu item, which also relabels itself to match the new value.
	 */
	boolean simulateWithoutSaving = false;
	/**
	 * Set by startSimulationThread, and replaced by each new start.
	 */
	ActionThread worker;

	public ProjectBatchFrame () {
		setJMenuBar (menuBar);
		setTitle("License");
		getContentPane().setLayout(null);
		getContentPane().setBackground(new Color(204, 204, 204));
		setSize(646, 546);
		setVisible(false);
		stopButton.setText("Stop");
		getContentPane().add(stopButton);
		stopButton.setForeground(Color.red);
		stopButton.setBounds(312, 384, 204, 60);
		modifyButton.setText("Modify and save");
		modifyButton.setActionCommand("Modify and save");
		getContentPane().add(modifyButton);
		modifyButton.setBounds(72, 60, 228, 48);
		simulateButton.setText("Simulate");
		simulateButton.setActionCommand("Simulate");
		getContentPane().add(simulateButton);
		simulateButton.setBounds(84, 264, 228, 48);
		fileMenu.setText("File");
		fileMenu.setActionCommand("File");
		menuBar.add(fileMenu);
		modifyMenuItem.setText("Modify and save");
		modifyMenuItem.setActionCommand("Load");
		modifyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK));
		fileMenu.add(modifyMenuItem);
		simulateAllMenuItem.setText("Simulate all projects");
		simulateAllMenuItem.setActionCommand("Save");
		simulateAllMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		fileMenu.add(simulateAllMenuItem);
		specialMenu.setText("Special");
		specialMenu.setActionCommand("Special");
		menuBar.add(specialMenu);
		simulateSaveMenuItem.setText("Simulate and save");
		simulateSaveMenuItem.setActionCommand("Simulate and save");
		specialMenu.add(simulateSaveMenuItem);
		this.addWindowListener(new FrameCloseListener2(this));
		ButtonActionListener2 lSymAction = new ButtonActionListener2(this);
		NoOpItemListener lSymItem = new NoOpItemListener(this);
		modifyMenuItem.addActionListener(lSymAction);
		simulateAllMenuItem.addActionListener(lSymAction);
		simulateSaveMenuItem.addActionListener(lSymAction);
		modifyButton.addActionListener(lSymAction);
		simulateButton.addActionListener(lSymAction);
		stopButton.addActionListener(lSymAction);
		// The English texts set above are overwritten here by the bundle strings.
		this.setTitle(bundle.getString("auto_simul_screen"));
		modifyButton.setText(bundle.getString("modify_save"));
		simulateButton.setText(bundle.getString("simulate"));
		fileMenu.setText(bundle.getString("Comm_fich"));
		modifyMenuItem.setText(bundle.getString("modify_save"));
		simulateAllMenuItem.setText(bundle.getString("simul_all"));
		specialMenu.setText(bundle.getString("Special"));
		simulateSaveMenuItem.setText(bundle.getString("simul_save"));
	}

	/**
	 * The project must be a ThermoptimFrame, because refresh casts it.
	 */
	public ProjectBatchFrame(ProjetDemo project) {
		this();
		this.project = project;
	}

	public void setVisible(boolean b) {
		if (b)
			setLocation(50, 50);
		super.setVisible(b);
	}

	public void addNotify() {
		// The size is captured before the peer exists. The frame then grows by the insets, and
		// each content component shifts by the left and top insets, only once per frame.
		Dimension d = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	// Used for addNotify check.
	private boolean fComponentsAdjusted = false;
	JButton modifyButton = new JButton();
	JButton simulateButton = new JButton();
	private JMenuBar menuBar = new JMenuBar();
	private JMenu fileMenu = new JMenu();
	JMenuItem modifyMenuItem = new JMenuItem();
	JMenuItem simulateAllMenuItem = new JMenuItem();
	private JMenu specialMenu = new JMenu();
	JMenuItem simulateSaveMenuItem = new JMenuItem();
	JButton stopButton = new JButton();

	/**
	 * Works in two phases: first parse modifProj.ini into per-row groups of edits, then copy each
	 * source file line by line into the target directory, applying each group to its row. If the
	 * ini file is missing, a dialog is shown, modifVector stays empty, and every file is copied
	 * unchanged.
	 */
	private void modifyProjectFiles() {

		// recherche les modifs a apporter

		String pathModifNames = NumericUtils.userDir + File.separator + toModifyDirName;
		String pathModif = pathModifNames;
		String pathModifiedNames = NumericUtils.userDir + File.separator + modifiedDirName;

		int i;
		int j;
		int k;
		int[] rowIndex = new int[0];
		int[] columnIndex = new int[0];
		String[] modifs = new String[0];
		double[] modifRatio = new double[0];
		boolean[] correct = new boolean[0];

		Vector subVector = new Vector();
		Vector modifVector = new Vector();

		StringTokenizer nextModif;

		File fileModif = null;
		InputStreamReader iniReader = null;

		try {

			fileModif = new File(NumericUtils.userDir + File.separator, "modifProj.ini");

			InputStreamReader fr = new FileReader(fileModif);
			iniReader = fr;
			BufferedReader br = new BufferedReader(fr);

			Vector details = new Vector();
			Object[] row;
			int count;
			// Layout of modifProj.ini: two lines are skipped, then a tab-separated line whose
			// second field is the edit count, then one more skipped line, then one line per edit.
			br.readLine();
			br.readLine();
			String line = br.readLine();
			nextModif = new StringTokenizer(line, tabSeparator);
			// nombre de modifs
			nextModif.nextToken();
			rowIndex = new int[count = NumericUtils.parseInt(nextModif.nextToken())];
			columnIndex = new int[count];
			modifs = new String[count];
			int[][] modifOrder = new int[count][2];
			modifRatio = new double[count];
			correct = new boolean[count];

			br.readLine();

			// Each edit line holds an ignored field, a cell reference such as B12, the new text,
			// an optional ratio and an optional flag. With the flag true, the old number is
			// multiplied by the ratio; otherwise the new text replaces the cell.
			for (i = 0; i < count; i++) {
				correct[i] = false;
				line = br.readLine();
				nextModif = new StringTokenizer(line, tabSeparator);
				// premier champ inutile
				nextModif.nextToken();
				// case a modifier
				line = nextModif.nextToken();
				// on passe en majuscules
				line = line.toUpperCase();
				// on passe la premiere lettre (colonne) en numerique
				Character car = new Character(line.charAt(0));
				// Character.getNumericValue gives 10 for 'A' and 11 for 'B', so B12 yields column
				// 11 - 10 + 1 = 2 and row 12, both 1-based.
				int rank = Character.getNumericValue(line.charAt(0)) - Character.getNumericValue('A') + 1;
				// et on note le numero de ligne
				String num = line.substring(1, line.length());
				rowIndex[i] = Integer.valueOf(num).intValue();
				// on note le tri effectue selon les lignes
				modifOrder[i][0] = rowIndex[i];
				modifOrder[i][1] = i;
				// et l'index de colonne
				columnIndex[i] = rank;
				// modif a effectuer
				modifs[i] = nextModif.nextToken();
				// coefficient
				if (nextModif.hasMoreTokens())
					modifRatio[i] = NumericUtils.parseDouble(nextModif.nextToken());
				// modification a tester
				if (nextModif.hasMoreTokens())
					correct[i] = NumericUtils.parseBoolean(nextModif.nextToken());
				row = new Object[5];
				// sauve
				row[0] = NumericUtils.doubleToString(rowIndex[i]);
				row[1] = NumericUtils.doubleToString(columnIndex[i]);
				row[2] = modifs[i];
				row[3] = NumericUtils.doubleToString(modifRatio[i]);
				row[4] = NumericUtils.doubleToString(NumericUtils.booleanToInt(correct[i]));
				details.addElement(row);
			}

			// tri des modifs
			double[][] modifOrder_b = NumericUtils.extremeRow(details, 5, 0, 1, true, false);
			// count is reused to hold the row number of the first returned row, which opens the
			// first group.
			count = (int) modifOrder_b[0][0];

			for (i = 0; i < details.size(); i++) {
				rowIndex[i] = (int) modifOrder_b[i][0];
				columnIndex[i] = (int) modifOrder_b[i][1];
				modifs[i] = NumericUtils.doubleToString(modifOrder_b[i][2]);
				modifRatio[i] = modifOrder_b[i][3];
				correct[i] = NumericUtils.intToBoolean((int) (modifOrder_b[i][4]));

				row = new Object[5];
				// remet le vecteur en ordre
				row[0] = NumericUtils.doubleToString(rowIndex[i]);
				row[1] = NumericUtils.doubleToString(columnIndex[i]);
				row[2] = modifs[i];
				row[3] = NumericUtils.doubleToString(modifRatio[i]);
				row[4] = NumericUtils.doubleToString(NumericUtils.booleanToInt(correct[i]));
				// Consecutive edits on the same row share a group, and a new row number closes the
				// current one: rows 3, 3, 7 give groups [3, 3] and [7]. The last group is added
				// after the loop.
				if (rowIndex[i] == count)
					subVector.addElement(row);
				else {
					modifVector.addElement(subVector);
					subVector = new Vector();
					subVector.addElement(row);
					count = (int) modifOrder_b[i][0];
				}
			}
			modifVector.addElement(subVector);

			br.close();
			fr.close();

		}
		catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, bundle.getString("Le_fichier") + " " + fileModif.getAbsolutePath() + bundle.getString("mess_54"));
			e.printStackTrace();
		}

		catch (IOException e) {
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, bundle.getString("erreurIO") + "\n" + e.toString());
			e.printStackTrace();
		}
		finally {
			if (iniReader != null)
				try {
					iniReader.close();
				} catch (IOException e) {
				}
		}

		// modifie les fichiers

		try {

			File dirModif;

			// If the source directory does not exist, nothing is written.
			if ((dirModif = new File(pathModif)).isDirectory()) {
				String[] filesToModify = dirModif.list();

				for (i = 0; i < filesToModify.length; i++) {
					File file = new File(pathModif, filesToModify[i]);
					FileReader inReader = null;
					OutputStreamWriter outWriter = null;

					try {
						FileReader fr = new FileReader(file);
						inReader = fr;
						BufferedReader br = new BufferedReader(fr);

						File newFile = new File(pathModifiedNames, filesToModify[i]);
						OutputStreamWriter fw = new FileWriter(newFile);
						outWriter = fw;
						String newChain = new String();
						String line = null;
						String chaineToAdd = "";
						StringTokenizer token;
						int currentPlace = 0;
						int j1;
						String nextToken = "";
						String rest;
						String newValue;
						double value;
						int rowNumber;
						int previousRow = 0;

						// previousRow counts the lines already consumed. Each group copies the
						// untouched lines up to its row and then reads its target line, so groups
						// must come in ascending row order.
						for (j = 0; j < modifVector.size(); j++) {
							Vector currentModif = (Vector) modifVector.elementAt(j);
							// The group's edits are copied into the front of the shared arrays,
							// indexed from 0, and rowNumber ends as the group's row.
							double[][] modifOrder_b = NumericUtils.extremeRow(currentModif, 5, 1, 1, true, false);
							rowNumber = 0;
							for (k = 0; k < currentModif.size(); k++) {
								rowNumber = (int) modifOrder_b[k][0];
								columnIndex[k] = (int) modifOrder_b[k][1];
								modifs[k] = NumericUtils.doubleToString(modifOrder_b[k][2]);
								modifRatio[k] = modifOrder_b[k][3];
								correct[k] = NumericUtils.intToBoolean((int) (modifOrder_b[k][4]));
							}
							// reconstitution ligne par ligne
							// lignes non modifiees
							// lignes precedant la premiere modif a faire
							for (k = previousRow; k < rowNumber - 1; k++) {
								line = br.readLine();
								newChain += (line + newLine);
							}
							line = br.readLine();

							currentPlace = 0;
							// lignes a modifier

							newValue = "";
							chaineToAdd = "";
							rest = "";
							token = new StringTokenizer(line, tabSeparator, true);
							// currentPlace is the last column consumed. For edits at columns 2 and
							// 5, the loop copies column 1, replaces 2 and keeps the tail from
							// column 3 as the new line; it then copies columns 3 and 4 and
							// replaces 5. Columns must therefore ascend within a row.
							for (k = 0; k < currentModif.size(); k++) {
								// modification courante
								for (j1 = currentPlace; j1 < columnIndex[k] - 1; j1++) {
									nextToken = nextCell(token);
									chaineToAdd += (nextToken + tabSeparator);
								}
								nextToken = nextCell(token);
								String commString = "";
								// In a cell such as T=300, the T= prefix is kept and only the part
								// after the first '=' is edited; an '=' at position 0 is not
								// treated as a prefix.
								int equalsIndex = nextToken.indexOf('=');
								if (equalsIndex > 0) {
									commString = nextToken.substring(0, equalsIndex + 1);
									nextToken = nextToken.substring(equalsIndex + 1, nextToken.length());
								}
								// With the flag set, the old number is scaled, so 300 with ratio
								// 1.1 gives about 330; otherwise the edit text replaces the value.
								if (correct[k]) {
									value = NumericUtils.parseDouble(nextToken) * modifRatio[k];
									newValue = commString + NumericUtils.doubleToString(value);
									chaineToAdd += (newValue + tabSeparator);
								} else {
									newValue = commString + modifs[k];
									chaineToAdd += (newValue + tabSeparator);
								}
								currentPlace = columnIndex[k];

								// garde la fin de la ligne pour la modif suivante
								rest = "";
								while (token.hasMoreTokens()) {
									nextToken = nextCell(token);
									rest += (nextToken + tabSeparator);
								}
								line = rest;

								token = new StringTokenizer(line, tabSeparator, true);
							}
							// The tail left after the group's last edit completes the rebuilt
							// line.
							newChain += chaineToAdd + rest + newLine;
							previousRow = rowNumber;
						}
						// remplit le reste
						while ((line = br.readLine()) != null) {
							newChain += (line + newLine);
						}
						// The whole file is built in memory and written in one call, only after
						// every group has been applied.
						fw.write(newChain.toCharArray(), 0, newChain.length());
						fw.flush();
						fw.close();

					}

					catch (Exception e) {
						System.out.println(e);
						e.printStackTrace();
						// A failure on one file closes and deletes that file's partly written
						// output (if the writer was opened), shows a dialog, and moves on to the
						// next file.
						if (outWriter != null) {
							try {
								outWriter.close();
							} catch (IOException e2) {
							}
							new File(pathModifiedNames, filesToModify[i]).delete();
						}
						JOptionPane.showMessageDialog(NumericUtils.mainFrame, bundle.getString("erreurIO") + "\n" + file.getName() + "\n" + e.toString());
					}
					finally {
						if (inReader != null)
							try {
								inReader.close();
							} catch (IOException e) {
							}
					}
				}
			}
		}

		catch (NumberFormatException e) {
			// Only a NumberFormatException is caught here, and it is just printed.
			System.out.println(e);
		}

	}

	/**
	 * Returns the next tab-separated field, empty fields included. The tokenizer must return
	 * delimiters.
	 */
	private String nextCell(StringTokenizer t) {
		// With delimiters returned, the line a, tab, tab, b yields the tokens a, tab, tab, b. The
		// first call returns a and consumes its tab, the second sees a bare tab and returns an
		// empty field, and the third returns b.
		String s = t.nextToken();
		if (s.equals(tabSeparator))
			return "";
		if (t.hasMoreTokens())
			t.nextToken();
		return s;
	}

	void modifyFromMenu() {

		modifyProjectFiles();

	}

	void simulateAllFromMenu() {
		startSimulationThread();
	}

	private void startSimulationThread() {
		// Each call creates and starts a new ActionThread bound to this frame; worker refers only
		// to the newest one.
		worker = new ActionThread(this);
		worker.start();
	}

	/**
	 * For every file in ModifiedProjects, projectPath is set to that directory and the file is
	 * loaded. The configuration screen is created on first use, then shown and refreshed.
	 * showMenuUnavailable is called with projectPath switched to SimulatedProjects, and
	 * projectPath is then restored so the next load reads from ModifiedProjects again.
	 */
	public void refresh() {

		String pathModifiedNames = NumericUtils.userDir + File.separator + modifiedDirName;
		String pathSimulatedNames = NumericUtils.userDir + File.separator + simulatedDirName;
		ProjetDemo lProjetDemo = (ThermoptimFrame) project;
		File dirModif;

		if ((dirModif = new File(pathModifiedNames)).isDirectory()) {
			String[] filesToModify = dirModif.list();

			for (int i = 0; i < filesToModify.length; i++) {
				File file = new File(pathModifiedNames, filesToModify[i]);
				lProjetDemo.projectPath = pathModifiedNames;
				lProjetDemo.loadProjectFile(false, file);
				if (lProjetDemo.configFrame == null)
					lProjetDemo.configFrame = new TechnoScreen(lProjetDemo);
				lProjetDemo.configFrame.show();
				lProjetDemo.configFrame.refresh();
				lProjetDemo.projectPath = pathSimulatedNames;
				lProjetDemo.showMenuUnavailable();
				lProjetDemo.projectPath = pathModifiedNames;

			}
		}
	}

	void modifyFromButton() {

		modifyProjectFiles();

	}

	void simulateFromButton() {
		startSimulationThread();
	}
}
