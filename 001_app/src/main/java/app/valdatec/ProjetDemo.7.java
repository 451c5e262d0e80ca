package app.valdatec;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.JTableHeader;
import app.struc.Schema;
import app.util.DoubleChamp;
import app.util.InputDialog;
import app.util.NumericUtils;
import app.util.SettingsFrame;
import app.util.TabbedTextFrame;

/**
 * Main project window: holds the project's component lists and table rows, and loads the global
 * settings from data/globprop.txt.
 */
public class ProjetDemo extends JFrame implements Serializable {
	
	protected static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleName, NumericUtils.locale);

	private static ResourceBundle dialogMessages = ResourceBundle.getBundle(NumericUtils.bundleName, NumericUtils.locale);
		
	public Vector processes;

	public Vector points;

	public Vector corpses;

	public Vector connectors;

	public Vector nodes;

	public Vector heatExchangers;

	public Vector calculables;

	Vector auxiliaries;

	Vector extras;

	String projectPath;

	String currentFile;

	public int mode;

	public String projectName;

	public String author;

	public Schema schema;

	public rg.diag.Schema diagSchema;

	private String pilotName;

	SettingsFrame settings;

	private String currentPath;

	private JFrame parentFrame;

	protected Object[][] pipeRows;

	protected Object[][] processRows;

	protected Object[][] nodeRows;

	protected Object[][] exchangerRows;

	protected Object[][] tableData;

	String[] exchangerTypes;

	public String[] pointNames;

	public String[] columnNames;

	public String[] coolingExchangeNames;

	public String[] componentNames;

	public String[] compressionNames;

	protected Object[] pointHeaders;

	private JTableHeader nodeTableHeader;

	boolean dirty;
	
	public boolean autoCalc;

	public boolean compactMode;

	boolean ready;

	private ChartFrame chartFrame;

	ProjectBrowser currentNode;

	private ProjectBrowser assistant;

	ProjectChooserDialog currentDiagram;

	ReferenceManualFrame controlBar;

	TechnoScreen configFrame;

	ProjectBatchFrame mapPanel;

	ImportExportFrame diagramEditor;

	boolean closing;

	private JPanel contentPanel;

	public DoubleChamp efficiency;

	private JLabel efficiencyLabel;

	public DoubleChamp dataChamp;
	
	public DoubleChamp doubleField;
	
	JButton openButton;

	private JLabel densityLabel;

	private DoubleChamp densityField;

	private JLabel calculableTypesLabel;

	private DoubleChamp calculableTypesField;

	JCheckBox autoCheckBox;

	JCheckBox autoFlowCheckBox;

	private JLabel projectNameLabel;

	protected JMenuItem saveMenuItem;

	JMenuItem openMenuItem;

	void resetExtras() {
	}

	private void disposeWindows() {
		// The size is read once, and every element of extras must be a DesignFrame or the cast
		// throws ClassCastException.
		for (int i = extras.size(), j = 0; j < i; j++) {
			DesignFrame designFrame = (DesignFrame) extras.elementAt(j);
			designFrame.dispose();
		}
	}

	/**
	 * Offers to save first, then asks for confirmation. If the user declines, nothing is reset and
	 * the project name is kept.
	 */
	final void newProject() {
		promptSaveIfModified();
		boolean confirmed = false;
		if (confirmed = NumericUtils.confirmDialog
				(this, messages.getString("Nouveau_proj"), 
						messages.getString("Annuler"), messages.getString("ATTENTION"), 
					messages.getString("Conf_proj"))) {
			pilotName = "";
			// Clearing only happens when a project was already open; a first call goes straight to
			// the name prompt.
			if (projectName != null) { // projet en cours : on le reinitialise
				// Zero-row arrays keep each table's column count (4, 4, 2, 3, 3).
				pipeRows = new Object[0][4];
				processRows = new Object[0][4];
				nodeRows = new Object[0][2];
				exchangerRows = new Object[0][3];
				tableData = new Object[0][3];
				// Disposal must run before the vectors below are replaced, because disposeWindows
				// walks the current extras.
				synchronized (this) {
					disposeConnections();
					disposePipes();
					disposeValves();
					disposeSetPressures();
					disposeSources();
					disposeNodes();
					resetExtras();
					disposeWindows();
				}
				reset2();
				this.densityField.setText("");
				this.calculableTypesField.setText("");
				this.dataChamp.setText("");
				this.doubleField.setText("");
				this.efficiency.setText("");
				points = new Vector();
				processes = new Vector();
				corpses = new Vector();
				connectors = new Vector();
				nodes = new Vector();
				heatExchangers = new Vector();
				auxiliaries = new Vector();
				calculables = new Vector();
				extras = new Vector();
				updateProcessNames();
				refreshPointNames();
				refreshPipeNames();
				refreshPointTable();
				refreshProcessTable();
				refreshJunctionTable();
				refreshPipeTable();
				refreshExchangerTable();
				currentFile = null;
				saveMenuItem.setEnabled(false);
			}
			// The Ctrl+S handler treats a blank name as no project until the prompt returns.
			projectName = " ";
			synchronized (projectName) {
				projectName = InputDialog.prompt
					(this, messages.getString("Entrez_nom_projet"), "");
				this.projectNameLabel
					.setText(new StringBuffer().append(messages.getString("Nom_du_projet"))
						.append(" : ").append(projectName).toString());
			}
		}
	}

	final void openHelp() {
		showHelpDialog(true);
	}

	/**
	 * The chart frame is built once and reused; passing false creates it without showing it.
	 */
	private void showHelpDialog(boolean bool) {
		if (chartFrame == null)
			chartFrame = new ChartFrame(this);

		if (bool)
			chartFrame.setVisible(true);

	}

	final void openExamples() {
		// Builds user.dir/<localized examples folder>/, and each call opens a new browser.
		String string = new StringBuffer().append(System.getProperty("user.dir"))
				.append(File.separator).append(messages.getString("exemples"))
				.append(File.separator).toString();
		assistant = new ProjectBrowser(this, string, false);
		assistant.setVisible(true);
	}

	final void showReference() {
		ProjetDemo demo = this;

		// The reference frame is loaded once; later calls only show it again.
		if (demo.parentFrame != null) {
			demo.parentFrame.setVisible(true);
		} else {
			// First tries <currentPath>_<documentation language>.txt under user.dir/data. If that
			// file is missing, it falls back to the interface language: with currentLanguage "en",
			// a missing "x_fr.txt" leads to "x_en.txt".
			String language = NumericUtils.frenchLanguageCode;
			String filename = new StringBuffer().
					append(demo.currentPath).append("_").append(language).append(".txt").toString();
			
			try {
				File file = new File(new StringBuffer(String.valueOf(System
						.getProperty("user.dir"))).append(File.separator).append("data")
						.append(File.separator).toString(), filename);
				new FileReader(file);
			} catch (FileNotFoundException ex) {
				filename = new StringBuffer().append(demo.currentPath).append("_")
						.append(NumericUtils.currentLanguage).append(".txt").toString();
			}
			
			try {
				File file = new File(new StringBuffer(String.valueOf(System
						.getProperty("user.dir"))).append(File.separator).append("data")
						.append(File.separator).toString(), filename);
				FileReader reader = new FileReader(file);

				BufferedReader buffer = new BufferedReader(reader);
				demo.parentFrame
					= new TabbedTextFrame(buffer, messages.getString("ref_rap"));
				demo.parentFrame.setBounds(350, 0, 400, 550);
				demo.parentFrame.setVisible(true);
				buffer.close();
				reader.close();
			} catch (Exception ex) {
				JOptionPane.showMessageDialog
					(demo.parentFrame, new StringBuffer().append("Error accessing reference file.").toString());
			}
		}
	}

	public String getVersionText() {
		return new StringBuffer().append(messages.getString("version"))
			.append(NumericUtils.formatFixedNoGrouping(NumericUtils.referenceRatio, 2))
			.append(" demonstration\n\n").toString();
	}

	final void showAbout() {
		// Message type 1 is INFORMATION_MESSAGE, and the icon path comes from the bundle, relative
		// to user.dir.
		JOptionPane.showMessageDialog
			(this,
			 (new StringBuffer().append(getVersionText()).append
			  (messages.getString("version_detail"))
			  .append(messages.getString("real_RG"))
			  .append(messages.getString("email_contact"))).toString(),
			 messages.getString("Apropos"),
			 1,
			 new ImageIcon(new StringBuffer().append(System.getProperty("user.dir"))
						 .append(File.separator)
						 .append(messages.getString
							 ("logo_distrib")).toString()));
	}

	final void handleKeyShortcut(KeyEvent keyEvent) {
		// Key code 83 is VK_S and modifier 2 is CTRL_MASK, so only a bare Ctrl+S matches. A save
		// runs only with a non-blank name and while the save menu item is disabled.
		int keyCode = keyEvent.getKeyCode();
		int modifiers = keyEvent.getModifiers();
		// Ctrl+S
		if (keyCode == 83 && modifiers == 2) {
			if (!(projectName == null || projectName.trim().equals(""))) {
				if (!saveMenuItem.isEnabled()) {
					saveProject();
				}
			}
		}
	}

	public void showUnavailableMenuOne() {
		JOptionPane.showMessageDialog
			(this, messages.getString("menuNonAccess"));
	}

	public void showUnavailableMenuTwo() {
		JOptionPane.showMessageDialog
			(this, messages.getString("menuNonAccess"));
	}

	public void showUnavailableMenuThree() {
		JOptionPane.showMessageDialog
			(this, messages.getString("menuNonAccess"));
	}

	/**
	 * globprop.txt is read by position. The first line is skipped, the second to fourth lines must
	 * be present, and only the fifth and sixth may be missing. A missing file or a read error
	 * shows a dialog and leaves the settings not yet read as they were.
	 */
	protected final void loadGlobalProperties() {
		String path = new StringBuffer().append(NumericUtils.userDirPath)
				.append(File.separator).append("data").append(File.separator)
				.toString();
		File file = new File(path, "globprop.txt");

		try {
			FileReader reader = new FileReader(file);
			BufferedReader buffer = new BufferedReader(reader);
			// the first line is not used
			String line = buffer.readLine();

			line = buffer.readLine();
			StringTokenizer tokenizer = new StringTokenizer(line, "\t");
			String value = NumericUtils.stripKey(tokenizer.nextToken());
			// "system" selects the default user directory; any other value is taken as a path.
			if (value.equals("system")) {
				NumericUtils.userDir = NumericUtils.userDirPath;
			} else {
				NumericUtils.userDir = value;
			}

			line = buffer.readLine();
			tokenizer = new StringTokenizer(line, "\t");
			value = NumericUtils.stripKey(tokenizer.nextToken());
			NumericUtils.temperatureUnit = value;
			// Any unit other than "K" is treated as Celsius, and the stored unit is rewritten to
			// "°C".
			if (value.equals("K")) {
				NumericUtils.lowerBound = 0;
				NumericUtils.temperatureLabel = "T (K)";
			} else {
				NumericUtils.lowerBound = 273.15;
				NumericUtils.temperatureLabel = "T (\u00b0C)";
				NumericUtils.temperatureUnit = "\u00b0C";
			}

			line = buffer.readLine();
			// References
			tokenizer = new StringTokenizer(line, "\t");
			value = NumericUtils.stripKey(tokenizer.nextToken());
			// The reference temperature is entered in the display unit and stored in kelvin: "25"
			// with °C gives 298.15, and "300" with K stays 300.
			NumericUtils.referenceTemperature = NumericUtils.parseDouble(value)
					+ NumericUtils.lowerBound;
			// Both flags are optional; when absent, the previous static values drive the controls
			// below.
			if (tokenizer.hasMoreTokens()) {
				value = NumericUtils.stripKey(tokenizer.nextToken());
				NumericUtils.showWarnings = NumericUtils.parseBoolean(value);
			}
			if (tokenizer.hasMoreTokens()) {
				value = NumericUtils.stripKey(tokenizer.nextToken());
				NumericUtils.showDetails = NumericUtils.parseBoolean(value);
			}
			openButton.setEnabled(NumericUtils.showWarnings);
			openMenuItem.setEnabled(NumericUtils.showWarnings);
			autoFlowCheckBox.setEnabled(NumericUtils.showDetails);
			autoFlowCheckBox.setSelected(NumericUtils.showDetails);
			closing = NumericUtils.showDetails;

			line = buffer.readLine();
			if (line != null) {
				tokenizer = new StringTokenizer(line, "\t");
				if (tokenizer.hasMoreTokens()) {
					value = NumericUtils.stripKey(tokenizer.nextToken());
					NumericUtils.currentLanguage = value;
				}
				// A langDoc entry overrides the first token. The documentation code keeps its
				// case, while currentLanguage is lower-cased.
				String frFromValdatec = NumericUtils.parseTokenValue(line, "langDoc");
				if (frFromValdatec != null) {
					// the language code for the language in which valdaTec documentation is
					NumericUtils.frenchLanguageCode = frFromValdatec;
					NumericUtils.currentLanguage = frFromValdatec.toLowerCase();
				}
			}

			// The sixth line starts with the strict-parsing flag and also carries named key/value
			// entries read by parseTokenValue.
			line = buffer.readLine();
			if (line != null) {
				tokenizer = new StringTokenizer(line, "\t");
				if (tokenizer.hasMoreTokens()) {
					value = NumericUtils.stripKey(tokenizer.nextToken());
					NumericUtils.strictParsing = NumericUtils.parseBoolean(value);
				}
			}
			// Runs even when the sixth line is missing, using the strict-parsing value already
			// held.
			setToolsVisible(NumericUtils.strictParsing);
			if (line != null) {
				value = NumericUtils.parseTokenValue(line, "DisplayVolumicFlows");
				if (value != null) {
					NumericUtils.useGrouping = NumericUtils.parseBoolean(value);
				}
			} 
			if (line != null) {
				value = NumericUtils.parseTokenValue(line, "DisplayAccuracy");
				if (value != null) {
					NumericUtils.precision = NumericUtils.parseInt(value);
				}
			}
			if (line != null) {
				value = NumericUtils.parseTokenValue(line, "EffDisplayAccuracy");
				if (value != null) {
					NumericUtils.displayDigits = NumericUtils.parseInt(value);
				}
			}
			if (line != null) {
				value = NumericUtils.parseTokenValue(line, "TransfosEchangeIsobares");
				if (value != null) {
					NumericUtils.stopRequested = NumericUtils.parseBoolean(value);
				}
			}
			if (line != null) {
				value = NumericUtils.parseTokenValue(line, "displayDesignTools");
				if (value != null) {
					NumericUtils.verboseOutput = NumericUtils.parseBoolean(value);
				}
			}
			if (line != null) {
				value = NumericUtils.parseTokenValue(line, "displaySpecificUnits");
				if (value != null) {
					NumericUtils.cacheEnabled = NumericUtils.parseBoolean(value);
				}
			}
			if (line != null) {
				value = NumericUtils.parseTokenValue(line, "displayHPgasChart");
				if (value != null) {
					NumericUtils.dirty = NumericUtils.parseBoolean(value);
				}
			}
			
			buffer.close();
			reader.close();
		} catch (FileNotFoundException ex) {
			JOptionPane.showMessageDialog(this,
					new StringBuffer().append(dialogMessages.getString
							("Le_fichier")).append(" ").append(path)
							.append("globprop.txt")
							.append(dialogMessages.getString("mess_54"))
							.toString());
			ex.printStackTrace();
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(this,
							new StringBuffer()
									.append(
										dialogMessages.getString
												("fich_param_mal_conf"))
									.append(" : globprop.txt").toString());
			ex.printStackTrace();
		}
	}

	/**
	 * Adding a component that is already in the panel moves it to the end; removing one that is
	 * absent has no effect.
	 */
	public final void setToolsVisible(boolean bool) {
		if (bool) {
			this.contentPanel.add(densityField);
			this.contentPanel.add(densityLabel);
			this.contentPanel.add(calculableTypesField);
			this.contentPanel.add(calculableTypesLabel);
			this.contentPanel.add(autoCheckBox);
			this.contentPanel.add(autoFlowCheckBox);
		} else {
			this.contentPanel.remove(densityField);
			this.contentPanel.remove(densityLabel);
			this.contentPanel.remove(calculableTypesField);
			this.contentPanel.remove(calculableTypesLabel);
			this.contentPanel.remove(autoCheckBox);
			this.contentPanel.remove(autoFlowCheckBox);
		}
	}

	public final void showUnavailableMenuFour() {
		JOptionPane.showMessageDialog
			(this, messages.getString("menuNonAccess"));
	}
}
