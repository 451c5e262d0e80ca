/*
 * Builds a fixed-layout Swing window of heat-exchanger sweep settings and runs a batch design
 * sweep from them. The constructor places each widget at absolute coordinates, fills in defaults,
 * attaches shared listeners and then replaces the captions with resource-bundle text; addNotify
 * later shifts everything by the window insets. saveSimulation reads the fields and loads every
 * file of the param_search folder through the ProjetDemo. It writes geometry and Nusselt settings
 * into the first exchanger's two sides, designs it at each point of a geometric Ac by dh grid and
 * saves a tab-separated table to simul.txt. That sweep needs the ProjetDemo given to the second
 * constructor.
 */
package app.valdatec;

import cyveVia.TechnoExch;
import cyveVia.TechnoHx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import app.util.DoubleChamp;
import app.util.NumericUtils;

public final class LicenseFrame2 extends JFrame {

	/**
	 * Loaded once for the class with the locale from NumericUtils, so a missing bundle makes
	 * loading the class fail before any frame exists.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
	/**
	 * Folder under NumericUtils.userDir whose entries saveSimulation loads one by one as project
	 * files.
	 */
	private String subdirectory = "param_search";
	/**
	 * Cell and row separators for the tab-separated text that saveSimulation builds.
	 */
	String tabChar = new String("\t");
	String newlineChar = new String("\n");

	/**
	 * Used by saveSimulation to load projects, read the exchanger list and find the HeatEx source;
	 * only the ProjetDemo constructor sets it, so it stays null after the no-argument one.
	 */
	private ProjetDemo demo;

	/**
	 * The widget fields declared below the constructor already exist here, because Java runs field
	 * initializers before the constructor body. The content pane has a null layout, so each
	 * setBounds position is used as given until addNotify offsets them by the insets.
	 */
	public LicenseFrame2() {
		setJMenuBar(menuBar);
		setTitle("License");
		getContentPane().setLayout(null);
		getContentPane().setBackground(new Color(204, 204, 204));
		setSize(709, 560);
		setVisible(false);
		// Each DoubleChamp gets both display text, written with a comma as decimal separator, and
		// the matching double value.
		acMin.setText("0,02");
		acMin.setValue(0.02);
		getContentPane().add(acMin);
		acMin.setBounds(156, 288, 120, 20);
		acMinLabel.setText("Ac min");
		getContentPane().add(acMinLabel);
		acMinLabel.setBounds(12, 264, 144, 20);
		// With these defaults acMax (0.01) is below acMin (0.02); the sweep starts at acMax and
		// steps toward acMin, so it runs upward here.
		acMax.setText("0,01");
		acMax.setValue(0.01);
		getContentPane().add(acMax);
		acMax.setBounds(156, 264, 120, 20);
		acMaxLabel.setText("Ac max");
		getContentPane().add(acMaxLabel);
		acMaxLabel.setBounds(12, 288, 132, 20);
		hxParamsLabel.setText("Hx parameters");
		getContentPane().add(hxParamsLabel);
		hxParamsLabel.setBounds(12, 180, 252, 24);
		cancelButton.setText("Cancel");
		cancelButton.setActionCommand("Cancel");
		getContentPane().add(cancelButton);
		cancelButton.setBounds(528, 456, 84, 36);
		runButton.setText("Run");
		runButton.setActionCommand("Load settings");
		getContentPane().add(runButton);
		runButton.setForeground(Color.red);
		runButton.setBounds(348, 456, 144, 36);
		dhMinLabel.setText("dh min");
		getContentPane().add(dhMinLabel);
		dhMinLabel.setBounds(12, 348, 144, 20);
		dhMin.setText("0,002");
		dhMin.setValue(0.002);
		getContentPane().add(dhMin);
		dhMin.setBounds(156, 348, 120, 20);
		dhMaxLabel.setText("dh max");
		getContentPane().add(dhMaxLabel);
		dhMaxLabel.setBounds(12, 372, 132, 20);
		dhMax.setText("0,01");
		dhMax.setValue(0.01);
		getContentPane().add(dhMax);
		dhMax.setBounds(156, 372, 120, 20);
		dhStepLabel.setText("dh step number");
		getContentPane().add(dhStepLabel);
		dhStepLabel.setBounds(12, 396, 132, 20);
		acStepLabel.setText("Ac step number");
		getContentPane().add(acStepLabel);
		acStepLabel.setBounds(12, 312, 144, 20);
		// Step counts are kept as doubles in the field; saveSimulation truncates them to int, so
		// 5.9 would give 5 steps.
		acSteps.setText("5");
		acSteps.setValue(5.0);
		getContentPane().add(acSteps);
		acSteps.setBounds(156, 312, 120, 20);
		dhSteps.setText("5");
		dhSteps.setValue(5.0);
		getContentPane().add(dhSteps);
		dhSteps.setBounds(156, 396, 120, 20);
		lengthLabel.setText("length");
		getContentPane().add(lengthLabel);
		lengthLabel.setBounds(12, 432, 144, 20);
		length.setText("1");
		length.setValue(1.0);
		getContentPane().add(length);
		length.setBounds(156, 432, 120, 20);
		hotFluidButton.setText("hot fluid");
		hotFluidButton.setActionCommand("Hot Fluid");
		getContentPane().add(hotFluidButton);
		hotFluidButton.setBounds(192, 180, 144, 24);
		coldFluidButton.setText("cold fluid");
		coldFluidButton.setActionCommand("Cold Fluid");
		getContentPane().add(coldFluidButton);
		coldFluidButton.setBounds(192, 204, 144, 24);
		bothFluidsButton.setText("both Fluids");
		bothFluidsButton.setActionCommand("both fluids");
		getContentPane().add(bothFluidsButton);
		bothFluidsButton.setBounds(192, 228, 144, 24);
		otherFluidLabel.setText("other fluid settings");
		getContentPane().add(otherFluidLabel);
		otherFluidLabel.setBounds(348, 276, 252, 24);
		otherAcLabel.setText("Ac ");
		getContentPane().add(otherAcLabel);
		otherAcLabel.setBounds(348, 300, 144, 20);
		otherAc.setText("0,01");
		otherAc.setValue(0.01);
		getContentPane().add(otherAc);
		otherAc.setBounds(492, 300, 120, 20);
		otherDhLabel.setText("dh");
		getContentPane().add(otherDhLabel);
		otherDhLabel.setBounds(348, 324, 132, 20);
		otherDh.setText("0,002");
		otherDh.setValue(0.002);
		getContentPane().add(otherDh);
		otherDh.setBounds(492, 324, 120, 20);
		surfaceFactorLabel.setText("surface factor");
		getContentPane().add(surfaceFactorLabel);
		surfaceFactorLabel.setBounds(12, 456, 144, 20);
		surfaceFactor.setText("1");
		surfaceFactor.setValue(1.0);
		getContentPane().add(surfaceFactor);
		surfaceFactor.setBounds(156, 456, 120, 20);
		finEffLabel.setText("fin effectiveness");
		getContentPane().add(finEffLabel);
		finEffLabel.setBounds(12, 480, 144, 20);
		finEff.setText("1");
		finEff.setValue(1.0);
		getContentPane().add(finEff);
		finEff.setBounds(156, 480, 120, 20);
		otherLengthLabel.setText("length");
		getContentPane().add(otherLengthLabel);
		otherLengthLabel.setBounds(348, 348, 144, 20);
		otherFinEff.setText("1");
		otherFinEff.setValue(1.0);
		getContentPane().add(otherFinEff);
		otherFinEff.setBounds(492, 396, 120, 20);
		otherLength.setText("1");
		otherLength.setValue(1.0);
		getContentPane().add(otherLength);
		otherLength.setBounds(492, 348, 120, 20);
		otherSurfaceFactor.setText("1");
		otherSurfaceFactor.setValue(1.0);
		getContentPane().add(otherSurfaceFactor);
		otherSurfaceFactor.setBounds(492, 372, 120, 20);
		otherSurfaceFactorLabel.setText("surface factor");
		getContentPane().add(otherSurfaceFactorLabel);
		otherSurfaceFactorLabel.setBounds(348, 372, 144, 20);
		otherFinEffLabel.setText("fin effectiveness");
		getContentPane().add(otherFinEffLabel);
		otherFinEffLabel.setBounds(348, 396, 144, 20);
		modifyNuCheck.setText("modify Nusselt correlation parameters");
		modifyNuCheck.setActionCommand("modify Nusselt correlation parameters");
		getContentPane().add(modifyNuCheck);
		modifyNuCheck.setForeground(Color.red);
		modifyNuCheck.setBounds(336, 180, 348, 36);
		// Holds the title, the four Nusselt correlation fields with their labels and the
		// refrigerant box; its children are captured into nuComponents further down.
		nuPanel.setLayout(null);
		getContentPane().add(nuPanel);
		nuPanel.setBounds(12, 12, 552, 160);
		plateTitleLabel.setText("plate HX Nusselt correlation parameters");
		nuPanel.add(plateTitleLabel);
		plateTitleLabel.setForeground(Color.blue);
		plateTitleLabel.setBounds(0, 0, 432, 24);
		c1Label.setText("C1 (Nu)");
		nuPanel.add(c1Label);
		c1Label.setForeground(Color.blue);
		c1Label.setBounds(0, 36, 144, 20);
		c1.setText("0,2");
		c1.setValue(0.2);
		nuPanel.add(c1);
		c1.setBounds(144, 36, 120, 20);
		aReLabel.setText("a (Re)");
		nuPanel.add(aReLabel);
		aReLabel.setForeground(Color.blue);
		aReLabel.setBounds(0, 60, 144, 20);
		aRe.setText("0,674");
		aRe.setValue(0.674);
		nuPanel.add(aRe);
		aRe.setBounds(144, 60, 120, 20);
		bPrLabel.setText("b (Pr)");
		nuPanel.add(bPrLabel);
		bPrLabel.setForeground(Color.blue);
		bPrLabel.setBounds(0, 84, 144, 20);
		bPr.setText("0,33");
		bPr.setValue(0.33);
		nuPanel.add(bPr);
		bPr.setBounds(144, 84, 120, 20);
		cViscLabel.setText("c (viscosity)");
		nuPanel.add(cViscLabel);
		cViscLabel.setForeground(Color.blue);
		cViscLabel.setBounds(0, 108, 144, 20);
		cVisc.setText("0,14");
		cVisc.setValue(0.14);
		nuPanel.add(cVisc);
		cVisc.setBounds(144, 108, 120, 20);
		refrigerantCheck.setText("used for refrigerant");
		refrigerantCheck.setActionCommand("transfer to vaporization");
		nuPanel.add(refrigerantCheck);
		refrigerantCheck.setBounds(348, 84, 216, 36);
		fileMenu.setText("File");
		fileMenu.setActionCommand("File");
		menuBar.add(fileMenu);
		loadItem.setText("Load");
		loadItem.setActionCommand("Load");
		loadItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK));
		fileMenu.add(loadItem);
		saveItem.setText("Save");
		saveItem.setActionCommand("Save");
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK));
		fileMenu.add(saveItem);
		specialMenu.setText("Special");
		specialMenu.setActionCommand("Special");
		menuBar.add(specialMenu);
		simulateItem.setText("Simulate and save");
		simulateItem.setActionCommand("Simulate and save");
		specialMenu.add(simulateItem);
		nuLaminarLabel.setText("Nu laminar");
		getContentPane().add(nuLaminarLabel);
		nuLaminarLabel.setBounds(336, 252, 144, 20);
		nuLaminar.setText("7");
		nuLaminar.setValue(7.0);
		getContentPane().add(nuLaminar);
		nuLaminar.setBounds(480, 252, 120, 20);
		getContentPane().add(infoField);
		infoField.setBounds(336, 420, 276, 24);
		laminarCheck.setText("laminar flow");
		laminarCheck.setActionCommand("laminar flow");
		getContentPane().add(laminarCheck);
		laminarCheck.setBounds(336, 216, 192, 28);
		// One ParamSettingsButtonListener instance serves both buttons and all three menu items,
		// and one ParamSettingsItemListener serves the three radio buttons and modifyNuCheck.
		addWindowListener(new ParamSettingsWindowListener(this));
		ParamSettingsButtonListener buttonListener = new ParamSettingsButtonListener(this);
		cancelButton.addActionListener(buttonListener);
		runButton.addActionListener(buttonListener);
		ParamSettingsItemListener itemListener = new ParamSettingsItemListener(this);
		hotFluidButton.addItemListener(itemListener);
		coldFluidButton.addItemListener(itemListener);
		bothFluidsButton.addItemListener(itemListener);
		modifyNuCheck.addItemListener(itemListener);
		loadItem.addActionListener(buttonListener);
		saveItem.addActionListener(buttonListener);
		simulateItem.addActionListener(buttonListener);

		// The bundle lookups from here on overwrite the English captions set above; a missing key
		// throws MissingResourceException and the frame is not built.
		setTitle(bundle.getString("param_setting_screen"));
		// The group makes the three fluid options mutually exclusive. The item listener is already
		// attached, so selecting bothFluidsButton here also notifies it.
		fluidGroup.add(bothFluidsButton);
		fluidGroup.add(hotFluidButton);
		fluidGroup.add(coldFluidButton);
		bothFluidsButton.setSelected(true);

		// Snapshot of nuPanel's children taken once the panel is filled; anything added to nuPanel
		// later would not appear in this array.
		nuComponents = nuPanel.getComponents();
		modifyNuCheck.setSelected(false);

		cancelButton.setText(bundle.getString("Annuler"));
		runButton.setText(bundle.getString("Run"));
		modifyNuCheck.setText(bundle.getString("modify_Nu_params"));
		plateTitleLabel.setText(bundle.getString("Plate_HX_Nu_params"));

		fileMenu.setText(bundle.getString("Comm_fich"));
		loadItem.setText(bundle.getString("Charger"));
		saveItem.setText(bundle.getString("Sauver"));

		specialMenu.setText(bundle.getString("Special"));
		simulateItem.setText(bundle.getString("simul_save"));

		laminarCheck.setText(bundle.getString("laminar_flow"));
		refrigerantCheck.setText(bundle.getString("used_for_refrigerant"));
		hxParamsLabel.setText(bundle.getString("Hx_params"));
	}

	/**
	 * Needed before saveSimulation can process project files, since each file is loaded,
	 * initialized and designed through demo.
	 */
	public LicenseFrame2(ProjetDemo demo) {
		this();
		this.demo = demo;
	}

	/**
	 * Each time the frame is shown it is moved back to screen position (50, 50); hiding leaves the
	 * location as it was.
	 */
	public final void setVisible(boolean b) {
		if (b) {
			setLocation(50, 50);
		}
		super.setVisible(b);
	}

	/**
	 * The size is read before super.addNotify, and the insets are zero until the native peer
	 * exists. The frame is then grown by the insets and each content-pane child is shifted by the
	 * left and top insets. For example, with left 8 and top 31 the Run button moves from (348,
	 * 456) to (356, 487). The flag stops a later addNotify, as after dispose and re-show, from
	 * growing and shifting again.
	 */
	public final void addNotify() {
		Dimension dimension = getSize();
		super.addNotify();
		if (insetsApplied) {
			return;
		}
		Insets insets = getInsets();
		setSize(insets.left + insets.right + dimension.width, insets.top + insets.bottom + dimension.height);
		Component[] components = getContentPane().getComponents();
		for (int index = 0; index < components.length; index++) {
			Point p;
			(p = components[index].getLocation()).translate(insets.left, insets.top);
			components[index].setLocation(p);
		}
		insetsApplied = true;
	}

	/**
	 * Set by the first inset adjustment in addNotify and never reset in this class.
	 */
	private boolean insetsApplied = false;

	/**
	 * Despite the names, acMax is the first Ac value of every sweep and acMin the last, whichever
	 * of the two is larger.
	 */
	DoubleChamp acMin = new DoubleChamp();
	private JLabel acMinLabel = new JLabel();
	DoubleChamp acMax = new DoubleChamp();
	private JLabel acMaxLabel = new JLabel();

	private JLabel hxParamsLabel = new JLabel();

	JButton cancelButton = new JButton();
	JButton runButton = new JButton();

	private JLabel dhMinLabel = new JLabel();
	DoubleChamp dhMin = new DoubleChamp();
	private JLabel dhMaxLabel = new JLabel();
	DoubleChamp dhMax = new DoubleChamp();

	private JLabel dhStepLabel = new JLabel();
	private JLabel acStepLabel = new JLabel();
	/**
	 * A count of 1 or less leaves the ratio at 1, and a count of 0 or less yields no grid points
	 * at all.
	 */
	DoubleChamp acSteps = new DoubleChamp();
	DoubleChamp dhSteps = new DoubleChamp();
	private JLabel lengthLabel = new JLabel();
	DoubleChamp length = new DoubleChamp();
	/**
	 * Hot sweeps techc, cold sweeps techf, and both sweeps the two sides together with the same Ac
	 * and dh.
	 */
	JRadioButton hotFluidButton = new JRadioButton();
	JRadioButton coldFluidButton = new JRadioButton();
	JRadioButton bothFluidsButton = new JRadioButton();

	private JLabel otherFluidLabel = new JLabel();
	private JLabel otherAcLabel = new JLabel();
	/**
	 * Fixed geometry given to the side that is not swept when hot or cold alone is chosen; with
	 * both fluids only the header and values rows use these fields.
	 */
	DoubleChamp otherAc = new DoubleChamp();
	private JLabel otherDhLabel = new JLabel();
	DoubleChamp otherDh = new DoubleChamp();
	private JLabel surfaceFactorLabel = new JLabel();
	DoubleChamp surfaceFactor = new DoubleChamp();
	private JLabel finEffLabel = new JLabel();
	DoubleChamp finEff = new DoubleChamp();
	private JLabel otherLengthLabel = new JLabel();
	DoubleChamp otherFinEff = new DoubleChamp();
	DoubleChamp otherLength = new DoubleChamp();
	DoubleChamp otherSurfaceFactor = new DoubleChamp();
	private JLabel otherSurfaceFactorLabel = new JLabel();
	private JLabel otherFinEffLabel = new JLabel();

	/**
	 * When checked, saveSimulation copies C1, a, b and c into the correlation of the swept side or
	 * sides.
	 */
	JCheckBox modifyNuCheck = new JCheckBox();
	private JPanel nuPanel = new JPanel();
	private JLabel plateTitleLabel = new JLabel();
	private JLabel c1Label = new JLabel();
	DoubleChamp c1 = new DoubleChamp();
	private JLabel aReLabel = new JLabel();
	DoubleChamp aRe = new DoubleChamp();
	private JLabel bPrLabel = new JLabel();
	DoubleChamp bPr = new DoubleChamp();
	private JLabel cViscLabel = new JLabel();
	DoubleChamp cVisc = new DoubleChamp();

	/**
	 * Matters only with both fluids, where it also lets a cond correlation on techc or an evap
	 * correlation on techf take the Nusselt parameters.
	 */
	JCheckBox refrigerantCheck = new JCheckBox();

	private JLabel nuLaminarLabel = new JLabel();
	/**
	 * This laminar Nusselt value and laminarCheck go to both sides of every loaded exchanger,
	 * whatever fluid option is chosen.
	 */
	DoubleChamp nuLaminar = new DoubleChamp();
	JTextField infoField = new JTextField();
	JCheckBox laminarCheck = new JCheckBox();

	private JMenuBar menuBar = new JMenuBar();
	private JMenu fileMenu = new JMenu();
	JMenuItem loadItem = new JMenuItem();
	JMenuItem saveItem = new JMenuItem();
	private JMenu specialMenu = new JMenu();
	JMenuItem simulateItem = new JMenuItem();
	private ButtonGroup fluidGroup = new ButtonGroup();
	Component[] nuComponents;
	boolean modified = false;

	/**
	 * Runs the whole sweep on the calling thread and writes simul.txt only at the end. The table
	 * holds a row of setting names and a row of their values. Next come an Ac row and a dh row
	 * giving the inputs of each design column. Last comes one row per processed project: its file
	 * name, then one design area per grid point.
	 */
	final void saveSimulation() {
		LicenseFrame2 frame = this;

		// Folder scanned for project files; its path is also printed to standard output.
		String directory = NumericUtils.userDir + File.separator + frame.subdirectory;
		System.out.println("directory " + directory);

		String config = new String();

		// Header row: a first-cell label followed by 17 setting names, in the same order as the 17
		// values of the next row.
		config = "parameter correlations";
		config += ((
				frame.tabChar + "C1" +

						frame.tabChar + "a_re" +

						frame.tabChar + "b_Pr" +

						frame.tabChar + "c_visc" +

						frame.tabChar + "Hx length" +

						frame.tabChar + "surface factor" +

						frame.tabChar + "fin effectiveness" +

						frame.tabChar + "transfer vaporization" +

						frame.tabChar + "hot fluid" +

						frame.tabChar + "cold fluid" +

						frame.tabChar + "both fluids" +

						frame.tabChar + "update Nusselt" +

						frame.tabChar + "other Ac" +

						frame.tabChar + "other dh" +

						frame.tabChar + "other Hx length" +

						frame.tabChar + "other surface factor" +

						frame.tabChar + "other fin effectiveness")) + frame.newlineChar;

		// The values row opens with a tab so that its first value falls under C1. It ends with an
		// extra tab before the newline.
		config += frame.tabChar

				+ new StringBuffer().append(frame.c1.parseValue()).toString() +

				frame.tabChar
				+ new StringBuffer().append(frame.aRe.parseValue()).toString() +

				frame.tabChar
				+ new StringBuffer().append(frame.bPr.parseValue()).toString() +

				frame.tabChar
				+ new StringBuffer().append(frame.cVisc.parseValue()).toString() +

				frame.tabChar
				+ new StringBuffer().append(frame.length.parseValue()).toString() +

				frame.tabChar
				+ new StringBuffer().append(frame.surfaceFactor.parseValue()).toString() +

				frame.tabChar
				+ new StringBuffer().append(frame.finEff.parseValue()).toString() +

				frame.tabChar
				+ new StringBuffer().append(NumericUtils.booleanToString(frame.refrigerantCheck.isSelected())).toString() +

				frame.tabChar
				+ new StringBuffer().append(NumericUtils.booleanToString(frame.hotFluidButton.isSelected())).toString() +

				frame.tabChar
				+ new StringBuffer().append(NumericUtils.booleanToString(frame.coldFluidButton.isSelected())).toString() +

				frame.tabChar
				+ new StringBuffer().append(NumericUtils.booleanToString(frame.bothFluidsButton.isSelected())).toString() +

				frame.tabChar
				+ new StringBuffer().append(NumericUtils.booleanToString(frame.modifyNuCheck.isSelected())).toString() +

				frame.tabChar
				+ new StringBuffer().append(frame.otherAc.parseValue()).toString() +

				frame.tabChar
				+ new StringBuffer().append(frame.otherDh.parseValue()).toString() +

				frame.tabChar
				+ new StringBuffer().append(frame.otherLength.parseValue()).toString() +

				frame.tabChar
				+ new StringBuffer().append(frame.otherSurfaceFactor.parseValue()).toString() +

				frame.tabChar
				+ new StringBuffer().append(frame.otherFinEff.parseValue()).toString() +

				frame.tabChar + frame.newlineChar;

		// Everything up to the file write sits in this try, so an exception during the sweep skips
		// the write entirely; only the OutOfMemoryError handler saves a partial table.
		try {

			File out =

					new File(NumericUtils.userDir + File.separator,

							"simul.txt");
			OutputStreamWriter writer;

			double ac_ratio;
			double dh_ratio;

			// Counts are truncated to int and written back, so the field shows the count actually
			// used, e.g. 5.7 becomes 5.
			int nb_ac = (int) frame.acSteps.parseValue();
			frame.acSteps.setValue(nb_ac);

			int nb_dh = (int) frame.dhSteps.parseValue();
			frame.dhSteps.setValue(nb_dh);

			ac_ratio = 1.0;
			dh_ratio = 1.0;

			// The step is geometric, so the values run from acMax to acMin. With acMax 0.01, acMin
			// 0.02 and 5 steps, the ratio is 2^(1/4) ≈ 1.189, giving 0.01, 0.0119, 0.0141, 0.0168
			// and 0.02. With one step the exponent 1/(n-1) would divide by zero, so the ratio
			// stays 1 and only acMax is used.
			if (nb_ac > 1) {
				ac_ratio = Math.pow((frame.acMin.parseValue() / frame.acMax.parseValue()),
						(1.0 / (frame.acSteps.parseValue() - 1.0)));
			}

			// dh starts at dhMin and ends at dhMax. The defaults 0.002 and 0.01 over 5 steps give
			// a ratio of 5^(1/4) ≈ 1.495 and values 0.002, 0.00299, 0.00447, 0.00669 and 0.01.
			if (nb_dh > 1) {
				dh_ratio = Math.pow((frame.dhMax.parseValue() / frame.dhMin.parseValue()),
						(1.0 / (frame.dhSteps.parseValue() - 1.0)));
			}

			// The Ac row repeats each Ac value nb_dh times, and the dh row below cycles through
			// all dh values for each Ac. Column c therefore holds Ac index c / nb_dh and dh index
			// c % nb_dh, the same order as the design loop. For 2 by 2 the rows read a0 a0 a1 a1
			// and d0 d1 d0 d1.
			config += "Ac values".concat(frame.tabChar);

			for (int i = 0; i < nb_ac; i++) {
				for (int j = 0; j < nb_dh; j++) {
					config += frame.acMax.parseValue() * Math.pow(ac_ratio, i)
							+ frame.tabChar;
				}
			}

			config += frame.newlineChar;

			config += "dh values".concat(frame.tabChar);

			for (int i = 0; i < nb_ac; i++) {
				for (int j = 0; j < nb_dh; j++) {
					config += frame.dhMin.parseValue() * Math.pow(dh_ratio, j)
							+ frame.tabChar;
				}
			}
			config += frame.newlineChar;

			try {

				/* simulation */

				File fichierDir = new File(directory);

				// If the folder is missing or not a directory, no project rows are added and the
				// file holds only the four rows built above.
				if (fichierDir.isDirectory()) {
					String[] fichiers = fichierDir.list();

					// Entries are handled in the order File.list returns, which is not guaranteed
					// to be sorted, and every entry is passed to loadProjectFile.
					for (int i = 0; i < fichiers.length; i++) {
						File project = new File(directory, fichiers[i]);

						// read project file
						frame.demo.loadProjectFile(false, project);

						frame.demo.extPilot.init();

						Vector v_echangeurs;
						// A project with no exchanger is skipped before its file name is appended,
						// so it leaves no row in the table.
						if ((v_echangeurs = frame.demo.getTechnoList()).size() == 0) {
							System.out.println("Vector vTechnoDesign empty!");
							continue;
						}

						// Only the first exchanger of the list is swept; its entry is an Object
						// array whose second element is the TechnoHx.
						Object eleGroup[] = (Object[]) v_echangeurs.elementAt(0);
						TechnoHx hx = (TechnoHx) eleGroup[1];
						TechnoExch techc = hx.techc;
						TechnoExch techf = hx.techf;

						// UA comes from the source carrying the exchanger's name; if that source
						// is not a HeatEx the cast throws, which ends the sweep without writing
						// simul.txt.
						hx.UA = ((HeatEx) frame.demo.findSourceByName(hx.hXname)).ua;

						techc.fc.NuLamin = frame.nuLaminar.parseValue();
						techc.fc.laminar = frame.laminarCheck.isSelected();
						techf.fc.NuLamin = frame.nuLaminar.parseValue();
						techf.fc.laminar = frame.laminarCheck.isSelected();

						// With both fluids, the Nusselt parameters go only to sides whose
						// correlation code allows them. techc takes them for plate or evap, or
						// cond with refrigerantCheck; techf for plate or cond, or evap with
						// refrigerantCheck. Length, surface factor and fin effectiveness go to
						// both sides.
						if (frame.bothFluidsButton.isSelected()) {
							if (frame.modifyNuCheck.isSelected()) {
								if ((techc.fc.getCode()).equals("plate") || (techc.fc.getCode()).equals("evap")
										|| (frame.refrigerantCheck.isSelected()
												&& (techc.fc.getCode()).equals("cond"))) {
									techc.fc.C1 = frame.c1.parseValue();
									techc.fc.a_Re = frame.aRe.parseValue();
									techc.fc.b_Pr = frame.bPr.parseValue();
									techc.fc.c_Visc = frame.cVisc.parseValue();
								}
								if ((techf.fc.getCode()).equals("plate") || (techf.fc.getCode()).equals("cond")
										|| (frame.refrigerantCheck.isSelected()
												&& (techf.fc.getCode()).equals("evap"))) {
									techf.fc.C1 = frame.c1.parseValue();
									techf.fc.a_Re = frame.aRe.parseValue();
									techf.fc.b_Pr = frame.bPr.parseValue();
									techf.fc.c_Visc = frame.cVisc.parseValue();
								}
							}
							techc.L_value.setText(
									NumericUtils.formatFixedNoGrouping(frame.length.parseValue(), 6));
							techc.FA_value.setText(
									NumericUtils.formatFixedNoGrouping(frame.surfaceFactor.parseValue(), 6));
							techc.etaF_value.setText(
									NumericUtils.formatFixedNoGrouping(frame.finEff.parseValue(), 6));
							techf.L_value.setText(
									NumericUtils.formatFixedNoGrouping(frame.length.parseValue(), 6));
							techf.FA_value.setText(
									NumericUtils.formatFixedNoGrouping(frame.surfaceFactor.parseValue(), 6));
							techf.etaF_value.setText(
									NumericUtils.formatFixedNoGrouping(frame.finEff.parseValue(), 6));
						} else {
							// Hot fluid only: techc takes the swept settings and the Nusselt
							// parameters with no code check. techf gets the fixed other values,
							// including its Ac and dh, which the grid loop then leaves alone.
							if (frame.hotFluidButton.isSelected()) {
								if (frame.modifyNuCheck.isSelected()) {
									techc.fc.C1 = frame.c1.parseValue();
									techc.fc.a_Re = frame.aRe.parseValue();
									techc.fc.b_Pr = frame.bPr.parseValue();
									techc.fc.c_Visc = frame.cVisc.parseValue();
								}
								techc.L_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.length.parseValue(), 6));
								techc.FA_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.surfaceFactor.parseValue(), 6));
								techc.etaF_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.finEff.parseValue(), 6));
								techf.Ac_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.otherAc.parseValue(), 6));
								techf.Dh_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.otherDh.parseValue(), 6));
								techf.L_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.otherLength.parseValue(), 6));
								techf.FA_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.otherSurfaceFactor.parseValue(), 6));
								techf.etaF_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.otherFinEff.parseValue(), 6));
							} else {
								// Cold fluid only mirrors the hot case with techc and techf
								// swapped.
								if (frame.modifyNuCheck.isSelected()) {
									techf.fc.C1 = frame.c1.parseValue();
									techf.fc.a_Re = frame.aRe.parseValue();
									techf.fc.b_Pr = frame.bPr.parseValue();
									techf.fc.c_Visc = frame.cVisc.parseValue();
								}
								techf.L_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.length.parseValue(), 6));
								techf.FA_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.surfaceFactor.parseValue(), 6));
								techf.etaF_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.finEff.parseValue(), 6));
								techc.Ac_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.otherAc.parseValue(), 6));
								techc.Dh_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.otherDh.parseValue(), 6));
								techc.L_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.otherLength.parseValue(), 6));
								techc.FA_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.otherSurfaceFactor.parseValue(), 6));
								techc.etaF_value.setText(
										NumericUtils.formatFixedNoGrouping(frame.otherFinEff.parseValue(), 6));
							}
						}
						// Each project row starts with its file name, then gives one design area
						// per grid point, in the same column order as the Ac and dh rows.
						config += fichiers[i].concat(frame.tabChar);
						for (int j = 0; j < nb_ac; j++) {
							for (int k = 0; k < nb_dh; k++) {
								double ac = frame.acMax.parseValue() * Math.pow(ac_ratio, j);
								double dh = frame.dhMin.parseValue() * Math.pow(dh_ratio, k);
								// Only the swept side's Ac and dh text fields change per grid
								// point, each written through formatFixedNoGrouping with 6 as its
								// second argument.
								if (frame.bothFluidsButton.isSelected()) {
									techc.Ac_value.setText(NumericUtils.formatFixedNoGrouping(ac, 6));
									techc.Dh_value.setText(NumericUtils.formatFixedNoGrouping(dh, 6));
									techf.Ac_value.setText(NumericUtils.formatFixedNoGrouping(ac, 6));
									techf.Dh_value.setText(NumericUtils.formatFixedNoGrouping(dh, 6));
								} else {
									if (frame.hotFluidButton.isSelected()) {
										techc.Ac_value.setText(NumericUtils.formatFixedNoGrouping(ac, 6));
										techc.Dh_value.setText(NumericUtils.formatFixedNoGrouping(dh, 6));
									} else {
										techf.Ac_value.setText(NumericUtils.formatFixedNoGrouping(ac, 6));
										techf.Dh_value.setText(NumericUtils.formatFixedNoGrouping(dh, 6));
									}
								}

								// design

								hx.makeDesign();

								// get ADesign
								double ADesign = NumericUtils.parseDouble(hx.ADesign_value.getText());
								// The design area is read back from the ADesign_value text after
								// makeDesign and appended as Double text with a trailing tab.
								config += ((Double) ADesign).toString().concat(frame.tabChar);

							}
						}
						config += frame.newlineChar;
					}
				}
			} catch (NumberFormatException e) {
				// Printed and then rethrown, so the outer catch of Exception shows the failure
				// dialog and simul.txt is not rewritten.
				System.out.println(e);
				throw e;
			}

			// Creating the FileWriter here truncates simul.txt only once the sweep has finished.
			writer = new FileWriter(out);
			writer.write(config.toCharArray(), 0, config.length());
			writer.flush();
			writer.close();

		}

		catch (IOException e)

		{
			// Reached when opening or writing simul.txt fails; none of the sweep results are
			// saved.
			JOptionPane.showMessageDialog(this, "Watch out! file simul.txt may already be open ");
			e.printStackTrace();
		} catch (OutOfMemoryError mem)

		{
			// On OutOfMemoryError the text built so far, which may stop mid-row, is written to
			// simul.txt; a failure while doing so is only printed.
			try {

				File out =

						new File(NumericUtils.userDir + File.separator,

								"simul.txt");
				OutputStreamWriter writer;
				writer = new FileWriter(out);

				writer.write(config.toCharArray(), 0, config.length());
				writer.flush();
				writer.close();
			}

			catch (Exception ex)

			{
				System.out.println("impossible de sauver simul.txt");
				ex.printStackTrace();
			}
			mem.printStackTrace();
		}

		catch (Exception e)

		{
			// Any other exception from the sweep, including the rethrown NumberFormatException,
			// lands here, and nothing is written.
			JOptionPane.showMessageDialog(this, "Simulation failed, simul.txt not written: " + e);
			e.printStackTrace();
		}
	}
}
