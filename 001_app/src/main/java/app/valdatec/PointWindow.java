/*
 * Swing window that edits and solves one thermodynamic state point of a project. The user picks a
 * substance and enters two known properties on one of three tabs: the open-system tab (p with T, h
 * or s), the closed-system tab (v with T, u or s) or the wet-gas tab. The window then fills every
 * other property field. Calculate drives the work: recalculateFromInputs reads the fields and
 * solves through the Corps object, setState copies the solved values back into the members and
 * fields, and then the linked units and the project point table are told of the change. A list of
 * typed links to other units, guarded by the window's lock, feeds notifyConnections and
 * updateConnections. For humid gases, further methods compute humidity, saturation ratio, dew
 * point, enthalpy per kilogram of dry gas and volume, and find the wet bulb temperature by
 * bisection; wetBulbTemperature leaves the inlet enthalpy in wetEnthalpy for f_dicho to read.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.corps.Corps;
import app.corps.CorpsLibrary;
import app.corps.ExternalMixture;
import app.corps.ModifiableGasCorps;
import app.corps.SelectionDialog;
import app.corps.SubstanceFrame;
import app.corps.SubstanceNotFoundException;
import app.corps.Water;
import app.util.CalculationListener;
import app.util.DoubleChamp;
import app.util.InputDialog;
import app.util.ListChoiceDialog;
import app.util.Inversable;
import app.util.NumericUtils;
import app.util.ScrollTextPanel;
import thermo.chart.CompositionDialog;

/**
 * Window displaying and calculating the thermodynamic state of a point.
 */
public class PointWindow extends AbstractUnit
        implements Inversable {
    /**
     * Each element is a two-slot Object array: slot 0 holds the link type String and slot 1 holds
     * the ValueListener. updateConnections only counts the types "outlet" and "inlet". Every
     * access that changes or copies the list runs under the window's lock.
     */
    private Vector listenerLinks = new Vector();
    /** Scratch slot for one entry of listenerLinks */
    private Object[] connectionEntry;
    /**
     * Substance selection dialog that onMouseClicked opens on a double click in the substance
     * field; a new one is built for each double click.
     */
    SelectionDialog gasDialog;
    /**
     * Name of the substance being chosen. rebuildCorps copies it from corpsNameField.
     * onMouseClicked clears it before opening the dialog and only changes the substance when it is
     * non-empty afterwards.
     */
    String corpsName;
    /** Current working substance */
    public Corps corps;
    /** Humid gas substance */
    public ModifiableGasCorps humidCorps;
    /** Reference enthalpy of the dry gas at 273.15 K */
    public double refEnthalpy;
    /**
     * Enthalpy of the incoming humid gas per kilogram of dry gas. wetBulbTemperature writes it
     * before starting the bisection and f_dicho reads it at each trial temperature, so it must be
     * set before any "temp_humide" evaluation.
     */
    private double wetEnthalpy;
    /** Latent heat of vaporization of water (kJ/kg) */
    public double latentHeat = 2501.593;
    public int unitMode;
    /** Index of this point in project.points, set when the point table opens it */
    public int tableRow;
    /** Calculation modes of the open system tab */
    boolean pTMode = true, spMode = false;
    /** Calculation modes of the closed system tab */
    boolean vTMode = true, vSMode = false;
    /**
     * Set by updateConnections when exactly one outlet link and one inlet link exist, they are
     * different units, and no divider, separator or mixer node refers to them; clearConnections
     * resets it.
     */
    boolean linkedTransfer = false;
    /**
     * The last outlet and inlet listeners seen by updateConnections. They stay set only in the
     * linked-transfer case and are nulled in every other case.
     */
    ValueListener outletConn, inletConn;
    /**
     * Both arrays are sized 50 in the no-argument constructor. updateConnections refills them from
     * the start on each pass, so entries past the current count may be left over from an earlier
     * pass.
     */
    private ValueListener[] outlets, inlets;
    /** Quality */
    public double quality;
    /** Enthalpy (kJ/kg) */
    public double enthalpy;
    /** Internal energy (kJ/kg) */
    public double internalEnergy;
    /** Entropy (kJ/kg/K) */
    public double entropy;
    /** Molar mass */
    public double molarMass;
    /** Pressure (bar) */
    public double pressure;
    /** Temperature (in Kelvins) */
    public double temperature;
    /** Specific volume (in m3/kg) */
    public double specificVolume;
    /**
     * Temperature offset from saturation restored from a saved line; the constructor that reads
     * the line also shows it in dTsatField.
     */
    private double dTsatValue;
    /** Humidity ratio (kg vapor / kg gas), for humid gas points */
    public double humidity;
    /**
     * The three groups keep each radio set exclusive: psat / Tsat / unconstrained, the three
     * open-system modes, and the three closed-system modes.
     */
    private ButtonGroup
            groupPT = new ButtonGroup(),
            groupVT = new ButtonGroup(),
            groupTsat = new ButtonGroup();
    public boolean ready = true;

    /**
     * Constructor.
     */
    public PointWindow() {
        // All panels use a null layout, so every component is placed by its own setBounds call;
        // moving one means editing those pixel bounds by hand.
        setTitle("Thermoptim primitive types");
        getContentPane().setLayout(null);
        setSize(515, 550);
        setVisible(false);
        getContentPane().add(mainPanel);
        mainPanel.setBounds(12, 288, 504, 220);
        mainPanel.setLayout(null);
        getContentPane().add(modeTabs);
        modeTabs.setBounds(0, 108, 516, 180);
        pTabPanel.setLayout(null);
        modeTabs.add(pTabPanel);
        pTabPanel.setBounds(2, 27, 511, 150);
        enthalpyField.setSelectionColor(new java.awt.Color(204, 204, 255));
        enthalpyField.setSelectedTextColor(Color.black);
        enthalpyField.setCaretColor(Color.black);
        enthalpyField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        pTabPanel.add(enthalpyField);
        enthalpyField.setBounds(250, 45, 120, 24);
        // The pressure field starts at 1 both as a value and as text, matching the 1 bar that the
        // other constructors store in the pressure member.
        pressureField.setValue(1.0);
        pressureField.setCaretColor(Color.black);
        pressureField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        pressureField.setText("1");
        pressureField.setSelectionColor(new java.awt.Color(204, 204, 255));
        pressureField.setSelectedTextColor(Color.black);
        pTabPanel.add(pressureField);
        pressureField.setBounds(82, 9, 120, 24);
        enthalpyLabel.setText("H");
        pTabPanel.add(enthalpyLabel);
        enthalpyLabel.setBounds(178, 45, 72, 24);
        pressureLabel.setText("p");
        pTabPanel.add(pressureLabel);
        pressureLabel.setBounds(10, 9, 60, 24);
        pHKnownButton.setText("p and h known");
        pHKnownButton.setActionCommand("calculate lambda");
        pTabPanel.add(pHKnownButton);
        pHKnownButton.setBounds(382, 45, 132, 24);
        pTKnownButton.setText("p and T known");
        pTKnownButton.setActionCommand("calculate T");
        pTKnownButton.setSelected(true);
        pTabPanel.add(pTKnownButton);
        pTKnownButton.setBounds(382, 9, 120, 24);
        setPControlledBox.setText("set p controlled");
        setPControlledBox.setActionCommand("set p controlled");
        pTabPanel.add(setPControlledBox);
        setPControlledBox.setBounds(10, 45, 168, 24);
        pointNameFieldHidden.setEditable(false);
        pTabPanel.add(pointNameFieldHidden);
        pointNameFieldHidden.setBounds(10, 69, 108, 24);
        correctionLabel.setText("correction factor");
        pTabPanel.add(correctionLabel);
        correctionLabel.setBounds(10, 115, 120, 24);
        correctionField.setValue(1.0);
        correctionField.setCaretColor(Color.black);
        correctionField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        correctionField.setText("1");
        correctionField.setSelectionColor(new java.awt.Color(204, 204, 255));
        correctionField.setSelectedTextColor(Color.black);
        pTabPanel.add(correctionField);
        correctionField.setBounds(150, 115, 72, 24);
        exergyLabel.setText("exergy (kJ/kg)");
        pTabPanel.add(exergyLabel);
        exergyLabel.setBounds(260, 115, 92, 24);
        exergyField.setText("0");
        exergyField.setSelectionColor(new java.awt.Color(204, 204, 255));
        exergyField.setSelectedTextColor(Color.black);
        exergyField.setCaretColor(Color.black);
        exergyField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        pTabPanel.add(exergyField);
        exergyField.setBounds(370, 115, 120, 24);
        pSKnownButton.setText("p and s known");
        pSKnownButton.setActionCommand("p and s known");
        pTabPanel.add(pSKnownButton);
        pSKnownButton.setBounds(382, 81, 120, 24);
        entropyPLabel.setText("S");
        pTabPanel.add(entropyPLabel);
        entropyPLabel.setBounds(178, 81, 72, 24);
        entropyPField.setSelectionColor(new java.awt.Color(204, 204, 255));
        entropyPField.setSelectedTextColor(Color.black);
        entropyPField.setCaretColor(Color.black);
        entropyPField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        pTabPanel.add(entropyPField);
        entropyPField.setBounds(250, 81, 120, 28);
        vuTabPanel.setLayout(null);
        modeTabs.add(vuTabPanel);
        vuTabPanel.setBounds(2, 27, 511, 150);
        vuTabPanel.add(vuVolumeField);
        vuVolumeField.setBounds(250, 45, 120, 24);
        vField.setSelectionColor(new java.awt.Color(204, 204, 255));
        vField.setSelectedTextColor(Color.black);
        vField.setCaretColor(Color.black);
        vField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        vuTabPanel.add(vField);
        vField.setBounds(82, 9, 120, 24);
        vLabel.setText("U");
        vuTabPanel.add(vLabel);
        vLabel.setBounds(178, 45, 60, 24);
        uvLabel.setText("V");
        vuTabPanel.add(uvLabel);
        uvLabel.setBounds(10, 9, 60, 24);
        vUKnownButton.setText("v and u known");
        vUKnownButton.setActionCommand("calculate lambda");
        vuTabPanel.add(vUKnownButton);
        vUKnownButton.setBounds(382, 45, 132, 24);
        vTKnownButton.setText("v and T known");
        vTKnownButton.setActionCommand("calculate T");
        vTKnownButton.setSelected(true);
        vuTabPanel.add(vTKnownButton);
        vTKnownButton.setBounds(382, 9, 120, 24);
        vSKnownButton.setText("v and s known");
        vSKnownButton.setActionCommand("v and s known");
        vuTabPanel.add(vSKnownButton);
        vSKnownButton.setBounds(382, 81, 120, 24);
        entropyVLabel.setText("S");
        vuTabPanel.add(entropyVLabel);
        entropyVLabel.setBounds(178, 81, 72, 24);
        entropyVField.setSelectionColor(new java.awt.Color(204, 204, 255));
        entropyVField.setSelectedTextColor(Color.black);
        entropyVField.setCaretColor(Color.black);
        entropyVField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        vuTabPanel.add(entropyVField);
        entropyVField.setBounds(250, 81, 120, 24);
        humidTabPanel.setLayout(null);
        modeTabs.add(humidTabPanel);
        humidTabPanel.setBounds(2, 27, 511, 150);
        humidTabPanel.setVisible(false);
        humidityLabel.setText("w (kg/kg)");
        humidTabPanel.add(humidityLabel);
        humidityLabel.setBounds(10, 45, 96, 24);
        humidityField.setText("0");
        humidityField.setSelectionColor(new java.awt.Color(204, 204, 255));
        humidityField.setSelectedTextColor(Color.black);
        humidityField.setCaretColor(Color.black);
        humidityField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        humidTabPanel.add(humidityField);
        humidityField.setBounds(106, 45, 120, 24);
        epsiLabel.setText("epsi");
        humidTabPanel.add(epsiLabel);
        epsiLabel.setBounds(10, 69, 60, 24);
        epsiField.setText("0");
        epsiField.setSelectionColor(new java.awt.Color(204, 204, 255));
        epsiField.setSelectedTextColor(Color.black);
        epsiField.setCaretColor(Color.black);
        epsiField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        humidTabPanel.add(epsiField);
        epsiField.setBounds(106, 69, 120, 24);
        qPrimeLabel.setText("q' (kJ/kg)");
        humidTabPanel.add(qPrimeLabel);
        qPrimeLabel.setBounds(274, 33, 84, 24);
        qPrimeField.setText("0");
        qPrimeField.setSelectionColor(new java.awt.Color(204, 204, 255));
        qPrimeField.setSelectedTextColor(Color.black);
        qPrimeField.setCaretColor(Color.black);
        qPrimeField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        qPrimeField.setEditable(false);
        humidTabPanel.add(qPrimeField);
        qPrimeField.setBounds(358, 33, 120, 24);
        tPrimeLabel.setText("t'  (\u00b0C)");
        humidTabPanel.add(tPrimeLabel);
        tPrimeLabel.setBounds(274, 93, 72, 24);
        tPrimeField.setText("0");
        tPrimeField.setSelectionColor(new java.awt.Color(204, 204, 255));
        tPrimeField.setSelectedTextColor(Color.black);
        tPrimeField.setCaretColor(Color.black);
        tPrimeField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        tPrimeField.setEditable(false);
        humidTabPanel.add(tPrimeField);
        tPrimeField.setBounds(358, 93, 120, 24);
        trLabel.setText("tr (\u00b0C)");
        humidTabPanel.add(trLabel);
        trLabel.setBounds(274, 117, 72, 24);
        trField.setText("0");
        trField.setSelectionColor(new java.awt.Color(204, 204, 255));
        trField.setSelectedTextColor(Color.black);
        trField.setCaretColor(Color.black);
        trField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        trField.setEditable(false);
        humidTabPanel.add(trField);
        trField.setBounds(358, 117, 120, 24);
        volumeLabel.setText("v (m3/kg)");
        humidTabPanel.add(volumeLabel);
        volumeLabel.setBounds(274, 57, 84, 24);
        volumeField.setText("0");
        volumeField.setSelectionColor(new java.awt.Color(204, 204, 255));
        volumeField.setSelectedTextColor(Color.black);
        volumeField.setCaretColor(Color.black);
        volumeField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        volumeField.setEditable(false);
        humidTabPanel.add(volumeField);
        volumeField.setBounds(358, 57, 120, 24);
        specificValuesLabel.setHorizontalAlignment(SwingConstants.CENTER);
        specificValuesLabel.setText("specific values (relative to 1 kg of dry gas)");
        humidTabPanel.add(specificValuesLabel);
        specificValuesLabel.setBounds(202, 8, 310, 25);
        condensatesLabel.setText("condensates");
        humidTabPanel.add(condensatesLabel);
        condensatesLabel.setBounds(10, 93, 96, 24);
        condensatesField.setText("0");
        condensatesField.setSelectionColor(new java.awt.Color(204, 204, 255));
        condensatesField.setSelectedTextColor(Color.black);
        condensatesField.setCaretColor(Color.black);
        condensatesField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        condensatesField.setEditable(false);
        humidTabPanel.add(condensatesField);
        condensatesField.setBounds(106, 93, 120, 24);
        humidRatioField.setValue(1.0);
        humidRatioField.setCaretColor(Color.black);
        humidRatioField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        humidRatioField.setText("1");
        humidRatioField.setSelectionColor(new java.awt.Color(204, 204, 255));
        humidRatioField.setSelectedTextColor(Color.black);
        humidRatioField.setEditable(false);
        humidTabPanel.add(humidRatioField);
        humidRatioField.setBounds(106, 117, 120, 24);
        pressureBarLabel.setText("p (bar)");
        humidTabPanel.add(pressureBarLabel);
        pressureBarLabel.setBounds(10, 117, 96, 24);
        setEpsiButton.setText("set epsi");
        setEpsiButton.setActionCommand("Calculer");
        humidTabPanel.add(setEpsiButton);
        setEpsiButton.setForeground(Color.black);
        setEpsiButton.setFont(new java.awt.Font("Dialog", Font.BOLD, 10));
        setEpsiButton.setBounds(94, -3, 108, 24);
        setWButton.setText("set w");
        setWButton.setActionCommand("Calculer");
        humidTabPanel.add(setWButton);
        setWButton.setForeground(Color.black);
        setWButton.setFont(new java.awt.Font("Dialog", Font.BOLD, 10));
        setWButton.setBounds(-2, -3, 96, 24);
        setHumidGasButton.setText("set the gas humidity");
        setHumidGasButton.setActionCommand("Calculer");
        humidTabPanel.add(setHumidGasButton);
        setHumidGasButton.setForeground(Color.black);
        setHumidGasButton.setFont(new java.awt.Font("Dialog", Font.BOLD, 10));
        setHumidGasButton.setBounds(-2, 21, 204, 24);
        calculateButton.setText("Calculate ");
        calculateButton.setActionCommand("Calculer");
        mainPanel.add(calculateButton);
        calculateButton.setBounds(336, 100, 168, 36);
        qualityField.setSelectionColor(new java.awt.Color(204, 204, 255));
        qualityField.setSelectedTextColor(Color.black);
        qualityField.setCaretColor(Color.black);
        qualityField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        vuTabPanel.setVisible(false);
        vuVolumeField.setSelectionColor(new java.awt.Color(204, 204, 255));
        vuVolumeField.setSelectedTextColor(Color.black);
        vuVolumeField.setCaretColor(Color.black);
        vuVolumeField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        // The open-system tab is shown first, which matches the pTMode and vTMode defaults of
        // true.
        modeTabs.setSelectedIndex(0);
        modeTabs.setSelectedComponent(pTabPanel);
        // setTitleAt throws when the tab index does not exist. The catch lets construction go on,
        // but the statements after the failing one inside this block would then be skipped.
        try {
            modeTabs.setTitleAt(0, "Open system");
            modeTabs.setTitleAt(1, "Closed system");
            modeTabs.setTitleAt(2, "Wet gases");
            saveButton.setText("Save");
            saveButton.setActionCommand("Calculer");
            getContentPane().add(saveButton);
            saveButton.setBounds(408, 60, 108, 24);
            mainPanel.add(qualityField);
            qualityField.setBounds(96, 48, 120, 24);
            qualityLabel.setText("quality");
            mainPanel.add(qualityLabel);
            qualityLabel.setBounds(0, 48, 96, 24);
            entropyLabel.setText("S");
            mainPanel.add(entropyLabel);
            entropyLabel.setBounds(0, 96, 96, 24);
            entropyField.setSelectionColor(new java.awt.Color(204, 204, 255));
            entropyField.setSelectedTextColor(Color.black);
            entropyField.setCaretColor(Color.black);
            entropyField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
            entropyField.setEditable(false);
            mainPanel.add(entropyField);
            entropyField.setBounds(96, 96, 120, 24);
            temperatureLabel.setText("T (K)");
            mainPanel.add(temperatureLabel);
            temperatureLabel.setBounds(0, 0, 96, 24);
            temperatureField.setValue(300.0);
            temperatureField.setCaretColor(Color.black);
            temperatureField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
            temperatureField.setText("300");
            temperatureField.setSelectionColor(new java.awt.Color(204, 204, 255));
            temperatureField.setSelectedTextColor(Color.black);
            mainPanel.add(temperatureField);
            temperatureField.setBounds(96, 0, 120, 24);
            substanceLabel.setText("substance");
            getContentPane().add(substanceLabel);
            substanceLabel.setBounds(12, 60, 96, 24);
            getContentPane().add(corpsNameField);
            corpsNameField.setBounds(84, 60, 120, 24);
            pointLabel.setText("point");
            getContentPane().add(pointLabel);
            pointLabel.setBounds(12, 36, 96, 24);
            getContentPane().add(pointNameField);
            pointNameField.setBounds(84, 36, 120, 24);
            projectLabel.setText("project");
            getContentPane().add(projectLabel);
            projectLabel.setBounds(12, 0, 96, 24);
            projectNameField.setEditable(false);
            getContentPane().add(projectNameField);
            projectNameField.setBounds(100, 0, 192, 27);
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
        }
        setPsatButton.setText("set psat");
        setPsatButton.setActionCommand("calculate lambda");
        mainPanel.add(setPsatButton);
        setPsatButton.setBounds(228, 24, 252, 24);
        setTsatButton.setText("set Tsat");
        setTsatButton.setActionCommand("calculate T");
        mainPanel.add(setTsatButton);
        setTsatButton.setBounds(228, 48, 252, 24);
        dTsatField.setSelectionColor(new java.awt.Color(204, 204, 255));
        dTsatField.setSelectedTextColor(Color.black);
        dTsatField.setCaretColor(Color.black);
        dTsatField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        mainPanel.add(dTsatField);
        dTsatField.setForeground(Color.magenta);
        dTsatField.setBounds(312, 72, 80, 24);
        dTsatLabel.setText("DTsat");
        mainPanel.add(dTsatLabel);
        dTsatLabel.setForeground(Color.magenta);
        dTsatLabel.setBounds(228, 72, 90, 24);
        duplicateButton.setText("Duplicate");
        duplicateButton.setActionCommand("connexions");
        getContentPane().add(duplicateButton);
        duplicateButton.setForeground(new java.awt.Color(0, 128, 64));
        duplicateButton.setBounds(276, 60, 132, 24);
        suppressButton.setText("Suppress");
        suppressButton.setActionCommand("connexions");
        getContentPane().add(suppressButton);
        suppressButton.setForeground(Color.red);
        suppressButton.setBounds(276, 84, 132, 24);
        quitButton.setText("Quit");
        quitButton.setActionCommand("Calculer");
        getContentPane().add(quitButton);
        quitButton.setBounds(408, 84, 108, 24);
        internalEnergyLabel.setText("U");
        mainPanel.add(internalEnergyLabel);
        internalEnergyLabel.setBounds(0, 72, 96, 24);
        internalEnergyField.setSelectionColor(new java.awt.Color(204, 204, 255));
        internalEnergyField.setSelectedTextColor(Color.black);
        internalEnergyField.setCaretColor(Color.black);
        internalEnergyField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        internalEnergyField.setEditable(false);
        mainPanel.add(internalEnergyField);
        internalEnergyField.setBounds(96, 72, 120, 24);
        specificVolumeField.setSelectionColor(new java.awt.Color(204, 204, 255));
        specificVolumeField.setSelectedTextColor(Color.black);
        specificVolumeField.setCaretColor(Color.black);
        specificVolumeField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        specificVolumeField.setEditable(false);
        mainPanel.add(specificVolumeField);
        specificVolumeField.setBounds(96, 120, 120, 24);
        specificVolumeLabel.setText("V");
        mainPanel.add(specificVolumeLabel);
        specificVolumeLabel.setBounds(0, 120, 96, 24);
        cpField.setSelectionColor(new java.awt.Color(204, 204, 255));
        cpField.setSelectedTextColor(Color.black);
        cpField.setCaretColor(Color.black);
        cpField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        displayButton.setText("display");
        displayButton.setActionCommand("Calculer");
        getContentPane().add(displayButton);
        displayButton.setForeground(Color.red);
        displayButton.setFont(new java.awt.Font("Dialog", Font.BOLD, 10));
        displayButton.setBounds(204, 60, 72, 24);
        cpField.setEditable(false);
        mainPanel.add(cpField);
        cpField.setBounds(96, 144, 120, 24);
        cpLabel.setText("Cp (J/kg/K)");
        mainPanel.add(cpLabel);
        cpLabel.setBounds(0, 144, 96, 24);
        cvLabel.setText("Cv (J/kg/K)");
        mainPanel.add(cvLabel);
        cvLabel.setBounds(0, 168, 96, 24);
        cvField.setSelectionColor(new java.awt.Color(204, 204, 255));
        cvField.setSelectedTextColor(Color.black);
        cvField.setCaretColor(Color.black);
        cvField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        cvField.setEditable(false);
        mainPanel.add(cvField);
        cvField.setBounds(96, 168, 120, 24);
        gammaLabel.setText("gamma");
        mainPanel.add(gammaLabel);
        gammaLabel.setBounds(0, 192, 96, 24);
        gammaField.setSelectionColor(new java.awt.Color(204, 204, 255));
        gammaField.setSelectedTextColor(Color.black);
        gammaField.setCaretColor(Color.black);
        gammaField.setDisabledTextColor(new java.awt.Color(153, 153, 153));
        gammaField.setEditable(false);
        mainPanel.add(gammaField);
        gammaField.setBounds(96, 192, 120, 24);
        nextButton.setText(">");
        nextButton.setActionCommand(">");
        getContentPane().add(nextButton);
        nextButton.setBounds(468, 0, 48, 24);
        prevButton.setText("<");
        prevButton.setActionCommand("<");
        getContentPane().add(prevButton);
        prevButton.setBounds(420, 0, 48, 24);
        observedBox.setText("observed");
        observedBox.setActionCommand("observed");
        getContentPane().add(observedBox);
        observedBox.setBounds(312, 0, 108, 24);
        externalMixtureBox.setText("external mixture");
        getContentPane().add(externalMixtureBox);
        externalMixtureBox.setForeground(new Color(102, 102, 153));
        externalMixtureBox.setBounds(84, 84, 132, 24);
        tableEditor.setLayout(null);
        mainPanel.add(tableEditor);
        tableEditor.setBounds(240, 144, 150, 70);
        temperatureUnitLabel.setText("T (\u00b0C)");
        mainPanel.add(temperatureUnitLabel);
        temperatureUnitLabel.setBounds(0, 24, 180, 24);
        unconstrainedButton.setText("unconstrained");
        unconstrainedButton.setActionCommand("calculate T");
        unconstrainedButton.setSelected(true);
        mainPanel.add(unconstrainedButton);
        unconstrainedButton.setBounds(228, 0, 252, 24);
        // One listener object of each kind serves every control. MainActionListener handles the
        // buttons and the text fields, OptionItemListener handles the radio buttons and the check
        // box, and the mouse listener handles double clicks on the substance and controller name
        // fields.
        MainActionListener mainListener = new MainActionListener(this);
        calculateButton.addActionListener(mainListener);
        addWindowListener(new WindowClosedListener(this));
        saveButton.addActionListener(mainListener);
        corpsNameField.addActionListener(mainListener);
        temperatureField.addActionListener(mainListener);
        OptionItemListener optionListener = new OptionItemListener(this);
        setPsatButton.addItemListener(optionListener);
        setTsatButton.addItemListener(optionListener);
        pHKnownButton.addItemListener(optionListener);
        pTKnownButton.addItemListener(optionListener);
        PanelChangeListener panelListener = new PanelChangeListener(this);
        modeTabs.addChangeListener(panelListener);
        setPControlledBox.addItemListener(optionListener);
        duplicateButton.addActionListener(mainListener);
        suppressButton.addActionListener(mainListener);
        MousePressListener mouseListener = new MousePressListener(this);
        pointNameFieldHidden.addMouseListener(mouseListener);
        quitButton.addActionListener(mainListener);
        displayButton.addActionListener(mainListener);
        corpsNameField.addMouseListener(mouseListener);
        vUKnownButton.addItemListener(optionListener);
        vTKnownButton.addItemListener(optionListener);
        prevButton.addActionListener(mainListener);
        nextButton.addActionListener(mainListener);
        setWButton.addActionListener(mainListener);
        setEpsiButton.addActionListener(mainListener);
        setHumidGasButton.addActionListener(mainListener);
        pSKnownButton.addItemListener(optionListener);
        vSKnownButton.addItemListener(optionListener);
        unconstrainedButton.addItemListener(optionListener);
        // The English texts set above are replaced here by entries from the labels resource, so a
        // visible caption change belongs in that resource rather than in the setText calls above.
        enthalpyLabel.setText(labels.getString("h_(kJ/kg)"));
        pressureLabel.setText(labels.getString("p_(bar)"));
        temperatureLabel.setText(labels.getString("T_(K)"));
        qualityLabel.setText(labels.getString("titre1"));
        calculateButton.setText(labels.getString("Calculer"));
        entropyLabel.setText(labels.getString("s_(kJ/kg/K)"));
        entropyPLabel.setText(labels.getString("s_(kJ/kg/K)"));
        entropyVLabel.setText(labels.getString("s_(kJ/kg/K)"));
        vLabel.setText(labels.getString("u_(kJ/kg)"));
        uvLabel.setText(labels.getString("V_(m3/kg)"));
        internalEnergyLabel.setText(labels.getString("u_(kJ/kg)"));
        specificVolumeLabel.setText(labels.getString("V_(m3/kg)"));
        exergyLabel.setText(labels.getString("exergie"));
        pointLabel.setText(labels.getString("point1"));
        setTsatButton.setText(labels.getString("imposer_Tsat"));
        setPsatButton.setText(labels.getString("imposer_psat"));
        substanceLabel.setText(labels.getString("corps"));
        saveButton.setText(labels.getString("Sauver"));
        modeTabs.setTitleAt(0, labels.getString("Systeme_ouvert"));
        modeTabs.setTitleAt(1, labels.getString("Systeme_ferme"));
        modeTabs.setTitleAt(2, labels.getString("Gaz_humides"));
        substanceLabel.setText(labels.getString("corps"));
        pointLabel.setText(labels.getString("point"));
        projectLabel.setText(labels.getString("projet"));
        setPsatButton.setText(labels.getString("imposer_psat"));
        setTsatButton.setText(labels.getString("imposer_Tsat"));
        dTsatLabel.setText(labels.getString("ecart_Tsat"));
        duplicateButton.setText(labels.getString("Dupliquer"));
        suppressButton.setText(labels.getString("Suppr"));
        quitButton.setText(labels.getString("Fermer"));
        displayButton.setText(labels.getString("afficher"));
        setPControlledBox.setText(labels.getString("press_contr_imp"));
        pHKnownButton.setText(labels.getString("p_h_connus"));
        pSKnownButton.setText(labels.getString("p_s_connus"));
        pTKnownButton.setText(labels.getString("p_T_connus"));
        vUKnownButton.setText(labels.getString("v_u_connus"));
        vSKnownButton.setText(labels.getString("v_s_connus"));
        vTKnownButton.setText(labels.getString("v_T_connus"));
        correctionLabel.setText(labels.getString("fact_corr"));
        specificValuesLabel.setText(labels.getString("valeur_spec"));
        condensatesLabel.setText(labels.getString("condensats"));
        setEpsiButton.setText(labels.getString("imposer_epsi"));
        setWButton.setText(labels.getString("imposer_w"));
        setHumidGasButton.setText(labels.getString("imposer_hum_gas"));
        externalMixtureBox.setText(labels.getString("mel_externe"));
        // initialisation des valeurs de base
        qualityField.setLimits(labels.getString("titre1"), 0.0, 1.0);
        // Pressure input is bounded below by 1e-6, which keeps later divisions by pressure, such
        // as in the humid-gas volume, away from zero.
        pressureField.setLowerLimit("p", 1.e-6);
        setPsatButton.setSelected(false);
        setTsatButton.setSelected(false);
        setPControlledBox.setSelected(false);
        setTitle(labels.getString("Ecran_de_calcul_d'un_point"));
        // Type tag of this unit; typeLabel is its displayed form taken from the labels resource.
        primaryType = "PointCorps";
        typeLabel = labels.getString("point");
        outlets = new ValueListener[50];
        inlets = new ValueListener[50];
        // The main temperature label shows the configured unit and the secondary label shows the
        // other one. setTemperature later writes the converted value into the secondary label.
        if (NumericUtils.temperatureUnit.equals("K")) {
            temperatureUnitLabel.setText("T (\u00B0C)");
            temperatureLabel.setText("T (K)");
        } else {
            temperatureUnitLabel.setText("T (K)");
            temperatureLabel.setText("T (\u00B0C)");
        }
        // The controller name, the "set p controlled" box and the correction factor are laid out
        // first and then detached; toggleExtraFields puts three of them back when the box is
        // ticked.
        pTabPanel.remove(pointNameFieldHidden);
        pTabPanel.remove(setPControlledBox);
        pTabPanel.remove(correctionLabel);
        pTabPanel.remove(correctionField);
        observedBox.setText(labels.getString("observe"));
        unconstrainedButton.setText(labels.getString("non_contraint"));
        unconstrainedButton.setSelected(true);
        // initialization of Tsat buttons
        groupTsat.add(setPsatButton);
        groupTsat.add(setTsatButton);
        groupTsat.add(unconstrainedButton);
        // pTKnownButton is selected again after grouping so that the group starts with p and T
        // known, which matches pTMode.
        groupPT.add(pHKnownButton);
        groupPT.add(pTKnownButton);
        groupPT.add(pSKnownButton);
        pTKnownButton.setSelected(true);
        // initialisation of vu/vT/vs buttons
        groupVT.add(vUKnownButton);
        groupVT.add(vTKnownButton);
        groupVT.add(vSKnownButton);
        vTKnownButton.setSelected(true);
        // Helper objects that this unit holds for its superclass: 8 stream entries, 10 exchanger
        // stages, 2 component windows and the first connection slot, each built with this window
        // as owner.
        streams = new PointBase[8];
        for (int i = 0; i < 8; i++) {
            streams[i] = new PointBase(this);
        }
        exchangers = new TransfoStage[10];
        for (int i = 0; i < 10; i++) {
            exchangers[i] = new TransfoStage(this);
        }
        components = new ComponentWindow[2];
        for (int i = 0; i < 2; i++) {
            components[i] = new ComponentWindow(this);
        }
        connections[0] = new BasicComponent(this);
    }

    JPanel mainPanel = new JPanel();
    JButton calculateButton = new JButton();
    public DoubleChamp qualityField = new DoubleChamp();
    private JLabel qualityLabel = new JLabel();
    private JLabel entropyLabel = new JLabel();
    private DoubleChamp entropyField = new DoubleChamp();
    private JLabel temperatureLabel = new JLabel();
    public DoubleChamp temperatureField = new DoubleChamp();
    public JRadioButton setPsatButton = new JRadioButton();
    public JRadioButton setTsatButton = new JRadioButton();
    /**
     * Offset added to the saturation temperature when "set Tsat" is selected;
     * recalculateFromInputs reads it. In the p,h and p,s modes it is written back from the solved
     * temperature.
     */
    public DoubleChamp dTsatField = new DoubleChamp();
    JLabel dTsatLabel = new JLabel();
    private JLabel internalEnergyLabel = new JLabel();
    private DoubleChamp internalEnergyField = new DoubleChamp();
    private DoubleChamp specificVolumeField = new DoubleChamp();
    private JLabel specificVolumeLabel = new JLabel();
    public DoubleChamp cpField = new DoubleChamp();
    private JLabel cpLabel = new JLabel();
    private JLabel cvLabel = new JLabel();
    private DoubleChamp cvField = new DoubleChamp();
    private JLabel gammaLabel = new JLabel();
    private DoubleChamp gammaField = new DoubleChamp();
    /**
     * Free text restored from the last token of a saved line.
     */
    private ScrollTextPanel tableEditor = new ScrollTextPanel();
    private JLabel temperatureUnitLabel = new JLabel();
    public JRadioButton unconstrainedButton = new JRadioButton();
    public JTabbedPane modeTabs = new JTabbedPane();
    private JPanel pTabPanel = new JPanel();
    private DoubleChamp enthalpyField = new DoubleChamp();
    public DoubleChamp pressureField = new DoubleChamp();
    private JLabel enthalpyLabel = new JLabel();
    private JLabel pressureLabel = new JLabel();
    /** Button "p,h known" */
    public JRadioButton pHKnownButton = new JRadioButton();
    /** Button "p,T known" */
    public JRadioButton pTKnownButton = new JRadioButton();
    /** Box "set p controlled" */
    public JCheckBox setPControlledBox = new JCheckBox();
    /**
     * Holds the name of the set-pressure controller this point follows. It is read back by
     * onPressureNameClicked to detach from the previous controller.
     */
    public JTextField pointNameFieldHidden = new JTextField();
    private JLabel correctionLabel = new JLabel();
    public DoubleChamp correctionField = new DoubleChamp();
    private JLabel exergyLabel = new JLabel();
    private DoubleChamp exergyField = new DoubleChamp();
    public JRadioButton pSKnownButton = new JRadioButton();
    private JLabel entropyPLabel = new JLabel();
    private DoubleChamp entropyPField = new DoubleChamp();
    private JPanel vuTabPanel = new JPanel();
    private DoubleChamp vuVolumeField = new DoubleChamp();
    private DoubleChamp vField = new DoubleChamp();
    private JLabel vLabel = new JLabel();
    private JLabel uvLabel = new JLabel();
    public JRadioButton vUKnownButton = new JRadioButton();
    public JRadioButton vTKnownButton = new JRadioButton();
    public JRadioButton vSKnownButton = new JRadioButton();
    private JLabel entropyVLabel = new JLabel();
    private DoubleChamp entropyVField = new DoubleChamp();
    private JPanel humidTabPanel = new JPanel();
    private JLabel humidityLabel = new JLabel();
    /**
     * Humidity ratio in kilograms of water per kilogram of dry gas. It is both the input of
     * computeHumidState and the place where that method writes the corrected value.
     */
    public DoubleChamp humidityField = new DoubleChamp();
    private JLabel epsiLabel = new JLabel();
    /**
     * Ratio of the water partial pressure to its saturation pressure at the point temperature. It
     * is the input of computeHumidityFromSat and an output of computeHumidState.
     */
    public DoubleChamp epsiField = new DoubleChamp();
    private JLabel qPrimeLabel = new JLabel();
    public DoubleChamp qPrimeField = new DoubleChamp();
    private JLabel tPrimeLabel = new JLabel();
    public DoubleChamp tPrimeField = new DoubleChamp();
    private JLabel trLabel = new JLabel();
    public DoubleChamp trField = new DoubleChamp();
    private JLabel volumeLabel = new JLabel();
    public DoubleChamp volumeField = new DoubleChamp();
    private JLabel specificValuesLabel = new JLabel();
    private JLabel condensatesLabel = new JLabel();
    public DoubleChamp condensatesField = new DoubleChamp();
    /**
     * Read-only copy of the point pressure shown on the wet-gas tab; onTabChanged refreshes it
     * when that tab is selected.
     */
    private DoubleChamp humidRatioField = new DoubleChamp();
    private JLabel pressureBarLabel = new JLabel();
    JButton setEpsiButton = new JButton();
    JButton setWButton = new JButton();
    JButton setHumidGasButton = new JButton();
    JButton saveButton = new JButton();
    private JLabel substanceLabel = new JLabel();
    public JTextField corpsNameField = new JTextField();
    private JLabel pointLabel = new JLabel();
    public JTextField pointNameField = new JTextField();
    private JLabel projectLabel = new JLabel();
    public JTextField projectNameField = new JTextField();
    JButton duplicateButton = new JButton();
    JButton suppressButton = new JButton();
    JButton quitButton = new JButton();
    JButton displayButton = new JButton();
    JButton nextButton = new JButton();
    JButton prevButton = new JButton();
    public JCheckBox observedBox = new JCheckBox();
    private JCheckBox externalMixtureBox = new JCheckBox();

    /**
     * Performs calculations for the point.
     * Updates dependent components and notifies listeners.
     */
    public void Calculate() {
        // The inputs are solved first so that the dependents, the superclass step and the linked
        // units all see the new state. The table refresh only happens once the project reports
        // ready.
        recalculateFromInputs();
        if (project.dirty) {
            modifying = true;
        }
        notifyDependents(true);
        super.Calculate();
        notifyConnections();
        if (project.ready) {
            project.refreshPointTable();
        }
    }

    /**
     * Computes the exergy relative to the reference state: h - T0 * s - (h0 - T0 * s0) + chemical exergy.
     * Falls back to the flow exergy when the reference temperature is outside the substance range.
     * @return exergy value in kJ/kg
     */
    public final double getExergy() {
        // Exergy relative to the reference state is used only when the reference temperature lies
        // inside the substance's [Tmini, Tmaxi] range. For example, with a range of 200 to 1000 K
        // and a reference of 293.15 K the first formula applies; with Tmini = 300 K it falls back
        // to the flow exergy.
        if (corps.Tmaxi >= NumericUtils.referenceTemperature && corps.Tmini <= NumericUtils.referenceTemperature) {
            double h0 = getReferenceEnergy();
            return enthalpy - entropy * NumericUtils.referenceTemperature - h0 + corps.getChemicalExergy();
        }
        return getFlowExergy();
    }

    private double getReferenceEnergy() {
        // The call leaves its result in the H and S fields of the same corps object that holds the
        // point's state, so after getExergy corps.H and corps.S describe the reference state, not
        // this point.
        corps.CalcPropCorps(NumericUtils.referenceTemperature, 1.0, 0.0);
        return corps.H - NumericUtils.referenceTemperature * corps.S;
    }

    /**
     * Computes flux-exergy using the formula: h - T0 * s + chemical exergy.
     * @return flux exergy value in kJ/kg
     */
    public final double getFlowExergy() {
        // Calculate runs first, so asking for the flow exergy re-solves the point from its input
        // fields and notifies every linked unit before the value is formed.
        Calculate();
        return enthalpy - NumericUtils.referenceTemperature * entropy + corps.getChemicalExergy();
    }

    /**
     * Flow multiplier of the point, applied to the flows that cross it; 1 for a plain point.
     */
    public double getFlowFactor() {
        return 1.0;
    }

    /**
     * Returns the kind of unit.
     * @return "point"
     */
    public final String getKind() {
        return "point";
    }

    /**
     * Returns the label of the current point
     * @return String : the name of the point
     */
    public String getNom() {
        return unitName;
    }

    /**
     * Constructor for PointWindow from a String of properties.
     * Creates an instance of PointWindow and initializes it from a tab-separated String.
     * @param label name of the point
     * @param project project
     * @param c substance
     * @param cliValue String containing tab-separated field values
     */
    public PointWindow(String label, ProjetDemo project, Corps c, String cliValue) {
        // Builds the point with its substance and default state first, then overwrites values from
        // the tab-separated line. The first two tokens are skipped. The next six are T, p,
        // quality, h, u and v in that order, and the rest are optional key=value tokens that must
        // come in the fixed order read below.
        this(label, project, c);
        tokenizer = new StringTokenizer(cliValue, "\t");
        tokenizer.nextToken();
        tokenizer.nextToken();
        // The stored temperature is in degrees Celsius; adding 273.15 gives kelvins, so a stored
        // 25 becomes 298.15 K.
        setTemperature(NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.locale) + 273.15);
        setPressure(NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.locale));
        setQuality(NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.locale));
        setEnthalpy(NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.locale));
        setInternalEnergy(NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.locale));
        internalEnergyField.setValueChecked(internalEnergy, 8);
        setSpecificVolume(NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.locale));
        internalEnergyField.setValueChecked(internalEnergy, 8);
        specificVolumeField.setValueChecked(specificVolume, 8);
        // Only in compact mode does the line carry a humidity ratio right after the specific
        // volume; without it the optional tokens start one position earlier.
        if (project.compactMode) {
            setHumidity(NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.locale));
        }
        // The saved flag says which tab was active: true restores the open-system tab and false
        // the closed-system tab, which mirrors the values onTabChanged gives to initialized.
        if (tokenizer.hasMoreTokens()) {
            initialized = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
            if (initialized) {
                modeTabs.setSelectedComponent(pTabPanel);
            } else {
                modeTabs.setSelectedComponent(vuTabPanel);
            }
        }
        if (tokenizer.hasMoreTokens()) {
            // A token starting with calc_pT chooses between p,T known (true) and p,h known
            // (false). Any other token selects the p,s mode.
            String s = tokenizer.nextToken();
            if (s.startsWith("calc_pT")) {
                boolean b = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(s));
                pTKnownButton.setSelected(b);
                pHKnownButton.setSelected(!b);
                pSKnownButton.setSelected(false);
            } else {
                pTKnownButton.setSelected(false);
                pHKnownButton.setSelected(false);
                boolean b = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(s));
                pSKnownButton.setSelected(b);
                // The text before "=" is read as the entropy value and the text after it as the
                // flag. For example, "6.85=true" gives entropy 6.85 and selects p and s known.
                // When "=" sits at index 0 or 1, or is absent, the default "0." is parsed instead.
                String stringValue = "0.";
                int index = s.indexOf("=");
                if (index > 1) {
                    stringValue = s.substring(0, index);
                }
                entropyPField.setValue(NumericUtils.parseNumber(stringValue, NumericUtils.locale));
            }
        }
        if (tokenizer.hasMoreTokens()) {
            boolean b = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
            setTsatButton.setSelected(b);
        }
        if (tokenizer.hasMoreTokens()) {
            dTsatValue = NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale);
            dTsatField.setValueChecked(dTsatValue, 4);
        }
        if (tokenizer.hasMoreTokens()) {
            boolean b = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
            setPsatButton.setSelected(b);
        }
        if (tokenizer.hasMoreTokens()) {
            // These two tokens are read only to move past them, so the tokens that follow stay in
            // their expected positions.
            NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
        }
        if (tokenizer.hasMoreTokens()) {
            NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
            pointNameFieldHidden.setText("");
        }
        // Same layout as the open-system mode token: calc_vT picks v,T known or v,u known, and any
        // other token selects v,s known with the entropy taken from before the "=".
        if (tokenizer.hasMoreTokens()) {
            String s = tokenizer.nextToken();
            if (s.startsWith("calc_vT")) {
                boolean b = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(s));
                vTKnownButton.setSelected(b);
                vUKnownButton.setSelected(!b);
                vSKnownButton.setSelected(false);
            } else {
                vTKnownButton.setSelected(false);
                vUKnownButton.setSelected(false);
                boolean b = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(s));
                vSKnownButton.setSelected(b);
                String stringValue = "0.";
                int index = s.indexOf("=");
                if (index > 1) {
                    stringValue = s.substring(0, index);
                }
                entropyVField.setValue(NumericUtils.parseNumber(stringValue, NumericUtils.locale));
            }
        }
        // Correction factor shown on the open-system tab once the "set p controlled" box is
        // ticked.
        if (tokenizer.hasMoreTokens()) {
            correctionField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer
                    .nextToken()), NumericUtils.locale), 8);
        }
        if (tokenizer.hasMoreTokens()) {
            observedBox.setSelected(NumericUtils.parseBoolean(
                    NumericUtils.parseValueAfterEquals(tokenizer.nextToken())));
        }
        // The last token is free text put into the table editor as it is.
        if (tokenizer.hasMoreTokens()) {
            tableEditor.setText(tokenizer.nextToken());
        }
    }

    /**
     * Constructor for PointWindow from a project, a substance and a label.
     * Initializes a new PointWindow with pressure = 1 bar and temperature = 300 K.
     * @param label label of the point
     * @param project project containing this point
     * @param c substance of the state
     */
    public PointWindow(String label, ProjetDemo project, Corps c) {
        // No state is solved here. pressure is set directly, setTemperature only updates the
        // temperature member and its fields, and the property fields below mirror the member
        // values until a Calculate runs.
        this();
        unitName = label;
        this.project = project;
        /* Set initial values */
        pressure = 1.0;
        setTemperature(300.0);
        // setCorps registers this window as a listener of the substance, so a later substance
        // change must go through releaseCorps first.
        setCorps(c);
        /* Affect the point name */
        pointNameField.setText(label);
        projectNameField.setText(project.getName());
        enthalpyField.setValueChecked(enthalpy, 8);
        pressureField.setValueChecked(pressure, 8);
        temperatureField.setValueChecked(temperature - NumericUtils.temperatureOffset, 8);
        qualityField.setValueChecked(quality, 8);
        entropyField.setValueChecked(entropy, 8);
        entropyPField.setValueChecked(entropy, 8);
        entropyVField.setValueChecked(entropy, 8);
    }

    /**
     * Used for a point whose substance is not chosen yet; corps stays unset until setCorps runs,
     * and commitPoint refuses to add a point without one.
     */
    public PointWindow(ProjetDemo p) {
        this();
        project = p;
        pressure = 1.0;
        setTemperature(300.0);
        projectNameField.setText(project.getName());
        setPControlledBox.setSelected(false);
        setTitle(labels.getString("Ecran_de_calcul_d'un_point"));
    }

    /**
     * Sets the substance for this state point.
     * Updates UI elements based on substance type and properties.
     * @param c new substance
     */
    public final void setCorps(Corps c) {
        // humidCorps is reset first so that it stays non-null only for a humid gas (type 4). Every
        // humid-gas action tests it before running.
        corps = c;
        humidCorps = null;
        corpsNameField.setText(c.nom);
        // Two registrations with the substance, a type-change listener and a "composition"
        // listener; releaseCorps removes both.
        corps.addTypeModifyListener(this);
        addListener(corps, "composition", "true");
        // The external mixture box is ticked only for a mixture of typeCorps 6, so the box
        // reflects the chosen substance rather than staying as the user left it.
        if (c.isMixture && c.typeCorps == 6) {
            externalMixtureBox.setSelected(true);
        } else {
            externalMixtureBox.setSelected(false);
        }
        // For a substance that is not "cond", not "ext" and not a mixture, the saturation controls
        // and quality are hidden and Cp, Cv and gamma are shown. Otherwise the reverse layout is
        // used.
        if (!c.type_corps.equals("cond") && !c.isMixture && !c.type_corps.equals("ext")) {
            setPsatButton.setSelected(false);
            setTsatButton.setSelected(false);
            mainPanel.remove(setPsatButton);
            mainPanel.remove(setTsatButton);
            mainPanel.remove(dTsatField);
            mainPanel.remove(dTsatLabel);
            mainPanel.remove(unconstrainedButton);
            mainPanel.remove(qualityLabel);
            mainPanel.remove(qualityField);
            mainPanel.add(cvField);
            mainPanel.add(cpField);
            mainPanel.add(cvLabel);
            mainPanel.add(cpLabel);
            mainPanel.add(gammaField);
            mainPanel.add(gammaLabel);
            // For a humid gas the window keeps a typed reference, copies the gas's waterMolRatio
            // into humidity when water is present, and stores the dry-gas enthalpy at 273.15 K as
            // the zero of the q' enthalpy.
            if (corps.typeCorps == 4) { // Humid gas
                humidCorps = (ModifiableGasCorps) corps;
                if (humidCorps.hasWater) {
                    setHumidity(humidCorps.waterMolRatio);
                }
                refEnthalpy = humidCorps.mixMassEnthalpy(273.15);
            }
        } else {
            // Adding a component already in mainPanel moves it rather than duplicating it, so
            // calling setCorps repeatedly keeps one copy of each control.
            mainPanel.add(setPsatButton);
            mainPanel.add(setTsatButton);
            mainPanel.add(dTsatField);
            mainPanel.add(dTsatLabel);
            mainPanel.add(unconstrainedButton);
            mainPanel.add(qualityLabel);
            mainPanel.add(qualityField);
            mainPanel.remove(cvField);
            mainPanel.remove(cpField);
            mainPanel.remove(cvLabel);
            mainPanel.remove(cpLabel);
            mainPanel.remove(gammaField);
            mainPanel.remove(gammaLabel);
        }
    }

    /**
     * Releases the given substance (removes change listener).
     * @param c substance
     */
    public final void releaseCorps(Corps c) {
        // corps is replaced by the argument before the listeners are removed, so the caller passes
        // the substance being let go, usually the current one.
        corps = c;
        corps.removeTypeModifyListener(this);
        removeListener(corps, "composition");
    }

    /**
     * Adds a connection if it is not already registered.
     * @param listenerToAdd listener
     * @param linkType link type
     */
    public final synchronized void addConnection(ValueListener listenerToAdd, String linkType) {
        // A link counts as a duplicate only when both the type string and the very same listener
        // object match. The same listener can therefore be registered under two different types.
        int exists = 0;
        int count = listenerLinks.size();
        for (int i = 0; i < count; i++) {
            connectionEntry = (Object[]) listenerLinks.elementAt(i);
            String key = (String) connectionEntry[0];
            ValueListener listener = (ValueListener) connectionEntry[1];
            if (key.equals(linkType) && listener == listenerToAdd) {
                exists = 1;
                break;
            }
        }
        if (exists == 0) {
            connectionEntry = new Object[2];
            connectionEntry[0] = linkType;
            connectionEntry[1] = listenerToAdd;
            listenerLinks.addElement(connectionEntry);
            // The inlet and outlet references are recomputed only when the list really changed.
            updateConnections();
        }
    }

    /**
     * Suppresses a connection.
     * @param listenerToRemove connection to suppress
     */
    public final synchronized void removeConnection(ValueListener listenerToRemove) {
        // Removes the first entry holding that listener, whatever its type. A listener registered
        // under two types needs two calls.
        int count = listenerLinks.size();
        for (int i = 0; i < count; i++) {
            connectionEntry = (Object[]) listenerLinks.elementAt(i);
            ValueListener listener;
            if ((listener = (ValueListener) connectionEntry[1]) == listenerToRemove) {
                listenerLinks.removeElement(connectionEntry);
                updateConnections();
                // Returning right after the removal also keeps the loop from reading past the end
                // of the now shorter list with the count taken before.
                return;
            }
        }
    }

    /**
     * Updates the internal references to connected inlets and outlets.
     * When exactly one outlet and one inlet transfo are linked and no node refers to them,
     * the link information is kept.
     */
    protected final void updateConnections() {
        // outletConn and inletConn end up holding the last outlet and inlet found, and the arrays
        // hold all of them in list order.
        int outletCount = 0, inletCount = 0;
        int count = listenerLinks.size();
        for (int i = 0; i < count; i++) {
            connectionEntry = (Object[]) listenerLinks.elementAt(i);
            String linkType;
            if ((linkType = (String) connectionEntry[0]).equals("outlet")) {
                outletConn = (ValueListener) connectionEntry[1];
                outlets[outletCount] = outletConn;
                outletCount++;
            }
            if (linkType.equals("inlet")) {
                inletConn = (ValueListener) connectionEntry[1];
                inlets[inletCount] = inletConn;
                inletCount++;
            }
        }
        // The product of two counts is 1 only when both are 1. For example, one outlet and one
        // inlet from different units go on to the node check, while two outlets and one inlet
        // (product 2) fall through to clearConnections.
        if (outletCount * inletCount == 1 && inletConn != outletConn) {
            TransfoWindow t2 = (TransfoWindow) outletConn;
            TransfoWindow t1 = (TransfoWindow) inletConn;
            linkedTransfer = true;
            boolean found = false;
            // The link information survives only if no divider or separator node points at the
            // outlet unit and no mixer node points at the inlet unit. Finding such a node breaks
            // out of the loop and ends in clearConnections.
            for (int i = 0; i < project.nodes.size(); i++) {
                NodeFrame pn;
                if (((pn = (NodeFrame) project.nodes.elementAt(i)) instanceof DividerNode
                        && pn.node == t2)
                        || (pn instanceof SeparatorNodeFrame && pn.node == t2)
                        || (pn instanceof MixerFrame && pn.node == t1)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return;
            }
        }
        // Reached for every other case: zero or several links of a kind, the same unit on both
        // sides, or a node found above.
        clearConnections();
    }

    /**
     * Cancels connection information.
     */
    private void clearConnections() {
        linkedTransfer = false;
        outletConn = null;
        inletConn = null;
    }

    /**
     * Commit modifications done in the view.
     */
    final void commit() {
        commitPoint();
    }

    /**
     * Updates internal variables when the point view is quit.
     * If this point does not belong to the project list, adds it.
     */
    public final void commitPoint() {
        // Values are read back from the fields, with the temperature offset added back. A point
        // not yet in the project is added only when it has a name and a substance; otherwise a
        // message is shown and the window stays open.
        boolean ok = true;
        unitName = pointNameField.getText();
        pressure = pressureField.parseValue();
        temperature = temperatureField.parseValue() + NumericUtils.temperatureOffset;
        quality = qualityField.parseValue();
        int index = project.points.indexOf(this);
        if (index == -1) {
            if (!unitName.equals("") && corps != null) {
                // La fenetre etait non encore placee dans le projet, y a lieu de l'ajouter
                addPoint(this);
            } else { // Pas de nom de point
                JOptionPane.showMessageDialog(this, labels.getString("point_sans_nom"));
                ok = false;
            }
        }
        if (ok) {
            project.refreshPointTable();
            setVisible(false);
        }
    }

    private void addPoint(PointWindow point) {
        // project.mode acts as the maximum number of points. With mode 20 and 20 points already
        // stored, the point is refused and the limit is shown in the message.
        if (project.points.size() < project.mode) {
            project.points.addElement(point);
            project.refreshPointTable();
        } else {
            JOptionPane.showMessageDialog(this, labels.getString(("m" + "ess" + "_2" + "40a"))
                    + project.mode);
        }
    }

    /**
     * Sets the temperature value for the point.
     * Stores the value in the internal temperature variable and updates the temperatureField
     * with the value shifted by the lower bound for unit conversion.
     * @param temp temperature input value in Kelvin
     */
    public final void setTemperature(double temp) {
        // Only the member and the two displays change; no property is recalculated here.
        temperature = temp;
        // The field holds the temperature minus NumericUtils.temperatureOffset. Every read must add it
        // back, as commitPoint and recalculateFromInputs do.
        temperatureField.setValueChecked(temp - NumericUtils.temperatureOffset, 8);
        // The secondary label shows the other unit. With unit K and temp 300, it reads 26.85 in
        // degrees Celsius; otherwise it shows the kelvin value with two decimals.
        if (NumericUtils.temperatureUnit.equals("K")) {
            temperatureUnitLabel.setText(("T (\u00b0C)              " + NumericUtils.formatGrouped(
                    temp - 273.15, 2, NumericUtils.defaultLocale)));
        } else {
            temperatureUnitLabel.setText(("T (K)              " + NumericUtils.formatGrouped(
                    temp, 2, NumericUtils.defaultLocale)));
        }
    }

    /**
     * Sets pressure.
     * @param pressure the new pressure value
     */
    public final void setPressure(double pressure) {
        this.pressure = pressure;
        pressureField.setValueChecked(this.pressure, 8);
    }

    /**
     * Sets specific volume.
     * 
     * @param specificVolume the new specific volume value
     */
    public final void setSpecificVolume(double specificVolume) {
        this.specificVolume = specificVolume;
        // The volume goes to the closed-system v input, not to the read-only volume field of the
        // main panel.
        vField.setValueChecked(specificVolume, 8);
    }

    public final void setHumidity(double humidity) {
        // Sets the member and the wet-gas humidity field together, so the member always matches
        // what the field shows.
        this.humidity = humidity;
        humidityField.setValueChecked(humidity, 8);
    }

    public final void setVapourFraction(double vapourFraction) {
        // Only the field changes; no member keeps this ratio.
        epsiField.setValueChecked(vapourFraction, 8);
    }

    /**
     * Sets enthalpy.
     * 
     * @param enthalpy the new enthalpy value
     */
    public final void setEnthalpy(double enthalpy) {
        this.enthalpy = enthalpy;
        enthalpyField.setValueChecked(enthalpy, 8);
    }

    /**
     * Sets internal energy.
     * 
     * @param internalEnergy the new internal energy value
     */
    public final void setInternalEnergy(double internalEnergy) {
        this.internalEnergy = internalEnergy;
        // The internal energy is shown in vuVolumeField, the u input of the closed-system tab,
        // despite that field's name.
        vuVolumeField.setValueChecked(internalEnergy, 8);
    }

    /**
     * Sets thermodynamic quality.
     * 
     * @param quality the new quality value
     */
    public final void setQuality(double quality) {
        this.quality = quality;
        qualityField.setValueChecked(this.quality, 8);
    }

    /**
     * Computes the state from the input fields, according to the selected tab and calculation mode.
     */
    protected final void recalculateFromInputs() {
        // The order matters: the saturation options adjust p or T in the fields first, and the
        // tab-specific solve then reads those adjusted fields.
        setTitle(labels.getString("Ecran_de_calcul_d'un_point") + " - " + getName() + " / "
                + corps.nom);
        setPControlledBox.isSelected();
        // With psat imposed, the pressure becomes the saturation pressure at the entered T and
        // quality, and is written back so the later steps read it from the field.
        if (setPsatButton.isSelected()) {
            temperature = temperatureField.parseValue() + NumericUtils.temperatureOffset;
            pressure = corps.psat_T(temperature, qualityField.parseValue());
            pressureField.setValueChecked(pressure, 6);
        }
        // With Tsat imposed, T is the saturation temperature at the entered p plus the DTsat
        // offset. For example, if Tsat is 373.15 K and DTsat is 10, T is 383.15 K. Pure substances
        // use Tsat_exact, while mixtures use Tsat_p with the quality field.
        if (setTsatButton.isSelected()) {
            pressure = pressureField.parseValue();
            // This uses the quality member, which holds the quality of the last solved state, not
            // the value in the quality field.
            corps.xx = quality;
            if (!corps.isMixture) {
                temperature = corps.Tsat_exact(pressure) + dTsatField.parseValue();
            } else {
                temperature = corps.Tsat_p(pressure, qualityField.parseValue()) + dTsatField.parseValue();
            }
            temperatureField.setValueChecked(temperature - NumericUtils.temperatureOffset, 5);
        }
        if (modeTabs.getSelectedComponent() == pTabPanel) { // Mode PT
            // pTMode selects p and T known. With pTMode off, spMode selects between p and h known
            // and p and s known.
            if (pTMode) { // p and T known
                setState(pressureField.parseValue(), temperatureField.parseValue() + NumericUtils.temperatureOffset,
                        qualityField.parseValue());
            } else if (!spMode) { // p and h known
                // The inverse leaves the solved quality in corps.xx, which is passed on so that a
                // two-phase point keeps its solved quality.
                temperature = corps.inv_hp_T(enthalpyField.parseValue(), pressureField.parseValue());
                setState(pressureField.parseValue(), temperature, corps.xx);
                // In this mode T is the result, so the DTsat field is written from it instead of
                // being read.
                if (setTsatButton.isSelected()) {
                    pressure = pressureField.parseValue();
                    double tempsat = corps.Tsat_exact(pressure);
                    dTsatField.setValueChecked(temperature - tempsat, 5);
                }
            } else { // p and s known
                temperature = corps.inv_sp_T(entropyPField.parseValue(), pressureField.parseValue());
                setState(pressureField.parseValue(), temperature, corps.xx);
                if (setTsatButton.isSelected()) {
                    pressure = pressureField.parseValue();
                    double tempsat = corps.Tsat_exact(pressure);
                    dTsatField.setValueChecked(temperature - tempsat, 5);
                }
            }
        }
        if (modeTabs.getSelectedComponent() == vuTabPanel) { // Mode vT, vs or vu
            // With vTMode on, p comes from v and T. Otherwise, vSMode off means u and v known and
            // vSMode on means s and v known.
            if (vTMode) { // v and T known
                // The v,T inverse gives the pressure, which is pushed to the pressure field
                // because setState reads p from that field.
                pressure = corps.inv_vT_p(vField.parseValue(), temperatureField.parseValue() + NumericUtils.temperatureOffset);
                setPressure(pressure);
                setState(pressureField.parseValue(), temperatureField.parseValue() + NumericUtils.temperatureOffset,
                        corps.xx);
            } else if (!vSMode) { // u and v known
                temperature = corps.inv_uv_T(vuVolumeField.parseValue(), vField.parseValue());
                // The u,v and s,v inverses leave the solved pressure in corps.P, which is taken
                // from there.
                setPressure(corps.P);
                setState(pressureField.parseValue(), temperature, corps.xx);
            } else { // s and v known
                temperature = corps.inv_sv_T(entropyVField.parseValue(), vField.parseValue());
                setPressure(corps.P);
                setState(pressureField.parseValue(), temperature, corps.xx);
            }
        } else {
            setState(pressureField.parseValue(), temperatureField.parseValue() + NumericUtils.temperatureOffset,
                    qualityField.parseValue());
        }
    }

    /**
     * Refreshes all fields from the current pressure, temperature and quality.
     */
    public final void refreshState() {
        // Re-solves from the stored members without reading any field, for example after the
        // substance has changed.
        setState(pressure, temperature, quality);
    }

    /**
     * Sets all thermodynamic quantities (enthalpy, quality, gamma...) depending on temperature,
     * pressure and quality, and updates the fields.
     * 
     * @param pInput pressure value
     * @param tInput temperature value
     * @param xInput quality value
     */
    public final void setState(double pInput, double tInput, double xInput) {
        // A non-positive temperature leaves every member and field unchanged and only shows a
        // message naming the point.
        if (tInput > 0) {
            pressure = pInput;
            temperature = tInput;
            // The quality member keeps the given input, while the quality field shows corps.xx as
            // computed by the substance. The two can differ, for example outside the two-phase
            // region.
            quality = xInput;
            corps.etat_complet(temperature, pressure, quality);
            enthalpy = corps.H;
            entropy = corps.S;
            molarMass = corps.M;
            specificVolume = corps.V;
            internalEnergy = corps.U;
            double x = corps.xx;
            setTemperature(temperature);
            enthalpyField.setValueChecked(enthalpy, 8);
            vuVolumeField.setValueChecked(internalEnergy, 8);
            pressureField.setValueChecked(pressure, 8);
            temperatureField.setValueChecked(temperature - NumericUtils.temperatureOffset, 8);
            qualityField.setValueChecked(x, 8);
            entropyField.setValueChecked(entropy, 8);
            entropyPField.setValueChecked(entropy, 8);
            entropyVField.setValueChecked(entropy, 8);
            vField.setValueChecked(specificVolume, 8);
            // The exergy field shows h - T0 * s with no reference state and no chemical term,
            // unlike getExergy.
            double exergy = enthalpy - NumericUtils.referenceTemperature * entropy;
            exergyField.setValueChecked(exergy, 4);
            cvField.setValueChecked(corps.Cv, 2);
            // Gamma is formed from the Cp as read back from its field, so it follows the displayed
            // Cp value.
            cpField.setValueChecked((corps.getCp(corps.Cv)), 2);
            gammaField.setValueChecked(cpField.parseValue() / corps.Cv, 5);
            // On the open-system tab the two lower fields show u and v. On the closed-system tab
            // onTabChanged relabels them as h and p, and they are filled to match.
            if (modeTabs.getSelectedComponent() == pTabPanel) {
                internalEnergyField.setValueChecked(internalEnergy, 8);
                specificVolumeField.setValueChecked(specificVolume, 8);
            }
            if (modeTabs.getSelectedComponent() == vuTabPanel) {
                internalEnergyField.setValueChecked(enthalpy, 8);
                specificVolumeField.setValueChecked(pressure, 8);
            }
            // The table is refreshed only once the project reports ready, which avoids refreshes
            // while points are still being built.
            if (project.ready) {
                project.refreshPointTable();
            }
        } else {
            JOptionPane.showMessageDialog(this, labels.getString("mess_116") + ".\n"
                    + labels.getString("point") + " : " + getNom());
        }
    }

    /**
     * Sets temperature and connected variables based on enthalpy.
     * @param enth enthalpy (kJ/kg)
     * @param press pressure (bar)
     * @return temperature (K)
     */
    public final double tempFromEnthalpy(double enth, double press) {
        // Returns T for the given h and p without storing it. The quality is kept from the
        // inverse, and with Tsat imposed the DTsat field shows T minus the saturation temperature
        // at the field pressure.
        double t = corps.inv_hp_T(enth, press);
        quality = corps.xx;
        if (setTsatButton.isSelected()) {
            pressure = pressureField.parseValue();
            double tempsat = corps.Tsat_exact(pressure);
            dTsatField.setValueChecked(t - tempsat, 5);
        }
        return t;
    }

    /**
     * Sets temperature and connected variables based on internal energy.
     * @param energ internal energy (kJ/kg).
     * @param vol specific volume (m3/kg)
     * @return temperature (K)
     */
    public final double tempFromEnergy(double energ, double vol) {
        // Besides the quality, the pressure member takes the value the inverse left in corps.P;
        // the temperature is only returned.
        double t = corps.inv_uv_T(energ, vol);
        quality = corps.xx;
        pressure = corps.P;
        return t;
    }

    /**
     * Sets temperature and connected variables based on entropy.
     * @param entrop entropy (kJ/kg/K).
     * @param press pressure (bar)
     * @return temperature (K)
     */
    public final double tempFromEntropy(double entrop, double press) {
        // Same pattern as tempFromEnthalpy, with entropy in place of enthalpy.
        double t = corps.inv_sp_T(entrop, press);
        quality = corps.xx;
        if (setTsatButton.isSelected()) {
            pressure = pressureField.parseValue();
            double tempsat = corps.Tsat_exact(pressure);
            dTsatField.setValueChecked(t - tempsat, 5);
        }
        return t;
    }

    /**
     * Sets temperature and connected variables based on entropy.
     * @param entrop entropy (kJ/kg/K).
     * @param vol specific volume (m3/kg)
     * @return temperature (K)
     */
    public final double tempFromEntropyV(double entrop, double vol) {
        // Same pattern as tempFromEnergy; the pressure member takes corps.P from the s,v inverse.
        double t = corps.inv_sv_T(entrop, vol);
        quality = corps.xx;
        pressure = corps.P;
        return t;
    }

    /**
     * Notifies all listeners that the point has changed.
     */
    public final void notifyConnections() {
        // The list is copied under the lock and the listeners are called outside it. A listener
        // that adds or removes links while being notified then changes the real list without
        // disturbing this loop, and does not hold the lock during its own work.
        ValueEvent va = new ValueEvent(this);
        Vector clone;
        synchronized (this) {
            clone = (Vector) listenerLinks.clone();
        }
        for (int i = 0, size = clone.size(); i < size; i++) {
            Object[] entry = (Object[]) clone.elementAt(i);
            ValueListener listener;
            listener = (ValueListener) entry[1];
            listener.valueChanged(va);
        }
    }

    /**
     * Sets the substance from the name typed in the substance field.
     * Opens a definition dialog when the substance is an external mixture or a gas to define.
     */
    final synchronized void rebuildCorps() {
        // The old substance is released before any lookup. In the branches that do not reach
        // setCorps, corps still refers to that released substance.
        if (corps != null) {
            releaseCorps(corps);
        }
        CorpsLibrary library = new CorpsLibrary();
        corpsName = corpsNameField.getText();
        Corps c;
        // The library is first probed with false. When the name is known, the project's own
        // instance is preferred so points naming the same substance share one object; only when
        // the project lacks it does the library build one with true, and that one is added to the
        // project.
        if ((c = library.getCorps(corpsName, false)) != null) {
            corps = project.findCorps(corpsName);
            if (corps == null) {
                corps = library.getCorps(corpsName, true);
                project.corpses.addElement(corps);
            }
            setCorps(corps);
        } else if (externalMixtureBox.isSelected()) {
            corpsName = corpsNameField.getText();
            try {
                ExternalMixture mixture = new ExternalMixture(corpsName);
                new MixtureEditor(this, mixture);
            } catch (SubstanceNotFoundException m) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                "Watch out! Default external mixture \"LiBr-H2O mixture\" could not be loaded"
                                        + "\nCheck that class H2OLiBrMixture is included in cyveVia2.zip or extUser2.zip");
            }
        } else {
            try {
                if (false) {
                    throw (SubstanceNotFoundException) null;
                }
                ModifiableGasCorps gas;
                // Otherwise the name is tried as a gas; an invalid gas or a missing substance
                // opens the composition dialog for that name.
                if (!(gas = new ModifiableGasCorps(corpsName, false)).valid) {
                    new CompositionDialog(this, corpsName);
                }
            } catch (SubstanceNotFoundException ms) {
                new CompositionDialog(this, corpsName);
            }
        }
        repaint();
    }

    final void updateSetPsat() {
        // Imposing psat recomputes the pressure from the T and quality fields at once. When "set p
        // controlled" is also ticked, a message is shown because both options impose the pressure.
        if (setPsatButton.isSelected()) {
            corps.xx = qualityField.parseValue();
            pressure = corps.psat_T(temperatureField.parseValue() + NumericUtils.temperatureOffset, qualityField.parseValue()); // Pression de saturation
            pressureField.setValueChecked(pressure, 8);
            if (setPControlledBox.isSelected()) {
                JOptionPane.showMessageDialog(this, labels.getString("SetPsat_Pvalue"));
            }
        }
    }

    /**
     * Deals with commutations between the open system, closed system and wet gas tabs.
     */
    public final void onTabChanged() {
        // The initialized flag records the active tab (true for the open-system and wet-gas tabs,
        // false for the closed-system tab); the line constructor reads it back to pick the tab.
        if (modeTabs.getSelectedComponent() == pTabPanel) {
            initialized = true;
            internalEnergyLabel.setText(labels.getString("u_(kJ/kg)"));
            specificVolumeLabel.setText(labels.getString("V_(m3/kg)"));
            internalEnergyField.setValue(vuVolumeField.parseValue());
            specificVolumeField.setValue(vField.parseValue());
        }
        // The lower two fields switch meaning here: on the closed-system tab they show h and p,
        // copied from the open-system inputs. setState keeps them in that meaning.
        if (modeTabs.getSelectedComponent() == vuTabPanel) {
            initialized = false;
            internalEnergyLabel.setText(labels.getString("h_(kJ/kg)"));
            specificVolumeLabel.setText(labels.getString("p_(bar)"));
            internalEnergyField.setValue(enthalpyField.parseValue());
            specificVolumeField.setValue(pressureField.parseValue());
        }
        // The wet-gas tab shows the current pressure from the pressure field.
        if (modeTabs.getSelectedComponent() == humidTabPanel) {
            initialized = true;
            humidRatioField.setValue(pressureField.parseValue());
        }
    }

    final void toggleExtraFields() {
        // Ticking the box shows the controller name and correction factor. If psat is also
        // imposed, a message is shown because both options impose the pressure.
        if (setPControlledBox.isSelected()) {
            pTabPanel.add(pointNameFieldHidden);
            pTabPanel.add(correctionLabel);
            pTabPanel.add(correctionField);
            repaint();
            if (setPsatButton.isSelected()) {
                JOptionPane.showMessageDialog(this, labels.getString("Pvalue_SetPsat"));
            }
        } else {
            pTabPanel.remove(pointNameFieldHidden);
            pTabPanel.remove(correctionLabel);
            pTabPanel.remove(correctionField);
            repaint();
        }
    }

    /**
     * Adds a duplicated point to the project.
     */
    final void duplicatePoint() {
        // The point is duplicated only after the user confirms. The current edits are committed
        // first, so the copy starts from the committed T and p.
        boolean keep = NumericUtils.confirmDialog(
                this,
                labels.getString("Dupliquer"),
                bundle.getString("Annuler"),
                bundle.getString("ATTENTION"),
                labels.getString("Conf_duppl"));
        if (keep) {
            // Applies current point modifications
            commitPoint();
            String description = " ";
            String what = " ";
            synchronized (what) {
                description = InputDialog.prompt(
                        this,
                        labels.getString("Entrez_nom"),
                        "");
            }
            PointWindow p;
            // A null answer (dialog cancelled) and an empty answer are handled alike.
            if (description == null || description.equals("")) {
                JOptionPane.showMessageDialog(this,
                        labels.getString("nom_invalide"));
            } else if ((p = project.findConnection(description)) == null) {
                // The copy shares this point's substance object and takes its T and p. It is added
                // to the project list directly and its window is opened.
                p = new PointWindow(description, project, corps);
                p.setTemperature(temperature);
                p.setPressure(pressure);
                // Adds point to project
                project.points.addElement(p);
                project.refreshPointTable();
                p.setVisible(true);
            } else {
                JOptionPane.showMessageDialog(this, labels.getString("point_existe")
                        + description);
            }
        }
    }

    /**
     * Renames the point with a String.
     * 
     * @param n the new name of the point
     */
    public final void renamePoint(String n) {
        PointWindow p;
        // The name must not already belong to another point; linked units are notified so they can
        // pick up the new name.
        if ((p = project.findConnection(n)) == null) {
            unitName = n;
            pointNameField.setText(n);
            notifyConnections();
        } else {
            JOptionPane.showMessageDialog(this,
                    labels.getString("point_existe") + n);
        }
    }

    /**
     * Checks if this point is used as inlet or outlet of a transfo.
     * Useful before deleting the point.
     * 
     * @param imm if true, opens dialog boxes information messages
     * @return boolean, true if the point is connected to transfos
     */
    public final boolean hasConnectedTransfers(boolean imm) {
        TransfoWindow t;
        boolean ok = false;
        // The loop does not stop at the first match, so with imm true a message is shown for every
        // transfo that uses the point as inlet or outlet.
        for (int i = 0; i < project.processes.size(); i++) {
            t = (TransfoWindow) project.processes.elementAt(i);
            AbstractUnit unit = (t);
            if ((this == t.inlet) || (this == t.outlet)) {
                ok = true;
                if (imm) {
                    JOptionPane.showMessageDialog(this, labels.getString("le_point")
                            + this.getName()
                            + labels.getString("point_transfo")
                            + unit.getName()
                            + labels.getString("point_transfo2"));
                }
            }
        }
        return ok;
    }

    /**
     * Deletes the current point from the project,
     * unless transfos use this point.
     * 
     * @see #hasConnectedTransfers(boolean)
     */
    final void deletePoint() {
        boolean keep = NumericUtils.confirmDialog(
                this,
                bundle.getString("Suppr"),
                bundle.getString("Annuler"),
                bundle.getString("ATTENTION"),
                labels.getString("Conf_suppr_point"));
        if (keep) {
            // Deletion is blocked while any transfo uses the point. Otherwise the point leaves the
            // point list and the calculation list, is flagged suppressed, releases its substance
            // listeners and disposes its window.
            if (!hasConnectedTransfers(true)) {
                project.points.removeElement(this);
                project.removeCalculable((CalculationListener) this);
                suppressed = true;
                project.refreshPointTable();
                if (corps != null) {
                    releaseCorps(corps);
                }
                dispose();
            }
        }
    }

    /**
     * Shows the window of the point's substance.
     */
    final void showCorpsWindow() {
        if (corps != null) {
            // The editor is chosen by trying casts in turn: a ModifiableGasCorps opens the
            // composition dialog, an ExternalMixture opens the mixture editor, and any other
            // substance opens a plain substance frame.
            try {
                new CompositionDialog(this, (ModifiableGasCorps) corps);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } catch (ClassCastException cce) {
                try {
                    new MixtureEditor(this, (ExternalMixture) corps);
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } catch (ClassCastException ccd) {
                    SubstanceFrame jf = new SubstanceFrame(corps);
                    jf.show();
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, labels.getString("imp_aff_corps"));
        }
    }

    /**
     * On double click, opens the substance selection dialog and sets the chosen substance.
     */
    final void onMouseClicked(MouseEvent evt) {
        int clickCount;
        if ((clickCount = evt.getClickCount()) >= 2) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String invite = new String(bundle.getString("Select_gaz"));
            // The name is cleared before the dialog opens, so only a non-empty name afterwards
            // that the project can find or add leads to a change of substance.
            corpsName = "";
            synchronized (corpsName) {
                gasDialog = new SelectionDialog(this, invite, true, true,
                        project.corpses);
                gasDialog.addListener(new MessageActionListener(this));
                gasDialog.setVisible(true);
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            Corps c;
            // The old substance is released before the new one is set, keeping the listener
            // registrations paired.
            if (!corpsName.equals("") && (c = project.findOrAddCorps(corpsName)) != null) {
                if (corps != null) {
                    releaseCorps(corps);
                }
                setCorps(c);
                repaint();
            }
        }
    }

    /**
     * Computes the humid gas values from the humidity ratio.
     */
    final void computeHumidFromWater() {
        // Humid values are computed only for a humid gas, with the wet bulb temperature included.
        if (humidCorps != null) {
            computeHumidState(true);
        } else {
            JOptionPane.showMessageDialog(this, labels.getString("imp_calc_hum"));
        }
    }

    /**
     * Computes the humidity ratio from epsi, then the humid gas values.
     */
    final void computeHumidFromTemp() {
        if (humidCorps != null) {
            // The humidity ratio is first derived from epsi at the current T and p, then the full
            // humid state is computed from it.
            computeHumidityFromSat();
            computeHumidState(true);
        } else {
            JOptionPane.showMessageDialog(this, labels.getString("imp_calc_hum"));
        }
    }

    /**
     * Computes specific values of humid gas (relative to 1 kg of dry gas) from the humidity ratio.
     * 
     * @param invert if true, also computes the wet bulb temperature
     */
    public final void computeHumidState(boolean invert) {
        // The ratio is turned into the water-to-dry-gas mole ratio f with 18.01528 as water's
        // molar mass, then into the partial pressure p = P f/(f+1). For example, x = 0.01, M_sec =
        // 28.96 and P = 1 bar give f ≈ 0.01607 and p ≈ 0.0158 bar.
        double x = humidityField.parseValue();
        double f = x / 18.01528 * humidCorps.M_sec;
        double p = pressure * f / (f + 1.0); // Partial pressure of water
        Water pr = project.corpsHandler;
        double Tvap = temperature;
        // q is the water saturation pressure at the point temperature; the comparison of p with q
        // decides whether condensation occurs.
        double q = pr.psat_T(Tvap, 0.0);
        // Dew point in degrees Celsius, taken as the saturation temperature at the water partial
        // pressure.
        trField.setValueChecked(project.corpsHandler.Tsat_exact(p) - 273.15, 3);
        // Without condensation, epsi is p/q and x is recomputed from p, which returns the entered
        // ratio. For example, p = 0.0158 and q = 0.0354 give an epsi of about 0.447.
        if (p < q) {
            epsiField.setValueChecked(p / q, 8); // Epsi
            x = 18.01528 / humidCorps.M_sec * p / (pressure - p); // Humidity
            condensatesField.setValueChecked(0.0, 0);
        } else { // Condensation !
            epsiField.setValueChecked(1.0, 0);
            double x0 = 18.01528 / humidCorps.M_sec * p / (pressure - p);
            double x1 = 18.01528 / humidCorps.M_sec * q / (pressure - q);
            condensatesField.setValueChecked(x0 - x1, 6);
            trField.setValue(project.corpsHandler.Tsat_exact(q) - 273.15);
            x = x1; // vapor humidity
        }
        setHumidity(x);
        // q' is the enthalpy per kilogram of dry gas: the dry-gas enthalpy measured from its value
        // at 273.15 K, plus x times the vapour term (Water.idealEnthalpy minus
        // Water.enthalpyOffset, plus latentHeat).
        double h = humidCorps.mixMassEnthalpy(temperature) - refEnthalpy
                + x * ((Water.idealEnthalpy(temperature) - Water.enthalpyOffset) + latentHeat);
        qPrimeField.setValueChecked(h, 4);
        // The wet bulb search needs the final x and p, so it runs after setHumidity has stored x.
        if (invert) {
            double wetTemp = wetBulbTemperature(temperature, x, p);
            tPrimeField.setValueChecked(wetTemp, 4);
        }
        // SPECIFIC VOLUME
        double vh = 8.314 * temperature
                / pressure
                * (1.0 / humidCorps.M_sec + x / project.corpsHandler.M)
                / 100.0;
        // The volume comes from the ideal-gas law per kilogram of dry gas: R T/P times the moles
        // of dry gas and vapour, with /100 turning bar and g/mol into m3/kg. For example, T = 300,
        // P = 1, x = 0.01 and M_sec = 28.96 give about 0.875 m3/kg.
        volumeField.setValueChecked(vh, 6);
    }

    /**
     * Computes specific values of humid gas without the wet bulb temperature,
     * unless the saturation pressure does not exceed the pressure.
     */
    public final void computeHumidStateSat(boolean invert) {
        Water pr = project.corpsHandler;
        double Tvap = temperature;
        double q;
        // When the saturation pressure does not exceed the total pressure, the full computation
        // runs, including the wet bulb temperature if invert is true. Otherwise the same steps
        // follow below without the wet bulb search.
        if ((q = pr.psat_T(Tvap, 0.0)) <= pressure) {
            computeHumidState(invert);
            return;
        }
        // Here q is above the total pressure, while p = P f/(f+1) is below it, so p stays below q.
        double x = humidityField.parseValue();
        double f = x / 18.01528 * humidCorps.M_sec;
        double p = pressure * f / (f + 1.0); // Partial pressure of water
        trField.setValueChecked(project.corpsHandler.Tsat_exact(p) - 273.15, 3);
        if (p < q) {
            epsiField.setValueChecked(p / q, 8); // Epsi
            x = 18.01528 / humidCorps.M_sec * p / (pressure - p); // Humidity
            condensatesField.setValueChecked(0.0, 0);
        } else { // Condensation !
            epsiField.setValueChecked(1.0, 0);
            double x0 = 18.01528 / humidCorps.M_sec * p / (pressure - p);
            double x1 = 18.01528 / humidCorps.M_sec * q / (pressure - q);
            condensatesField.setValueChecked(x0 - x1, 6);
            trField.setValue(project.corpsHandler.Tsat_exact(q) - 273.15);
            x = x1; // vapor humidity
        }
        setHumidity(x);
        double h = humidCorps.mixMassEnthalpy(temperature) - refEnthalpy
                + x * ((Water.idealEnthalpy(temperature) - Water.enthalpyOffset) + latentHeat);
        qPrimeField.setValueChecked(h, 4);
        // SPECIFIC VOLUME
        double vh = 8.314 * temperature
                / pressure
                * (1.0 / humidCorps.M_sec + x / project.corpsHandler.M) / 100.0;
        volumeField.setValueChecked(vh, 6);
    }

    /**
     * Same q' expression as in computeHumidState, evaluated at any T and x; f_dicho calls it for
     * the key "qprime", passing its P argument as x.
     */
    public final double qPrimeEquation(double T, double x) {
        return humidCorps.mixMassEnthalpy(T) - refEnthalpy
                + x * ((Water.idealEnthalpy(T) - Water.enthalpyOffset) + latentHeat);
    }

    /**
     * Humidity ratio of a gas saturated at T under the point pressure, 18.01528/M_sec × q/(P - q).
     * For example, q = 0.0354 bar at P = 1 bar gives about 0.0228.
     */
    public final double psatRatio(double T) {
        Water pr = project.corpsHandler;
        double Tvap = T;
        double q = pr.psat_T(Tvap, 0.0);
        return 18.01528 / humidCorps.M_sec * q / (pressure - q);
    }

    /**
     * Computes the wet bulb temperature by bisection on "temp_humide".
     * @param T temperature (K)
     * @param w humidity ratio
     * @param Pv partial pressure of water vapor
     * @return wet bulb temperature in C
     */
    private double wetBulbTemperature(double T, double w, double Pv) {
        // The inlet enthalpy per kilogram of dry gas is formed first and stored in wetEnthalpy.
        // The bisection then looks, between Tmin and Tmax, for the temperature at which f_dicho's
        // balance is zero, and the result is returned in degrees Celsius.
        double Tx = T;
        double h_g = humidCorps.mixMassEnthalpy(T);
        double h_fg;
        // Above the threshold 0.005915454 on Pv, the vapour enthalpy comes from corpsHandler; at
        // or below it, from the closed-form expression in Pv.
        if (Pv > 0.005915454) {
            h_fg = project.corpsHandler.enthalpyAtDensity(Pv, Tx, 1.0);
        } else {
            h_fg = 1.863 * (6144.0 / (18.42 - Math.log(Pv / 0.3518)) - 273.15) + 2501.0;
        }
        wetEnthalpy = h_g + h_fg * w;
        double Tmax = Tx;
        // The partial pressure is recovered from the humidity ratio as P/(M_water/M_sec/w + 1);
        // the saturation temperature at it is the dew point, used as the lower bound.
        double p_sat_T = pressure / (project.corpsHandler.M / humidCorps.M_sec / w + 1.0); // partial pressure of water
        double Tmin;
        // lower bound of the search interval
        if ((Tmin = project.corpsHandler.Tsat_exact(p_sat_T)) + 5.0 > Tmax) {
            Tmin = Tmax - 25.0;
        }
        // f_dicho answers the key "temp_humide"; 0.0001 is the tolerance passed to the search.
        return NumericUtils.solveBisection(this, 0.0, pressure, "temp_humide", Tmin, Tmax, 0.0001) - 273.15;
    }

    /**
     * Residual of the adiabatic saturation balance at trial temperature T. It reads wetEnthalpy
     * and the humidity member, so both must already hold the inlet values. Keys are compared with
     * ==, which matches the literal keys used in this class; any other key returns 0.
     */
    public double f_dicho(double T, double P, String varName) {
        if (varName == "temp_humide") {
            double Tunk;
            double p;
            Tunk = T;
            p = P;
            Water pr = project.corpsHandler;
            double Tvap = Tunk;
            double q = pr.psat_T(Tvap, 0.0);
            // m is the saturation humidity ratio at the trial temperature, built from
            // corpsHandler's molar mass and the saturation pressure q.
            double m = project.corpsHandler.M / humidCorps.M_sec * q / (p - q);
            double h_gi = humidCorps.mixMassEnthalpy(Tunk);
            double h_fg;
            double capl;
            // Above 273.15 K the vapour and liquid enthalpies come from corpsHandler; at or below
            // it, closed-form expressions in the trial temperature are used instead.
            if (Tunk > 273.15) {
                h_fg = project.corpsHandler.enthalpyAtDensity(q, Tunk, 1.0);
                capl = project.corpsHandler.enthalpyAtDensity(q, Tunk, 0.0);
            } else { // below 273.15 K
                h_fg = 1.863 * (Tunk - 273.15) + 2501.0;
                capl = (-262.49 * (Tunk - 273.15) + 70.26 * (Tunk * Tunk - 74610.92249999999)) / 18.015 / 1000.0 - 334.6;
            }
            // Inlet enthalpy plus the liquid water added, (m - humidity) × capl, minus the
            // saturated outlet enthalpy; this is zero at the wet bulb temperature.
            return (capl * (m - humidity) - h_gi - (m * h_fg) + wetEnthalpy);
        }
        if (varName == "qprime") {
            return qPrimeEquation(T, P);
        }
        return 0.0;
    }

    /**
     * Computes water humidity in gas from temperature and epsi,
     * the ratio of the partial vapor pressure to the saturated vapor pressure at the same temperature.
     */
    public final void computeHumidityFromSat() {
        // The humidity ratio follows from epsi: p = epsi × q, then x = 18.01528/M_sec × p/(P - p).
        // For example, epsi = 0.5, q = 0.0354 and P = 1 give p = 0.0177 and x ≈ 0.0112.
        Water pr = project.corpsHandler;
        double tvap = temperature;
        double q = pr.psat_T(tvap, 0.0);
        double epsi = epsiField.parseValue();
        // If the saturation pressure exceeds the total pressure, no ratio is computed and the
        // humidity stays unchanged; the user gets the three-part message instead.
        if (q > pressure) {
            String message = labels.getString("mess_42") + lineSeparator + lineSeparator;
            message = message + labels.getString("mess_42a") + lineSeparator + lineSeparator;
            JOptionPane.showMessageDialog(this, message + labels.getString("mess_42b"));
        } else {
            double p = epsi * q; // partial pressure of water
            if (p <= q) {
                project.corpsHandler.Tsat_exact(p);
            }
            setHumidity(18.01528 / humidCorps.M_sec * p / (pressure - p));
        }
    }

    /**
     * Defines humidity, prompting the user if asked.
     */
    public final void editHumidity(boolean ask) {
        // With ask true, the user confirms and then types a value, prefilled with the current
        // humidity to 6 decimals; a cancelled or empty entry changes nothing. With ask false, the
        // humidity field value is applied directly.
        if (ask) {
            boolean keep = NumericUtils.confirmDialog(
                    this,
                    bundle.getString("modhumg"),
                    bundle.getString("Annuler"),
                    bundle.getString("ATTENTION"),
                    bundle.getString("Conf_mod_gas"));
            // The window is made visible whether or not the user confirmed.
            this.setVisible(true);
            if (keep) {
                String description = new String(bundle.getString("Entrez_val_hum"));
                String response = "";
                synchronized (response) {
                    response = InputDialog.prompt(
                            this,
                            description,
                            NumericUtils.formatGrouped(
                                    humidityField.parseValue(),
                                    6,
                                    NumericUtils.defaultLocale));
                }
                // The answer is parsed with the default locale, the same locale used to format the
                // prefilled value.
                if (response != null && !response.equals("")) {
                    updateGasComposition(NumericUtils.parseNumber(response, NumericUtils.defaultLocale));
                }
            }
        } else {
            updateGasComposition(humidityField.parseValue());
        }
    }

    /**
     * Rebuilds gas composition by changing the water fraction.
     * 
     * @param x0 water vapor humidity ratio of the new gas
     */
    public final void setHumidityValue(double x0) {
        // Applies a humidity ratio to the gas composition without any prompt.
        updateGasComposition(x0);
    }

    /**
     * Changes gas mixture humidity
     * @param x0 water vapor/dry gas humidity ratio
     */
    private void updateGasComposition(double x0) {
        double x = x0;
        double xwater = 0.0;
        // The new component list is one longer than substNames. When it equals the length of
        // compNames, the gas is taken to already hold H2O and that entry is replaced; otherwise
        // H2O is appended at the end.
        String[] constsNouv = new String[humidCorps.substNames.length + 1];
        double[] lNouv = new double[constsNouv.length];
        if (constsNouv.length == humidCorps.compNames.length) {
            for (int i = 0; i < constsNouv.length; i++) {
                if (!humidCorps.compNames[i].equals("H2O")) {
                    constsNouv[i] = humidCorps.compNames[i];
                    lNouv[i] = humidCorps.massFractions[i];
                } else { // remplacer l'eau preexistante
                    constsNouv[i] = "H2O";
                    xwater = humidCorps.massFractions[i];
                    // The new water share is x times the dry share 1 - xwater, so the
                    // normalisation below turns it back into x per unit of dry gas.
                    lNouv[i] = x * (1.0 - xwater);
                }
            }
        } else {
            // Without existing water, the dry fractions are copied as they are and H2O gets x
            // before normalisation.
            for (int i = 0; i < constsNouv.length - 1; i++) {
                constsNouv[i] = humidCorps.compNames[i];
                lNouv[i] = humidCorps.massFractions[i];
            }
            constsNouv[constsNouv.length - 1] = "H2O";
            xwater = 0.0;
            lNouv[constsNouv.length - 1] = x;
        }
        for (int i = 0; i < lNouv.length; i++) {
            try {
                if (false) {
                    throw (SubstanceNotFoundException) null;
                }
                // Each component name is checked by building a gas from it; a missing one only
                // shows a message, and its fraction is still normalised and kept.
                new ModifiableGasCorps(constsNouv[i], true); // Simple verification here.
            } catch (SubstanceNotFoundException m) {
                JOptionPane.showMessageDialog(this, bundle.getString("Le_gaz")
                        + constsNouv[i] + bundle.getString("existe_pas"));
            }
            // Dividing by (1 - xwater) brings the dry fractions to a total of 1, and dividing by
            // (x + 1) brings the whole mix to 1. For example, N2 0.77 and O2 0.23 with x = 0.01
            // become 0.7624, 0.2277 and 0.0099 for H2O.
            lNouv[i] = lNouv[i] / (x + 1.0) / (1.0 - xwater);
        }
        // The humid gas object is updated in place, so every point sharing it sees the new
        // composition.
        humidCorps.updateSubstComp(constsNouv, null, lNouv);
    }

    /**
     * On double click, chooses the set-pressure controller whose pressure this point follows when
     * "set p controlled" is ticked; the point becomes a dependent of that controller.
     */
    final void onPressureNameClicked(MouseEvent evt) {
        if (evt.getClickCount() >= 2) {
            // The list holds the name of every set-pressure controller in the project, in project
            // order.
            String[] names = new String[project.connectors.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = ((PressureDialog) project.connectors.elementAt(i)).unitName;
            }
            String choice = ListChoiceDialog.choose(this, labels.getString("PRESSIONS_IMP"), names);
            if (choice != null) {
                // The controller hands its pressure to its dependents (propagatePressure).
                PressureDialog previous = project.findSetPressureByName(pointNameFieldHidden.getText());
                // The point is detached from its former controller before being attached to the
                // chosen one, so it follows only one controller at a time.
                if (previous != null) {
                    previous.removeDependent(this);
                }
                pointNameFieldHidden.setText(choice);
                project.findSetPressureByName(choice).addDependent(this);
            }
        }
    }

    /**
     * Editing the humidity with a prompt is offered only when the substance is a humid gas.
     */
    final void onHumidityClick() {
        if (humidCorps != null) {
            editHumidity(true);
        } else {
            JOptionPane.showMessageDialog(this, labels.getString("imp_calc_hum"));
        }
    }
}
