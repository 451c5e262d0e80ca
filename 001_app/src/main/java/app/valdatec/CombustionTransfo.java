/*
 * Models a combustion chamber: an oxidizer gas enters at the inlet point, fuel comes either from
 * the window's a and hf0 fields or from the gas of a linked upstream transformation, and the burnt
 * mixture's composition and state are written to the outlet point. postCalculate drives each run.
 * resetState first reads the fields and the inlet gas into per-mole product balances kept in
 * shared fields. calculateT (or calculatePremix, which it calls) or calculateLambda then reads
 * those fields, so resetState must always run before them. The fuel flow implied by lambda is then
 * pushed back along the fuel line by propagateFuelFlow, and power, entropy change and cost are
 * derived from the flows. loadState reads saved settings in a fixed token order, and restoreLinks
 * reconnects the fuel transformation by name.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import app.util.DoubleChamp;
import app.util.ListChoiceDialog;
import app.util.NumericUtils;
import app.util.CalculationListener;

/**
 * Combustion chamber.
 */
public class CombustionTransfo extends TransfoWindow implements ExergyBalance {

	/**
	 * Fuel transformation whose outlet gas and flow feed this chamber; set through
	 * setLinkedTransfo and read by resetState and postCalculate only when inner is false.
	 */
	TransfoWindow upstream;

	/**
	 * Transformations already reached by propagateFuelFlow during the current run; postCalculate
	 * replaces it with an empty vector before each walk so a loop in the network cannot recurse
	 * forever.
	 */
	Vector visitedTransfos;

	double dissociation;

	/**
	 * True when the fuel is described by the a and hf0 fields, false when it comes from the
	 * upstream transformation's gas; loaded from the saved state and mirrored in the CHa check
	 * box.
	 */
	boolean inner = true;

	/**
	 * Copied from the dissociation check box at the start of every resetState, so the saved value
	 * only matters until the next calculation.
	 */
	boolean dissociationOn = false;

	/**
	 * Set at the end of the first constructor; afterSystemChange and afterModeChange do nothing
	 * while it is false, so they cannot move widgets before the layout exists.
	 */
	private boolean constructed = false;

	/**
	 * Name of the fuel transformation read from the saved state; restoreLinks looks the unit up by
	 * this name, and resetState shows it in the warning when no fuel link was found.
	 */
	private String upstreamName = "";

	/**
	 * Mass flow of oxidizer entering at the inlet, found in postCalculate from the first available
	 * source before any lambda or fuel flow is derived from it.
	 */
	double oxidizerFlow;

	/**
	 * Holds the specific work from the closed-system branches until postCalculate multiplies it by
	 * the total mass flow.
	 */
	double work;

	/**
	 * Fraction of CO2 left as CO: the field value when dissociation is on, or, in a fuel-rich
	 * mixture, the share of carbon the available oxygen cannot fully burn.
	 */
	double co2Dissociation;

	/**
	 * Ratio of actual oxidizer to the stoichiometric amount; in premix mode it is ksiMax times ksi
	 * instead of a field value.
	 */
	double lambda;

	/**
	 * Absolute outlet temperature; the T field shows it less NumericUtils.temperatureOffset.
	 */
	double outletTemp;

	double combustionEfficiency = 1.0;

	/**
	 * resetState turns this into the fuel formation term as fuelHf = -hfl; the default matches the
	 * hf0 field's initial value.
	 */
	double hfl = 74850.0;

	/**
	 * resetState uses this as the fuel's hydrogen term a / 2, the same halving applied to parsed H
	 * counts; a and hf0 both zero with inner set selects premix mode.
	 */
	double a = 4.0;

	/**
	 * Absolute quenching temperature read from the quench field; k0 is evaluated at it, so a zero
	 * field value plus offset must not be zero.
	 */
	private double tmin;

	/**
	 * When true the outlet takes its pressure, or its specific volume in constant-volume mode,
	 * from the inlet point instead of keeping the user's value.
	 */
	boolean byInletPoint = true;

	/**
	 * Held quantity for closed-system runs: pressure here, volume in is_V, temperature in is_T;
	 * loadState sets is_T only when the other two are both false.
	 */
	boolean is_P = true;

	boolean is_V = false;

	boolean is_T = false;

	/**
	 * True means the outlet temperature is computed from lambda; false means lambda is computed
	 * from the temperature in the T field.
	 */
	boolean calcTemperature = true;

	/**
	 * Upper temperature bound for the enthalpy solve; the outlet is clamped to it when the
	 * mixture's enthalpy exceeds the gas enthalpy at this temperature.
	 */
	protected double tMax = 3000.0;

	/**
	 * Fraction of H2O left as H2, derived from co2Dissociation and k0 rather than entered.
	 */
	protected double h2oDissociation = 0.0;

	protected double k0;

	protected double inletTemp;

	/**
	 * Molar mass of the inlet oxidizer; converts the per-mole stoichiometric ratio into a mass
	 * ratio.
	 */
	protected double inletMolarMass;

	/**
	 * Outlet mole fractions (this and the x fields below) are written by the three calculation
	 * methods and then passed to the outlet substance.
	 */
	protected double xCO;

	/**
	 * Oxidizer mole fractions of the listed species (this and the y fields below); each is zero
	 * when the inlet gas lacks that species.
	 */
	protected double yO2;

	protected double yCO2;

	protected double yH2O;

	protected double yN2;

	protected double ySO2;

	protected double yAr;

	/**
	 * Fuel mole fractions of the listed species (this and the f fields below); they stay zero for
	 * an inner fuel.
	 */
	protected double fO2;

	protected double fCO2;

	protected double fH2O;

	protected double fN2;

	protected double fSO2;

	protected double fAr;

	/**
	 * Moles of H2 (H atoms halved), S and O2 (O atoms halved) per mole of fuel, from its burnable
	 * components; fuelHf sums fraction times formation enthalpy times 1000.
	 */
	protected double fuelH;

	protected double fuelS;

	protected double fuelO;

	protected double fuelHf;

	protected double fuelTotal;

	/**
	 * Same element totals and formation term for burnable species found in the oxidizer itself,
	 * such as a fuel gas premixed into it.
	 */
	protected double oxC;

	protected double oxH;

	protected double oxS;

	protected double oxO;

	protected double oxHf;

	protected double oxTotal;

	/**
	 * Specific enthalpy and internal energy of the upstream outlet, taken as the fuel state; both
	 * are zero for an inner fuel.
	 */
	protected double fuelEnthalpy;

	protected double fuelEnergy = 0.0;

	protected double fuelMolarMass;

	protected double fuelC;

	/**
	 * Number of entries in oxNames; calculatePremix raises it as product species are appended.
	 */
	protected int nOx;

	protected int nFuel = 0;

	protected String[] fuelNames = null;

	protected double[] fuelFractions = null;

	/**
	 * Sum of the fuel's inert fractions (Ar, SO2, N2, H2O, CO2); at 1 nothing can burn and
	 * postCalculate skips the combustion.
	 */
	protected double fuelInert;

	/**
	 * Moles of O2 needed per mole of oxidizer and per mole of fuel: C + H2/2 + S - O2.
	 */
	protected double oxO2Demand;

	protected double fuelO2Demand;

	/**
	 * Moles of oxidizer per mole of fuel for exact combustion; for CH4 in air fuelO2Demand is 1 +
	 * 2/2 = 2, and with yO2 0.21 and no burnable oxidizer species the ratio is 2 / 0.21 = 9.52.
	 */
	protected double stoichRatio;

	/**
	 * Product moles per mole of fuel split into a fuel part and a per-unit-lambda oxidizer part
	 * (this and the pairs below); results use fuel + lambda * oxidizer.
	 */
	protected double co2Fuel;

	protected double co2Ox;

	protected double h2oFuel;

	protected double h2oOx;

	protected double so2Fuel;

	protected double so2Ox;

	protected double o2Fuel;

	protected double o2Ox;

	protected double n2Fuel;

	protected double n2Ox;

	protected double arFuel;

	protected double arOx;

	protected double coFuel;

	protected double coOx;

	protected double h2Fuel;

	protected double h2Ox;

	/**
	 * Sums of the fuel and oxidizer product parts, giving productMoles = totalFuel + lambda *
	 * totalOx.
	 */
	protected double totalFuel;

	protected double totalOx;

	/**
	 * Heat released by the fuel and per unit lambda by the oxidizer at full burn; the net values
	 * subtract the share withheld by dissociation.
	 */
	protected double heatFuel;

	protected double heatOx;

	protected double netHeatFuel;

	protected double netHeatOx;

	/**
	 * Set false by resetState when the inlet is not a modifiable gas, holds no O2, or the fuel
	 * link is missing; postCalculate then skips the combustion steps.
	 */
	protected boolean hasO2 = true;

	/**
	 * Scratch value: twice the O2 demand in a rich mixture, later reused as the exponent of the
	 * volume ratio in the constant-temperature branch.
	 */
	protected double oxygenBalance;

	protected double oxygenSupply;

	protected double carbonBalance;

	/**
	 * Moles of products per mole of fuel; in premix mode it is the total used to normalise the
	 * outlet fractions.
	 */
	protected double productMoles;

	protected double xCO2;

	protected double xH2O;

	protected double xSO2;

	protected double xN2;

	protected double xAr;

	protected double xO2;

	protected double xH2;

	/**
	 * Molar enthalpies of each product species at the outlet temperature, used by
	 * calculateLambda's open-system balance; a species the library lacks stays at zero.
	 */
	protected double hCO;

	protected double hCO2;

	protected double hH2O;

	protected double hO2;

	protected double hN2;

	protected double hSO2;

	protected double hAr;

	protected double hH2;

	/**
	 * Sensible energies of each product species at the outlet temperature, used by
	 * calculateLambda's closed-system balance.
	 */
	protected double uCO;

	protected double uCO2;

	protected double uH2O;

	protected double uO2;

	protected double uN2;

	protected double uSO2;

	protected double uAr;

	protected double uH2;

	protected double tCelsius;

	protected double heatRelease;

	protected double netHeatRelease;

	protected double inletEnthalpy;

	protected double mixEnthalpy;

	protected double oxEnthalpy;

	/**
	 * Premix mode only: ksiMax is yO2 / oxO2Demand, ksi the burnt fraction read from the lambda
	 * field, and ksiLimit the cap applied to ksi.
	 */
	protected double ksiMax;

	protected double ksiLimit;

	protected double ksi;

	/**
	 * Copy of the inlet gas composition; calculatePremix overwrites both arrays with the outlet
	 * composition.
	 */
	protected String[] oxNames;

	protected double[] oxFractions;

	/**
	 * Groups that make the calculation mode, held quantity and inlet source radios mutually
	 * exclusive.
	 */
	private ButtonGroup calcGroup = new ButtonGroup();

	private ButtonGroup settingGroup = new ButtonGroup();

	private ButtonGroup inletGroup = new ButtonGroup();

	/**
	 * Places every widget at fixed pixel bounds, then relabels from the resource bundle, wires the
	 * listeners, groups the radios and creates the helper arrays.
	 */
	public CombustionTransfo() {
		setTitle("Transfo");
		getContentPane().setLayout(null);

		dissociationLabel.setText("dissociation degree");
		contentPanel.add(dissociationLabel);
		dissociationLabel.setBounds(396, 228, 190, 24);

		contentPanel.add(dissociationField);
		dissociationField.setForeground(Color.blue);
		dissociationField.setBounds(588, 228, 80, 24);

		dissociationCheck.setText("dissociation");
		dissociationCheck.setActionCommand("dissociation");
		contentPanel.add(dissociationCheck);
		dissociationCheck.setBounds(288, 228, 100, 24);

		lambdaLabel.setText("lambda");
		contentPanel.add(lambdaLabel);
		lambdaLabel.setBounds(468, 336, 48, 24);

		// The value and the displayed text are set separately, so both must agree.
		lambdaField.setValue(4.0);
		lambdaField.setText("4");
		contentPanel.add(lambdaField);
		lambdaField.setForeground(Color.blue);
		lambdaField.setBounds(528, 336, 120, 24);

		tLabel.setText("T");
		contentPanel.add(tLabel);
		tLabel.setBounds(468, 360, 48, 24);

		tField.setValue(1100.0);
		tField.setText("1100");
		contentPanel.add(tField);
		tField.setForeground(Color.blue);
		tField.setBounds(528, 360, 120, 24);

		boilerEfficiencyField.setValue(1.0);
		boilerEfficiencyField.setText("1");
		contentPanel.add(boilerEfficiencyField);
		boilerEfficiencyField.setForeground(Color.blue);
		boilerEfficiencyField.setBounds(588, 300, 80, 24);

		boilerEfficiencyLabel.setText("boiler efficiency");
		contentPanel.add(boilerEfficiencyLabel);
		boilerEfficiencyLabel.setBounds(396, 300, 190, 24);
		aLabel.setText("a");
		contentPanel.add(aLabel);
		aLabel.setBounds(396, 180, 48, 24);

		aField.setValue(4.0);
		contentPanel.add(aLabel);
		aField.setText("4");
		contentPanel.add(aField);
		aField.setForeground(Color.blue);
		aField.setBounds(444, 180, 120, 24);
		hf0Label.setText("hf0");
		contentPanel.add(hf0Label);
		hf0Label.setBounds(396, 204, 48, 24);

		hf0Field.setValue(74850.0);
		hf0Field.setText("74850");
		contentPanel.add(hf0Field);
		hf0Field.setForeground(Color.blue);
		hf0Field.setBounds(444, 204, 120, 24);

		chaTypeCheck.setText("CHa type");
		chaTypeCheck.setActionCommand("CHa type");
		contentPanel.add(chaTypeCheck);
		chaTypeCheck.setBounds(288, 180, 108, 24);

		fuelLabel.setText("fuel");
		contentPanel.add(fuelLabel);
		fuelLabel.setBounds(288, 156, 120, 12);
		fuelField.setEditable(false);
		contentPanel.add(fuelField);
		fuelField.setBounds(420, 150, 132, 28);

		quenchLabel.setText("quenching temp.");
		contentPanel.add(quenchLabel);
		quenchLabel.setBounds(396, 252, 190, 24);

		contentPanel.add(quenchField);
		quenchField.setForeground(Color.blue);
		quenchField.setBounds(588, 252, 80, 24);

		combustionEfficiencyField.setEditable(false);
		contentPanel.add(combustionEfficiencyField);
		combustionEfficiencyField.setForeground(Color.blue);
		combustionEfficiencyField.setBounds(588, 276, 80, 24);

		combustionEfficiencyLabel.setText("combustion efficiency");
		contentPanel.add(combustionEfficiencyLabel);
		combustionEfficiencyLabel.setBounds(396, 276, 190, 24);

		calcLambdaRadio.setText("calculate lambda");
		calcLambdaRadio.setActionCommand("calculate lambda");
		contentPanel.add(calcLambdaRadio);
		calcLambdaRadio.setBounds(288, 336, 132, 24);

		calcTRadio.setText("calculate T");
		calcTRadio.setActionCommand("calculate T");
		contentPanel.add(calcTRadio);
		calcTRadio.setBounds(288, 360, 120, 24);

		displayButton.setText("display");
		displayButton.setActionCommand("Calculer");
		contentPanel.add(displayButton);
		displayButton.setForeground(Color.red);
		displayButton.setFont(new Font("Dialog", Font.BOLD, 10));
		displayButton.setBounds(564, 150, 72, 24);

		setPressureRadio.setText("set pressure");
		setPressureRadio.setActionCommand("set pressure");
		contentPanel.add(setPressureRadio);
		setPressureRadio.setForeground(Color.red);
		setPressureRadio.setBounds(288, 408, 168, 24);

		setVolumeRadio.setText("set volume");
		setVolumeRadio.setActionCommand("set volume");
		contentPanel.add(setVolumeRadio);
		setVolumeRadio.setForeground(Color.red);
		setVolumeRadio.setBounds(288, 432, 168, 24);

		setTemperatureRadio.setText("set temperature");
		setTemperatureRadio.setActionCommand("set temperature");
		contentPanel.add(setTemperatureRadio);
		setTemperatureRadio.setForeground(Color.red);
		setTemperatureRadio.setBounds(288, 456, 168, 24);

		byInletRadio.setText("by the inlet point");
		byInletRadio.setActionCommand("by the inlet point");
		contentPanel.add(byInletRadio);
		byInletRadio.setForeground(Color.red);
		byInletRadio.setBounds(504, 420, 168, 28);

		byUserRadio.setText("by the user");
		byUserRadio.setActionCommand("by the user");
		contentPanel.add(byUserRadio);
		byUserRadio.setForeground(Color.red);
		byUserRadio.setBounds(504, 444, 168, 24);

		workLabel.setText("W");
		contentPanel.add(workLabel);
		workLabel.setBounds(228, 120, 84, 24);
		workField.setSelectionColor(new Color(204, 204, 255));
		workField.setSelectedTextColor(Color.black);
		workField.setCaretColor(Color.black);
		workField.setDisabledTextColor(new Color(153, 153, 153));
		workField.setEditable(false);
		contentPanel.add(workField);
		workField.setForeground(Color.red);
		workField.setBounds(324, 120, 120, 24);

		fuelFlowRadio.setText("set the fuel flow rate");
		fuelFlowRadio.setActionCommand("calculate lambda");
		contentPanel.add(fuelFlowRadio);
		fuelFlowRadio.setBounds(288, 384, 252, 24);

		premixCheck.setText("premix");
		premixCheck.setActionCommand("CHa type");
		contentPanel.add(premixCheck);
		premixCheck.setBounds(288, 204, 108, 24);

		pressureLabel.setText("jlabel");
		contentPanel.add(pressureLabel);
		pressureLabel.setForeground(Color.red);
		pressureLabel.setBounds(504, 396, 168, 24);

		setSize(700, 549);
		setVisible(false);
		addWindowListener(new ModelWindowCloseAdapter(this));

		ModelActionListener actionListener = new ModelActionListener(this);
		ModelItemListener itemListener = new ModelItemListener(this);
		dissociationCheck.addItemListener(itemListener);
		chaTypeCheck.addItemListener(itemListener);
		calcLambdaRadio.addItemListener(itemListener);
		calcTRadio.addItemListener(itemListener);
		ModelMousePressAdapter mouseAdapter = new ModelMousePressAdapter(this);
		fuelField.addMouseListener(mouseAdapter);
		displayButton.addActionListener(actionListener);
		setPressureRadio.addItemListener(itemListener);
		setVolumeRadio.addItemListener(itemListener);
		byInletRadio.addItemListener(itemListener);
		byUserRadio.addItemListener(itemListener);
		setTemperatureRadio.addItemListener(itemListener);
		fuelFlowRadio.addItemListener(itemListener);
		premixCheck.addItemListener(itemListener);

		// These bundle strings overwrite the English texts set during layout.
		setTitle(AbstractUnit.labels.getString("Transfo"));
		calculateButton.setText(AbstractUnit.labels.getString("Calculer"));
		dissociationLabel.setText(AbstractUnit.labels.getString("taux_dissociation"));
		dissociationCheck.setText(AbstractUnit.labels.getString("dissociation"));
		lambdaLabel.setText(AbstractUnit.labels.getString("lambda"));
		tLabel.setText(AbstractUnit.labels.getString("T"));
		boilerEfficiencyLabel.setText(AbstractUnit.labels.getString("rendement_chambre"));
		chaTypeCheck.setText(AbstractUnit.labels.getString("type_CHa"));
		premixCheck.setText(AbstractUnit.labels.getString("premelange"));
		fuelLabel.setText(AbstractUnit.labels.getString("combustible"));
		displayButton.setText(AbstractUnit.labels.getString("afficher"));
		combustionEfficiencyLabel.setText(AbstractUnit.labels.getString("rendt._combustion"));
		calcLambdaRadio.setText(AbstractUnit.labels.getString("Calculer_lambda"));
		calcTRadio.setText(AbstractUnit.labels.getString("Calculer_T"));
		fuelFlowRadio.setText(AbstractUnit.labels.getString("Imp_deb_fuel"));
		setPressureRadio.setText(AbstractUnit.labels.getString("press_imp"));
		pressureLabel.setText(AbstractUnit.labels.getString("press_imp"));
		setVolumeRadio.setText(AbstractUnit.labels.getString("vol_imp"));
		setTemperatureRadio.setText(AbstractUnit.labels.getString("temp_imp"));
		byInletRadio.setText(AbstractUnit.labels.getString("par_pt_amont"));
		byUserRadio.setText(AbstractUnit.labels.getString("par_utilis"));
		tLabel.setText("T (" + NumericUtils.temperatureUnit + ")");
		quenchLabel.setText(AbstractUnit.labels.getString("temp._figeage") + " (" + NumericUtils.temperatureUnit + ")");
		setTitle(AbstractUnit.labels.getString("Transfo_Combustion"));
		typeLabel = AbstractUnit.labels.getString("combustion");
		typeField.setText(typeLabel);
		// Limits are attached here so that out-of-range user entries can be checked.
		aField.setLowerLimit("a", 0.0);
		lambdaField.setLowerLimit("lambda", 0.0);
		dissociationField.setLimits(AbstractUnit.labels.getString("taux_dissociation"), 0.0, 1.0);
		boilerEfficiencyField.setLimits(AbstractUnit.labels.getString("rendement_chambre"), 0.0, 1.0);
		primaryType = "Combustion";
		// The window was hidden above, so isShowing is false here and the calculate-T radio is the
		// one selected.
		byInletRadio.setSelected(true);
		setPressureRadio.setSelected(true);
		if (calcLambdaRadio.isShowing()) {
			calcLambdaRadio.setSelected(true);
		} else {
			calcTRadio.setSelected(true);
		}

		costType = AbstractUnit.labels.getString("payante");
		usageField.setText(costType);

		// The pressure label is only shown for open systems; the mode callbacks add or remove it
		// later.
		contentPanel.remove(pressureLabel);
		constructed = true;

		// constructed is already true, so any mode callback this selection fires can change the
		// layout.
		openSystemRadio.setSelected(true);

		// Grouping comes after the first setSelected calls above, so those calls did not clear
		// each other.
		calcGroup.add(calcLambdaRadio);
		calcGroup.add(calcTRadio);
		calcGroup.add(fuelFlowRadio);
		settingGroup.add(setPressureRadio);
		settingGroup.add(setVolumeRadio);
		settingGroup.add(setTemperatureRadio);
		inletGroup.add(byInletRadio);
		inletGroup.add(byUserRadio);
		unitNames[0] = "cooling";
		// Each state change fires the item listener, so false-true-false runs its selected and
		// deselected handling once each and leaves the box cleared.
		dissociationCheck.setSelected(false);
		dissociationCheck.setSelected(true);
		dissociationCheck.setSelected(false);
		premixCheck.setSelected(false);
		premixCheck.setSelected(true);
		premixCheck.setSelected(false);
		// Fixed numbers of helper objects, each created with this window as its owner.
		streams = new PointBase[9];
		for (int i = 0; i < 9; i++) {
			streams[i] = new PointBase(this);
		}
		exchangers = new TransfoStage[13];
		for (int i = 0; i < 13; i++) {
			exchangers[i] = new TransfoStage(this);
		}
		components = new ComponentWindow[5];
		for (int i = 0; i < 5; i++) {
			components[i] = new ComponentWindow(this);
		}
	}

	/**
	 * Ensures addNotify enlarges the window for its insets only once.
	 */
	private boolean sizeAdjusted = false;

	public final boolean isAvailable() {
		return false;
	}

	/**
	 * With boiler efficiency e the losses are -power (1 - e) / e; power -900 and e 0.9 give 100,
	 * while getHeatInput gives 1000.
	 */
	public final double getLosses(String s) {
		double efficiency = boilerEfficiencyField.parseValue();
		return -power * (1.0 - efficiency) / efficiency;
	}

	public final double getHeatInput(String s) {
		double efficiency = boilerEfficiencyField.parseValue();
		return -power / efficiency;
	}

	/**
	 * Mean of inlet and outlet temperatures, so 300 and 1500 give 900; getSinkTemperature returns
	 * the same value.
	 */
	public final double getSourceTemperature(String s) {
		return (inlet.temperature + outlet.temperature) / 2.0;
	}

	public final double getSinkTemperature(String s) {
		return (inlet.temperature + outlet.temperature) / 2.0;
	}

	/**
	 * Returns seven slots, all zero when no fuel transformation is linked; otherwise only the last
	 * three are filled.
	 */
	public final double[] getBalance(String[] names) {
		double[] values = new double[7];
		if (upstream == null) {
			return values;
		}
		double fuelFlow = upstream.getValue();
		double lhv = upstream.outlet.corps.getPCI() * fuelFlow;
		// Flow exergies use h - T0 s with the reference temperature, times each stream's mass
		// flow.
		double outletExergy = (outlet.enthalpy - outlet.entropy * NumericUtils.referenceTemperature) * getValue();
		double fuelExergy = (upstream.outlet.enthalpy - upstream.outlet.entropy * NumericUtils.referenceTemperature) * fuelFlow;
		// The oxidizer flow is the chamber's total flow less the fuel flow.
		double airFlow = getValue() - fuelFlow;
		double combustionExergy = outletExergy - fuelExergy
				- airFlow * (inlet.enthalpy - inlet.entropy * NumericUtils.referenceTemperature);
		System.out.println("xhcomb " + fuelExergy + " combFlow " + fuelFlow + " PCI " + lhv);
		// Exergy gained by the products relative to the fuel's lower heating value times its flow.
		double exergyRatio = combustionExergy / lhv;
		double destroyed = power - combustionExergy;
		values[0] = 0.0;
		values[1] = 0.0;
		values[2] = 0.0;
		values[3] = 0.0;
		values[4] = combustionExergy;
		values[5] = exergyRatio;
		values[6] = destroyed;
		return values;
	}

	JLabel dissociationLabel = new JLabel();
	DoubleChamp dissociationField = new DoubleChamp();
	JCheckBox dissociationCheck = new JCheckBox();
	JLabel lambdaLabel = new JLabel();
	DoubleChamp lambdaField = new DoubleChamp();
	private JLabel tLabel = new JLabel();
	DoubleChamp tField = new DoubleChamp();
	DoubleChamp boilerEfficiencyField = new DoubleChamp();
	private JLabel boilerEfficiencyLabel = new JLabel();
	JLabel aLabel = new JLabel();
	DoubleChamp aField = new DoubleChamp();
	JLabel hf0Label = new JLabel();
	DoubleChamp hf0Field = new DoubleChamp();
	JCheckBox chaTypeCheck = new JCheckBox();
	private JLabel fuelLabel = new JLabel();
	JTextField fuelField = new JTextField();
	JLabel quenchLabel = new JLabel();
	DoubleChamp quenchField = new DoubleChamp();
	DoubleChamp combustionEfficiencyField = new DoubleChamp();
	private JLabel combustionEfficiencyLabel = new JLabel();
	JRadioButton calcLambdaRadio = new JRadioButton();
	JRadioButton calcTRadio = new JRadioButton();
	JButton displayButton = new JButton();
	JRadioButton setPressureRadio = new JRadioButton();
	JRadioButton setVolumeRadio = new JRadioButton();
	JRadioButton setTemperatureRadio = new JRadioButton();
	JRadioButton byInletRadio = new JRadioButton();
	JRadioButton byUserRadio = new JRadioButton();
	private JLabel workLabel = new JLabel();
	DoubleChamp workField = new DoubleChamp();
	JRadioButton fuelFlowRadio = new JRadioButton();
	JCheckBox premixCheck = new JCheckBox();
	private JLabel pressureLabel = new JLabel();

	/**
	 * Clears the point name fields so a new chamber starts unconnected.
	 */
	public CombustionTransfo(ProjetDemo project) {
		this();
		this.project = project;
		outletField.setText("");
		inletField.setText("");
	}

	/**
	 * The state is loaded only after the points and link are in place.
	 */
	public CombustionTransfo(String name, ProjetDemo demo, PointWindow inletPoint, PointWindow outletPoint, String state) {
		this(name, demo, inletPoint, outletPoint);
		loadState(state);
	}

	public CombustionTransfo(String name, ProjetDemo demo, PointWindow inletPoint, PointWindow outletPoint) {
		this();
		initialize(name, demo);
		setInlet(inletPoint);
		setOutlet(outletPoint);
		// setLinkedTransfo ignores null, so this links only if upstream is already set here.
		setLinkedTransfo(upstream);
	}

	public final void selectChaType(boolean set) {
		chaTypeCheck.setSelected(set);
	}

	public final TransfoWindow getLinkedTransfo() {
		return upstream;
	}

	/**
	 * Records the fuel unit, clears the CHa and premix boxes, and registers this window on the
	 * fuel outlet so changes there reach it; if the unit has no outlet, upstream is still set but
	 * a warning is shown.
	 */
	public final void setLinkedTransfo(TransfoWindow transfo) {
		if (transfo != null) {
			fuelField.setText(transfo.unitName);
			upstream = transfo;
			chaTypeCheck.setSelected(false);
			premixCheck.setSelected(false);
			if (transfo.outlet != null) {
				transfo.outlet.addDependent((CalculationListener) this);
				addListener(transfo.outlet, "fuel", "true");
				return;
			}
			JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_53") + transfo.unitName
					+ AbstractUnit.labels.getString("mess_54"));
		}
	}

	/**
	 * Reads tokens in a fixed order after the base class's; the first three are required, every
	 * later one is read only if present, so a shorter state leaves the remaining fields at their
	 * defaults.
	 */
	public final void loadState(String s) {
		super.loadState(s);

		lambda = NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()),
				NumericUtils.locale);
		lambdaField.setValueChecked(lambda, 5);

		outletTemp = NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()),
				NumericUtils.locale);
		// Temperatures are stored as absolute values and shown less NumericUtils.temperatureOffset.
		tField.setValueChecked(outletTemp - NumericUtils.temperatureOffset, 5);

		// The stored dissociation flag is overwritten from the check box at the next resetState.
		dissociationOn = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
		dissociationCheck.setSelected(dissociationOn);

		if (tokenizer.hasMoreTokens()) {
			inner = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
			chaTypeCheck.setSelected(inner);
		}

		if (tokenizer.hasMoreTokens()) {
			upstreamName = NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
		}

		if (tokenizer.hasMoreTokens()) {
			boilerEfficiencyField.setValueChecked(NumericUtils.parseNumber(
					NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale), 5);
		}

		if (tokenizer.hasMoreTokens()) {
			hfl = NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()),
					NumericUtils.locale);
			hf0Field.setValueChecked(hfl, 5);
		}

		if (tokenizer.hasMoreTokens()) {
			a = NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()),
					NumericUtils.locale);
			aField.setValueChecked(a, 5);
		}

		if (tokenizer.hasMoreTokens()) {
			tmin = NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()),
					NumericUtils.locale);
			quenchField.setValueChecked(tmin - NumericUtils.temperatureOffset, 5);
		}

		if (tokenizer.hasMoreTokens()) {
			dissociation = NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()),
					NumericUtils.locale);
			dissociationField.setValueChecked(dissociation, 5);
		}

		if (tokenizer.hasMoreTokens()) {
			// The stored flag is negated: true means lambda is calculated.
			calcTemperature = !NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
			calcLambdaRadio.setSelected(!calcTemperature);
			calcTRadio.setSelected(calcTemperature);
		}

		if (tokenizer.hasMoreTokens()) {
			// Also negated: a stored true means the outlet values come from the user.
			byInletPoint = !NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
			byInletRadio.setSelected(byInletPoint);
			byUserRadio.setSelected(!byInletPoint);
		}

		if (tokenizer.hasMoreTokens()) {
			is_V = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
		}

		if (tokenizer.hasMoreTokens()) {
			is_P = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
			// is_T is derived only when the pressure token is present.
			is_T = !is_V && !is_P;
		}

		// The three radios share a group, so whichever is set last stays selected.
		if (is_V) {
			setVolumeRadio.setSelected(is_V);
		}

		if (is_P) {
			setPressureRadio.setSelected(is_P);
		}

		if (is_T) {
			setTemperatureRadio.setSelected(is_T);
		}

		if (tokenizer.hasMoreTokens()) {
			boolean fuelFlowSet = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
			fuelFlowRadio.setSelected(fuelFlowSet);
		}

		// Inner fuel with a and hf0 both zero means premix mode, the same test resetState,
		// calculateT and calculateLambda use.
		if (inner && a == 0.0 && hfl == 0.0) {
			premixCheck.setSelected(true);
		} else {
			lambdaLabel.setText("lambda");
			contentPanel.add(calcLambdaRadio);
		}

		if (tokenizer.hasMoreTokens()) {
			graphPanel.setText(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
		}

		if (tokenizer.hasMoreTokens()) {
			// The remaining tokens restore the base class's own link fields and the observed flag.
			hasUpstreamLink = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
		}

		if (tokenizer.hasMoreTokens()) {
			super.upstreamName = NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
		}

		if (tokenizer.hasMoreTokens()) {
			hasDownstreamLink = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
		}

		if (tokenizer.hasMoreTokens()) {
			downstreamName = NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
		}

		if (tokenizer.hasMoreTokens()) {
			observedCheck.setSelected(NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken())));
		}
	}

	/**
	 * The size is read before super.addNotify and the insets after it, because a frame's insets
	 * are known only once its native peer exists.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();

		if (sizeAdjusted) {
			return;
		}

		Insets insets = getInsets();
		// Grows the window by its border and shifts each child by the top-left inset, so the
		// absolute layout coordinates stay inside the border.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

		Component[] components = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point location = components[i].getLocation();
			location.translate(insets.left, insets.top);
			components[i].setLocation(location);
		}
		sizeAdjusted = true;
	}

	final void postCalculate() {
		setTitle(AbstractUnit.labels.getString("Transfo_Combustion") + " - " + getName());

		// The run rewrites the outlet substance's composition, which would also change the inlet
		// if both points shared one substance object.
		if (inlet.corps == outlet.corps) {
			JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_59d"));
			return;
		}

		notifyDependents(true);

		dissociation = dissociationField.parseValue();
		// Dissociation and mass flow are refreshed from their fields before the balances are
		// rebuilt.
		massFlow = massFlowChamp.parseValue();

		// When lambda is calculated the outlet temperature is a given. It is taken from the field,
		// offset by temperatureOffset, before resetState runs.
		if (!calcTemperature) {
			outlet.setTemperature(tField.parseValue() + NumericUtils.temperatureOffset);
		}

		// Must precede calculateT or calculateLambda, which read the balances it fills.
		resetState();

		if (hasO2 && fuelInert != 1.0) {
			// The oxidizer flow comes from the first source found: the base upstream link, a pipe
			// attached to the inlet, a mixer node's flow, or this unit's own value.
			if (hasUpstreamLink && super.upstream != null) {
				oxidizerFlow = super.upstream.getValue();
			} else {
				TransfoWindow previous;
				if ((previous = project.findPipeByConnection(inlet)) != null) {
					oxidizerFlow = previous.massFlowChamp.parseValue();
				} else {
					NodeFrame node;
					if ((node = project.findValveByConnection(inlet)) != null && node instanceof MixerFrame) {
						oxidizerFlow = node.flow;
					} else {
						// A non-mixer node is prepared before this unit's value is used.
						if (node != null) {
							node.beforeCalculate();
						}
						oxidizerFlow = getValue();
					}
				}
			}

			if (calcTemperature) {
				// In fuel-flow mode lambda follows the actual flows. stoichFlow is the mass of
				// oxidizer per mass of fuel: CH4 (16) in air (28.96) with ratio 9.52 gives 17.23,
				// so 34.46 of air on 1 of fuel sets lambda to 2.0.
				if (fuelFlowRadio.isSelected()) {
					synchronized (lambdaField) {
						if (upstream != null) {
							double fuelFlow = upstream.massFlowChamp.parseValue();
							double stoichFlow = inletMolarMass / fuelMolarMass * stoichRatio;
							lambdaField.setValueChecked(oxidizerFlow / fuelFlow / stoichFlow, 8);
						}
					}
				}
				calculateT();
			} else {
				calculateLambda();
			}
		}

		// The outlet is refreshed and its connections notified before the final T value is shown.
		outlet.refreshState();
		outlet.notifyConnections();
		tField.setValue(outletTemp - NumericUtils.temperatureOffset);

		visitedTransfos = new Vector<>();
		double fuelFlow;
		// Only an external fuel adds mass; inverting the ratio above gives 34.46 / 2 / 17.23 = 1.
		// An inner fuel leaves the total equal to the oxidizer flow.
		if (!inner && upstream != null) {
			double stoichFlow = inletMolarMass / fuelMolarMass * stoichRatio;
			fuelFlow = oxidizerFlow / lambda / stoichFlow;
			// Every transformation back along the fuel line receives this flow before the totals
			// below are computed.
			propagateFuelFlow(upstream, fuelFlow);
		} else {
			fuelFlow = 0.0;
		}

		massFlow = fuelFlow + oxidizerFlow;
		massFlowChamp.setValueChecked(massFlow, 6);
		// The specific work from the calculation is scaled to the total flow here.
		work *= massFlow;
		workField.setValueChecked(work, 2);

		// With initialized set the balance uses enthalpies; otherwise it uses internal energies
		// plus the work term.
		if (initialized) {
			power = massFlow * outlet.enthalpy - inlet.enthalpy * oxidizerFlow;
		} else {
			power = massFlow * outlet.internalEnergy + work - inlet.internalEnergy * oxidizerFlow;
		}

		// heatLoss receives the entropy flow difference between the products and the oxidizer.
		heatLoss = massFlow * outlet.entropy - inlet.entropy * oxidizerFlow;
		deltaHChamp.setValueChecked(getPurchasedCost(), 2);
	}

	/**
	 * Zeroes every accumulator, reads the fields and inlet state, and derives the oxidizer and
	 * fuel descriptions and per-mole product balances; it returns early with hasO2 false when the
	 * inlet or fuel cannot be used.
	 */
	public void resetState() {
		oxC = 0.0;
		yCO2 = 0.0;
		oxH = 0.0;
		yH2O = 0.0;
		fuelMolarMass = 0.0;
		fuelEnthalpy = 0.0;
		hCO = 0.0;
		hCO2 = 0.0;
		hH2O = 0.0;
		hO2 = 0.0;
		hN2 = 0.0;
		hSO2 = 0.0;
		hAr = 0.0;
		hH2 = 0.0;
		uCO = 0.0;
		uCO2 = 0.0;
		uH2O = 0.0;
		uO2 = 0.0;
		uN2 = 0.0;
		uSO2 = 0.0;
		uAr = 0.0;
		uH2 = 0.0;
		fuelH = 0.0;
		fuelS = 0.0;
		fuelO = 0.0;
		fuelHf = 0.0;
		fuelTotal = 0.0;
		fuelC = 0.0;
		tCelsius = 0.0;
		xH2 = 0.0;
		inletEnthalpy = 0.0;
		fO2 = 0.0;
		fCO2 = 0.0;
		fH2O = 0.0;
		fN2 = 0.0;
		fSO2 = 0.0;
		fAr = 0.0;
		fuelInert = 1.0;
		coFuel = 0.0;
		coOx = 0.0;
		h2Fuel = 0.0;
		h2Ox = 0.0;
		totalFuel = 0.0;
		totalOx = 0.0;
		heatFuel = 0.0;
		heatOx = 0.0;
		netHeatFuel = 0.0;
		netHeatOx = 0.0;
		fuelInert = 0.0;
		oxO2Demand = 0.0;
		fuelO2Demand = 0.0;
		stoichRatio = 0.0;
		co2Fuel = 0.0;
		co2Ox = 0.0;
		h2oFuel = 0.0;
		h2oOx = 0.0;
		so2Fuel = 0.0;
		so2Ox = 0.0;
		o2Fuel = 0.0;
		o2Ox = 0.0;
		n2Fuel = 0.0;
		n2Ox = 0.0;
		arFuel = 0.0;
		arOx = 0.0;
		lambda = 0.0;
		// Field temperatures are offset by temperatureOffset; internal ones add it back.
		tmin = quenchField.parseValue() + NumericUtils.temperatureOffset;
		dissociationOn = dissociationCheck.isSelected();
		outletTemp = tField.parseValue() + NumericUtils.temperatureOffset;
		a = aField.parseValue();
		hfl = hf0Field.parseValue();
		work = 0.0;
		// equilibrium constant of the water-gas reaction at the quenching temperature
		k0 = Math.exp(2.788358 - 1976.4727 / tmin - 1.178703954E06 / tmin / tmin);
		// Inlet values are copied once so that all later formulas use one consistent state.
		inletTemp = inlet.temperature;
		inletMolarMass = inlet.molarMass;
		inletEnthalpy = inlet.enthalpy;

		// The inlet must be a modifiable gas to supply component names and fractions; anything
		// else is reported and the run ends with hasO2 false.
		app.corps.ModifiableGasCorps oxidizerGas = null;
		try {
			oxidizerGas = (app.corps.ModifiableGasCorps) inlet.corps;
		} catch (ClassCastException ex) {
			JOptionPane.showMessageDialog(this, AbstractUnit.bundle.getString("ATTENTION") + " "
					+ AbstractUnit.bundle.getString("Le_corps") + "\"" + inlet.corps.getNom() + "\""
					+ AbstractUnit.bundle.getString("est_pas_gaz"));
			hasO2 = false;
			return;
		}

		nOx = oxidizerGas.componentCount;
		// A pure gas reports no components, so it is treated as one component named after the gas
		// with fraction 1.
		if (nOx != 0) {
			oxNames = new String[nOx];
			oxFractions = new double[nOx];
			for (int i = 0; i < nOx; i++) {
				oxNames[i] = oxidizerGas.compNames[i];
				oxFractions[i] = oxidizerGas.molFractions[i];
			}
		} else {
			nOx = 1;
			oxNames = new String[nOx];
			oxFractions = new double[nOx];
			oxNames[0] = oxidizerGas.nom;
			oxFractions[0] = 1.0;
		}

		int index;
		// Without O2 nothing can burn, so the method warns and returns with hasO2 false.
		if ((index = NumericUtils.indexOfString(oxNames, "O2")) == -1) {
			hasO2 = false;
			yO2 = 0.0;
			JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_52"));
			return;
		}

		hasO2 = true;
		yO2 = oxFractions[index];
		if ((index = NumericUtils.indexOfString(oxNames, "CO2")) == -1) {
			yCO2 = 0.0;
		} else {
			yCO2 = oxFractions[index];
		}
		if ((index = NumericUtils.indexOfString(oxNames, "H2O")) == -1) {
			yH2O = 0.0;
		} else {
			yH2O = oxFractions[index];
		}
		if ((index = NumericUtils.indexOfString(oxNames, "N2")) == -1) {
			yN2 = 0.0;
		} else {
			yN2 = oxFractions[index];
		}
		if ((index = NumericUtils.indexOfString(oxNames, "SO2")) == -1) {
			ySO2 = 0.0;
		} else {
			ySO2 = oxFractions[index];
		}
		if ((index = NumericUtils.indexOfString(oxNames, "Ar")) == -1) {
			yAr = 0.0;
		} else {
			yAr = oxFractions[index];
		}

		oxC = 0.0;
		oxH = 0.0;
		oxS = 0.0;
		oxO = 0.0;
		oxHf = 0.0;
		oxTotal = 0.0;

		// Each oxidizer species outside the product and inert list counts as burnable; at fraction
		// 0.05 a CH4 entry adds 0.05 to oxC and 0.1 to oxH. A name the substance library cannot
		// find adds nothing to oxHf.
		for (int i = 0; i < nOx; i++) {
			if (!oxNames[i].equals("O2") && !oxNames[i].equals("H2O") && !oxNames[i].equals("CO2")
					&& !oxNames[i].equals("N2") && !oxNames[i].equals("Ar") && !oxNames[i].equals("SO2")
					&& !oxNames[i].equals("SO3")) {
				double carbon = parseCoefficient(oxNames[i], "C");
				double hydrogen = parseCoefficient(oxNames[i], "H");
				double sulfur = parseCoefficient(oxNames[i], "S");
				double oxygen = parseCoefficient(oxNames[i], "O");
				oxC += oxFractions[i] * carbon;
				oxH += oxFractions[i] * hydrogen / 2.0;
				oxS += oxFractions[i] * sulfur;
				oxO += oxFractions[i] * oxygen / 2.0;
				oxTotal += oxFractions[i];
				try {
					app.corps.IdealGas component = new app.corps.ModifiableGasCorps(oxNames[i], true);
					oxHf += oxFractions[i] * component.formationEnthalpy * 1000.0;
				} catch (app.corps.SubstanceNotFoundException ex) {
				}
			}
		}

		// An external fuel needs the upstream link; its state comes from the upstream outlet and
		// its composition from the upstream inlet substance.
		if (!inner) {
			if (upstream == null) {
				JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_53") + upstreamName
						+ AbstractUnit.labels.getString("mess_54"));
				hasO2 = false;
				return;
			}

			fuelEnthalpy = upstream.outlet.enthalpy;
			fuelEnergy = upstream.outlet.internalEnergy;
			fuelMolarMass = upstream.outlet.molarMass;
			app.corps.ModifiableGasCorps fuelGas = null;
			try {
				fuelGas = (app.corps.ModifiableGasCorps) upstream.inlet.corps;
			} catch (ClassCastException ex) {
				JOptionPane.showMessageDialog(this, AbstractUnit.bundle.getString("ATTENTION") + " "
						+ AbstractUnit.bundle.getString("Le_corps") + "\"" + upstream.inlet.corps.getNom() + "\""
						+ AbstractUnit.bundle.getString("est_pas_gaz"));
				hasO2 = false;
				return;
			}

			// Same single-component rule as the oxidizer for a pure fuel gas.
			nFuel = fuelGas.componentCount;
			if (nFuel != 0) {
				fuelNames = new String[nFuel];
				fuelFractions = new double[nFuel];
				for (int i = 0; i < nFuel; i++) {
					fuelNames[i] = fuelGas.compNames[i];
					fuelFractions[i] = fuelGas.molFractions[i];
				}
			} else {
				nFuel = 1;
				fuelNames = new String[nFuel];
				fuelFractions = new double[nFuel];
				fuelNames[0] = fuelGas.nom;
				fuelFractions[0] = 1.0;
			}

			if ((index = NumericUtils.indexOfString(fuelNames, "O2")) == -1) {
				fO2 = 0.0;
			} else {
				fO2 = fuelFractions[index];
			}
			if ((index = NumericUtils.indexOfString(fuelNames, "CO2")) == -1) {
				fCO2 = 0.0;
			} else {
				fCO2 = fuelFractions[index];
			}
			if ((index = NumericUtils.indexOfString(fuelNames, "H2O")) == -1) {
				fH2O = 0.0;
			} else {
				fH2O = fuelFractions[index];
			}
			if ((index = NumericUtils.indexOfString(fuelNames, "N2")) == -1) {
				fN2 = 0.0;
			} else {
				fN2 = fuelFractions[index];
			}
			if ((index = NumericUtils.indexOfString(fuelNames, "SO2")) == -1) {
				fSO2 = 0.0;
			} else {
				fSO2 = fuelFractions[index];
			}
			if ((index = NumericUtils.indexOfString(fuelNames, "Ar")) == -1) {
				fAr = 0.0;
			} else {
				fAr = fuelFractions[index];
			}
		} else {
			// An inner fuel is one mole of C with a / 2 moles of H2; a = 4 gives fuelC 1, fuelH 2
			// and an O2 demand of 2.
			a = aField.parseValue();
			hfl = hf0Field.parseValue();
			fuelEnthalpy = 0.0;
			fuelEnergy = 0.0;
			fuelMolarMass = 0.0;
			fCO2 = 0.0;
			fH2O = 0.0;
			fSO2 = 0.0;
			fN2 = 0.0;
			fAr = 0.0;
			fO2 = 0.0;
			fuelC = 1.0;
			// In premix mode the fuel carries no carbon, so all burning comes from the oxidizer's
			// own species.
			if (inner && a == 0.0 && hfl == 0.0) {
				fuelC = 0.0;
			}
			fuelH = a / 2.0;
			fuelS = 0.0;
			fuelO = 0.0;
			fuelHf = -hfl;
			fuelTotal = 0.0;
		}

		fuelInert = fAr + fSO2 + fN2 + fH2O + fCO2;
		// Balances are built only when some of the fuel can burn; an all-inert fuel gets a warning
		// instead.
		if (fuelInert < 1.0) {
			if (!inner) {
				fuelC = 0.0;
				fuelH = 0.0;
				fuelS = 0.0;
				fuelO = 0.0;
				fuelHf = 0.0;
				fuelTotal = 0.0;
				// The external fuel's element totals are rebuilt by the same parsing used for the
				// oxidizer.
				for (int i = 0; i < nFuel; i++) {
					if (!fuelNames[i].equals("O2") && !fuelNames[i].equals("H2O") && !fuelNames[i].equals("CO2")
							&& !fuelNames[i].equals("N2") && !fuelNames[i].equals("Ar")
							&& !fuelNames[i].equals("SO2") && !fuelNames[i].equals("SO3")) {
						double carbon = parseCoefficient(fuelNames[i], "C");
						double hydrogen = parseCoefficient(fuelNames[i], "H");
						double sulfur = parseCoefficient(fuelNames[i], "S");
						double oxygen = parseCoefficient(fuelNames[i], "O");
						fuelC += fuelFractions[i] * carbon;
						fuelH += fuelFractions[i] * hydrogen / 2.0;
						fuelS += fuelFractions[i] * sulfur;
						fuelO += fuelFractions[i] * oxygen / 2.0;
						fuelTotal += fuelFractions[i];
						try {
							app.corps.IdealGas component = new app.corps.ModifiableGasCorps(fuelNames[i], true);
							fuelHf += fuelFractions[i] * component.formationEnthalpy * 1000.0;
						} catch (app.corps.SubstanceNotFoundException ex) {
						}
					}
				}
			}

			oxO2Demand = oxC + oxH / 2.0 + oxS - oxO;
			fuelO2Demand = fuelC + fuelH / 2.0 + fuelS - fuelO;
			// Fuel O2 demand not met by the fuel's own O2, divided by the O2 each mole of oxidizer
			// supplies beyond its own needs.
			stoichRatio = (fuelO2Demand - fO2) / (yO2 - oxO2Demand);
			// The fuel carries more O2 than it needs; the ratio turns negative and is clamped to
			// zero below.
			if (fuelO2Demand < fO2) {
				JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_56a"));
			}
			if (stoichRatio < 0.0) {
				stoichRatio = 0.0;
			}

			co2Fuel = fuelC + fCO2;
			co2Ox = stoichRatio * (oxC + yCO2);
			h2oFuel = fuelH + fH2O;
			h2oOx = stoichRatio * (oxH + yH2O);
			so2Fuel = fuelS + fSO2;
			so2Ox = stoichRatio * (oxS + ySO2);
			// Excess O2 is o2Fuel + lambda * o2Ox = (lambda - 1)(demand - fO2): zero at lambda 1,
			// and 0.4 for CH4 at lambda 1.2.
			o2Fuel = fO2 - fuelO2Demand;
			o2Ox = fuelO2Demand - fO2;
			n2Fuel = fN2;
			n2Ox = stoichRatio * yN2;
			arFuel = fAr;
			arOx = stoichRatio * yAr;
			// Dissociation applies only when CO2 is formed; with the field at 0.1 and k0 = 4 the
			// H2O share is 0.1 / (0.1 + 4 * 0.9) = 0.027.
			if (dissociationOn && (co2Fuel != 0.0 || co2Ox != 0.0)) {
				co2Dissociation = dissociationField.parseValue();
				h2oDissociation = co2Dissociation / (co2Dissociation + k0 * (1.0 - co2Dissociation));
			} else {
				co2Dissociation = 0.0;
				h2oDissociation = 0.0;
			}
			// Each dissociated CO2 or H2O frees half a mole of O2, and the undissociated rest
			// stays as CO2 or H2O.
			o2Fuel += (co2Fuel * co2Dissociation + h2oFuel * h2oDissociation) / 2.0;
			o2Ox += (co2Ox * co2Dissociation + h2oOx * h2oDissociation) / 2.0;
			coFuel = co2Fuel * co2Dissociation;
			co2Fuel *= 1.0 - co2Dissociation;
			coOx = co2Ox * co2Dissociation;
			co2Ox *= 1.0 - co2Dissociation;
			h2Fuel = h2oFuel * h2oDissociation;
			h2oFuel *= 1.0 - h2oDissociation;
			h2Ox = h2oOx * h2oDissociation;
			h2oOx *= 1.0 - h2oDissociation;
			totalFuel = co2Fuel + h2oFuel + so2Fuel + o2Fuel + n2Fuel + arFuel + coFuel + h2Fuel;
			totalOx = co2Ox + h2oOx + so2Ox + o2Ox + n2Ox + arOx + coOx + h2Ox;
			// Weights the moles of C, H2 and S by fixed per-mole constants and adds the formation
			// term; the oxidizer part is per unit lambda.
			heatFuel = fuelC * 393520.0 + fuelH * 241820.0 + fuelS * 296842.0 + fuelHf;
			heatOx = stoichRatio * (oxC * 393520.0 + oxH * 241820.0 + oxS * 296842.0 + oxHf);
			// The dissociated share of carbon and hydrogen releases less heat, so it is subtracted
			// to give the net values.
			netHeatFuel = heatFuel - co2Dissociation * 282990.0 * fuelC - h2oDissociation * 241820.0 * fuelH;
			netHeatOx = heatOx - stoichRatio * (co2Dissociation * 282990.0 * oxC + h2oDissociation * 241820.0 * oxH);
			// Premix mode: the oxidizer carries its own fuel, the lambda field holds ksi, and
			// product amounts are per mole of mixture rather than per mole of fuel.
			if (inner && a == 0.0 && hfl == 0.0) {
				lambdaLabel.setText("ksi");
				ksiMax = yO2 / oxO2Demand;
				ksi = lambdaField.parseValue();
				// ksi above 1 is not allowed; it is reset to 0.5 and the field is updated.
				if (ksi > 1.0) {
					JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_55"));
					ksi = 0.5;
					lambdaField.setValueChecked(0.5, 0);
				}
				co2Ox = oxC + yCO2;
				h2oOx = oxH + yH2O;
				so2Ox = oxS + ySO2;
				// Leftover O2 per mole of mixture after its own burnable species, floored at zero.
				if (yO2 >= oxO2Demand) {
					o2Ox = yO2 - oxO2Demand;
					ksiLimit = 1.0;
				} else {
					o2Ox = 0.0;
					ksiLimit = 1.0;
				}
				n2Ox = yN2;
				arOx = yAr;
				heatFuel = 0.0;
				heatOx = oxC * 393520.0 + oxH * 241820.0 + oxS * 296842.0 + oxHf;
				netHeatFuel = heatFuel;
				netHeatOx = heatOx - (co2Dissociation * 282990.0 * oxC + h2oDissociation * 241820.0 * oxH);
				lambda = ksiMax * ksi;
				return;
			}
		} else {
			JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_56"));
		}
	}

	/**
	 * Sets the flow on each transformation back along the fuel line, following a direct upstream
	 * link, a single component dialog feeding the inlet, or the inlet's owning transformation.
	 * Only the unit where the walk stops is recalculated; it stops at a combustion chamber, an
	 * already visited unit or a dead end.
	 */
	private void propagateFuelFlow(TransfoWindow transfo, double flow) {
		transfo.massFlow = flow;
		transfo.massFlowChamp.setValueChecked(flow, 8);
		if (transfo.hasUpstream()) {
			TransfoWindow previous;
			// Another combustion chamber is never entered, so one chamber's fuel flow cannot
			// overwrite another's line.
			if (!((previous = transfo.getUpstream()) instanceof CombustionTransfo) && !isVisited(previous)) {
				visitedTransfos.addElement(previous);
				propagateFuelFlow(previous, flow);
				return;
			}
			transfo.Calculate();
			return;
		}
		// Without a linked transfer, the project processes are searched for component dialogs
		// whose outlet is this inlet; the walk continues only when exactly one is found.
		if (!transfo.inlet.linkedTransfer) {
			Vector candidates = new Vector<>();
			int size = project.processes.size();
			for (int i = 0; i < size; i++) {
				TransfoWindow process;
				if ((process = (TransfoWindow) project.processes.elementAt(i)) instanceof ComponentDialog
						&& process.outlet == transfo.inlet) {
					candidates.addElement(process);
				}
			}
			if (candidates.size() == 1) {
				TransfoWindow previous = (TransfoWindow) candidates.elementAt(0);
				if (!isVisited(previous)) {
					visitedTransfos.addElement(previous);
					propagateFuelFlow(previous, flow);
					return;
				}
				transfo.Calculate();
				return;
			}
			transfo.Calculate();
			return;
		}
		// Otherwise the inlet's outlet connection is followed when it is a non-combustion
		// transformation.
		AbstractUnit owner;
		if ((owner = (AbstractUnit) transfo.inlet.outletConn) instanceof TransfoWindow
				&& !(owner instanceof CombustionTransfo)) {
			TransfoWindow previous;
			if (!((previous = (TransfoWindow) owner) instanceof CombustionTransfo) && !isVisited(previous)) {
				visitedTransfos.addElement(previous);
				propagateFuelFlow(previous, flow);
				return;
			}
			transfo.Calculate();
			return;
		}
		transfo.Calculate();
	}

	/**
	 * Compares by identity, so two distinct units with equal content are both visited.
	 */
	private boolean isVisited(TransfoWindow transfo) {
		int size = visitedTransfos.size();
		for (int i = 0; i < size; i++) {
			TransfoWindow visited;
			if ((visited = (TransfoWindow) visitedTransfos.elementAt(i)) == transfo) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Computes the outlet temperature for the lambda in the field from the balances of resetState;
	 * premix mode is delegated to calculatePremix.
	 */
	private void calculateT() {
		if (this.inner && a == 0.0 && hfl == 0.0) {
			calculatePremix();
			return;
		}
		lambda = 0.0;
		lambda = lambdaField.parseValue();
		// Below lambda 1 no O2 is left, and the oxygen shortfall is charged to CO2 not formed: CH4
		// at lambda 0.9 needs 4 O, gets 2 * 0.21 * 9.52 * 0.9 = 3.6, so 0.4 of its carbon stays as
		// CO.
		if (lambda < 1.0) {
			totalFuel -= o2Fuel;
			totalOx -= o2Ox;
			o2Ox = 0.0;
			o2Fuel = 0.0;
			oxygenBalance = 2.0 * (oxO2Demand * stoichRatio * lambda + fuelO2Demand);
			oxygenSupply = 2.0 * (yO2 * stoichRatio * lambda + fO2);
			carbonBalance = oxC * stoichRatio * lambda + fuelC;
			co2Dissociation = (oxygenBalance - oxygenSupply) / carbonBalance;
			// A shortfall above the carbon present is only reported; the calculation continues
			// with that value.
			if (co2Dissociation > 1.0) {
				JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_57"));
			}
			if (dissociationOn) {
				h2oDissociation = co2Dissociation / (co2Dissociation + k0 * (1.0 - co2Dissociation));
			} else {
				h2oDissociation = 0.0;
			}
			// The CO2 and H2O balances are rebuilt from scratch, since those from resetState
			// already had the field dissociation applied.
			co2Fuel = fuelC + fCO2;
			co2Ox = stoichRatio * (oxC + yCO2);
			h2oFuel = fuelH + fH2O;
			h2oOx = stoichRatio * (oxH + yH2O);
			coFuel = co2Fuel * co2Dissociation;
			co2Fuel *= 1.0 - co2Dissociation;
			coOx = co2Ox * co2Dissociation;
			co2Ox *= 1.0 - co2Dissociation;
			h2Fuel = h2oFuel * h2oDissociation;
			h2oFuel *= 1.0 - h2oDissociation;
			h2Ox = h2oOx * h2oDissociation;
			h2oOx *= 1.0 - h2oDissociation;
			totalFuel = co2Fuel + h2oFuel + so2Fuel + n2Fuel + arFuel + coFuel + h2Fuel;
			totalOx = co2Ox + h2oOx + so2Ox + n2Ox + arOx + coOx + h2Ox;
			netHeatFuel = heatFuel - co2Dissociation * 282990.0 * fuelC - h2oDissociation * 241820.0 * fuelH;
			netHeatOx = heatOx - stoichRatio * (co2Dissociation * 282990.0 * oxC + h2oDissociation * 241820.0 * oxH);
		}
		// For CH4 at lambda 1.2 totalFuel is 1 and totalOx 9.52, so productMoles is 12.43 and xCO2
		// is 1 / 12.43 = 0.080.
		productMoles = totalFuel + lambda * totalOx;
		xCO2 = (co2Fuel + lambda * co2Ox) / productMoles;
		xH2O = (h2oFuel + lambda * h2oOx) / productMoles;
		xSO2 = (so2Fuel + lambda * so2Ox) / productMoles;
		xN2 = (n2Fuel + lambda * n2Ox) / productMoles;
		xAr = (arFuel + lambda * arOx) / productMoles;
		xO2 = (o2Fuel + lambda * o2Ox) / productMoles;
		xCO = (coFuel + lambda * coOx) / productMoles;
		xH2 = (h2Fuel + lambda * h2Ox) / productMoles;
		// CO2 and H2O are always listed; each other species is listed only when its fraction is
		// nonzero.
		int count = 2;
		if (xO2 != 0.0) {
			count++;
		}
		if (xN2 != 0.0) {
			count++;
		}
		if (xCO != 0.0) {
			count++;
		}
		if (xH2 != 0.0) {
			count++;
		}
		if (xAr != 0.0) {
			count++;
		}
		if (xSO2 != 0.0) {
			count++;
		}
		String[] names = new String[count];
		double[] fractions = new double[count];
		names[0] = "CO2";
		fractions[0] = xCO2;
		names[1] = "H2O";
		fractions[1] = xH2O;
		int last = 1;
		if (xO2 != 0.0) {
			names[2] = "O2";
			fractions[2] = xO2;
			last++;
		}
		if (xN2 != 0.0) {
			names[last + 1] = "N2";
			fractions[last + 1] = xN2;
			last++;
		}
		if (xCO != 0.0) {
			names[last + 1] = "CO";
			fractions[last + 1] = xCO;
			last++;
		}
		if (xH2 != 0.0) {
			names[last + 1] = "H2";
			fractions[last + 1] = xH2;
			last++;
		}
		if (xAr != 0.0) {
			names[last + 1] = "Ar";
			fractions[last + 1] = xAr;
			last++;
		}
		if (xSO2 != 0.0) {
			names[last + 1] = "SO2";
			fractions[last + 1] = xSO2;
		}
		// The composition is registered under the outlet substance's name and applied to it before
		// the outlet gas properties are read.
		new app.corps.CorpsLibrary().addComposedCorps(outlet.corps.nom, names, fractions);
		outlet.corps.updateSubstComp(names, fractions, null);
		app.corps.IdealGas gas = (app.corps.ModifiableGasCorps) outlet.corps;
		// Full-burn heat and net heat give the combustion efficiency, which is 1 with no
		// dissociation.
		heatRelease = heatFuel + lambda * heatOx;
		netHeatRelease = netHeatFuel + lambda * netHeatOx;
		combustionEfficiency = netHeatRelease / heatRelease;
		combustionEfficiencyField.setValueChecked(combustionEfficiency, 4);
		// Open-system balance: reactant enthalpy plus released heat, per mole of products, gives
		// the product molar enthalpy to invert for temperature.
		if (initialized) {
			oxEnthalpy = inletEnthalpy * inletMolarMass * lambda * stoichRatio;
			mixEnthalpy = (fuelMolarMass * fuelEnthalpy + oxEnthalpy
					+ heatRelease * combustionEfficiency * boilerEfficiencyField.parseValue()) / productMoles;
			double maxEnthalpy = gas.moldmH(tMax);
			// If that enthalpy exceeds the gas's value at tMax the outlet is clamped to tMax with
			// a warning instead of being solved.
			if (mixEnthalpy <= maxEnthalpy) {
				// Solves between the inlet temperature and tMax to 0.001, with the enthalpy turned
				// into a mass basis by the gas molar mass.
				tCelsius = gas.solveTempHP(mixEnthalpy / outlet.corps.M, 1.0, inletTemp, tMax, 0.001)
						- 273.15;
				outletTemp = tCelsius + 273.15;
			} else {
				JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_57a"));
				tCelsius = tMax - 273.15;
				outletTemp = tCelsius + 273.15;
			}
			tField.setValueChecked(outletTemp - NumericUtils.temperatureOffset, 2);
			outlet.setTemperature(outletTemp);
			// The return skips nothing after it; it only ends the open-system branch once the
			// pressure is copied.
			if (byInletPoint) {
				outlet.pressure = inlet.pressure;
				return;
			}
		} else {
			// Closed-system balance on internal energy; the held quantity decides how temperature,
			// pressure and volume follow.
			double oxEnergy = inlet.internalEnergy * inletMolarMass * lambda * stoichRatio;
			double specificEnergy = (fuelMolarMass * fuelEnergy + oxEnergy
					+ heatRelease * combustionEfficiency * boilerEfficiencyField.parseValue()) / productMoles
					/ outlet.molarMass;
			if (is_V) {
				if (byInletPoint) {
					outlet.specificVolume = inlet.specificVolume;
				}
				tCelsius = outlet.tempFromEnergy(specificEnergy, outlet.specificVolume) - 273.15;
				outletTemp = tCelsius + 273.15;
				outlet.setTemperature(outletTemp);
				// Ideal-gas pressure from p v = (8.314 / M) T, with the factor 100 matching the
				// work formula.
				outlet.setPressure(8.314 / outlet.molarMass * outletTemp / outlet.specificVolume / 100.0);
				work = 100.0 * (outlet.pressure + inlet.pressure) / 2.0 * (outlet.specificVolume - inlet.specificVolume);
			}
			if (is_P) {
				if (byInletPoint) {
					outlet.pressure = inlet.pressure;
				}
				// Work depends on the volume, the volume on the temperature and the temperature on
				// the work, so ten fixed passes let them settle.
				for (int i = 0; i < 10; i++) {
					work = 100.0 * (outlet.pressure + inlet.pressure) / 2.0 * (outlet.specificVolume - inlet.specificVolume);
					tCelsius = NumericUtils.solveBisection(gas, specificEnergy * outlet.molarMass - work * inletMolarMass,
							outlet.pressure, "ugaz", inlet.temperature, 2600.0, 0.001) - 273.15;
					outletTemp = tCelsius + 273.15;
					outlet.setTemperature(outletTemp);
					outlet.specificVolume = 8.314 / outlet.molarMass * outletTemp / outlet.pressure / 100.0;
				}
			}
			// At constant temperature the outlet keeps the inlet temperature; the energy surplus
			// sets the volume ratio as exp(oxygenBalance), and the work is (8.314 / M) T ln(v2 /
			// v1).
			if (is_T) {
				tCelsius = inlet.temperature - 273.15;
				outlet.setTemperature(inlet.temperature);
				outlet.internalEnergy = gas.sensibleEnthalpy(inlet.temperature) / outlet.molarMass;
				double meanMolarMass = (inletMolarMass + outlet.molarMass) / 2.0;
				double oxMass = lambda * stoichRatio * inletMolarMass;
				double oxMassEnergy = inlet.internalEnergy * oxMass;
				oxygenBalance = ((fuelEnergy * fuelMolarMass + oxMassEnergy
						+ heatRelease * combustionEfficiency * boilerEfficiencyField.parseValue())
						/ (fuelMolarMass + oxMass) - outlet.internalEnergy) / inlet.temperature / 8.314 * meanMolarMass;
				outletTemp = tCelsius + 273.15;
				outlet.specificVolume = inlet.specificVolume * Math.exp(oxygenBalance);
				outlet.setPressure(8.314 / outlet.molarMass * inlet.temperature / outlet.specificVolume / 100.0);
				work = 8.314 / outlet.molarMass * inlet.temperature * Math.log(outlet.specificVolume / inlet.specificVolume);
			}
		}
	}

	/**
	 * Solves for the lambda that brings the products to the field temperature; premix mode is not
	 * supported and only warns.
	 */
	private void calculateLambda() {
		outletTemp = tField.parseValue() + NumericUtils.temperatureOffset;
		if (this.inner && a == 0.0 && hfl == 0.0) {
			JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_58"));
			return;
		}
		// Product enthalpies at the outlet temperature make the balance linear in lambda: fuel
		// terms plus lambda times oxidizer terms, solved directly.
		if (initialized) {
			try {
				hCO2 = new app.corps.ModifiableGasCorps("CO2", true).moldmH(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			try {
				hH2O = new app.corps.ModifiableGasCorps("H2O", true).moldmH(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			try {
				hO2 = new app.corps.ModifiableGasCorps("O2", true).moldmH(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			try {
				hN2 = new app.corps.ModifiableGasCorps("N2", true).moldmH(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			try {
				hSO2 = new app.corps.ModifiableGasCorps("SO2", true).moldmH(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			try {
				hAr = new app.corps.ModifiableGasCorps("Ar", true).moldmH(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			try {
				hCO = new app.corps.ModifiableGasCorps("CO", true).moldmH(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			try {
				hH2 = new app.corps.ModifiableGasCorps("H2", true).moldmH(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			double fuelSide = co2Fuel * hCO2 + h2oFuel * hH2O + o2Fuel * hO2 + so2Fuel * hSO2 + fAr * hAr + fN2 * hN2
					+ coFuel * hCO + h2Fuel * hH2;
			double oxSide = co2Ox * hCO2 + h2oOx * hH2O + o2Ox * hO2 + so2Ox * hSO2 + arOx * hAr + n2Ox * hN2
					+ coOx * hCO + h2Ox * hH2;
			oxEnthalpy = inletMolarMass * stoichRatio * inletEnthalpy;
			// From M_f h_f + netHeatFuel e + lambda (oxEnthalpy + netHeatOx e) = fuelSide + lambda
			// * oxSide, where e is the boiler efficiency.
			lambda = (fuelMolarMass * fuelEnthalpy + netHeatFuel * boilerEfficiencyField.parseValue() - fuelSide)
					/ (oxSide - oxEnthalpy - netHeatOx * boilerEfficiencyField.parseValue());
		} else if (is_T) {
			lambda = lambdaField.parseValue();
			JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_58"));
		} else {
			try {
				uCO2 = new app.corps.ModifiableGasCorps("CO2", true).sensibleEnthalpy(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			try {
				uH2O = new app.corps.ModifiableGasCorps("H2O", true).sensibleEnthalpy(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			try {
				uO2 = new app.corps.ModifiableGasCorps("O2", true).sensibleEnthalpy(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			try {
				uN2 = new app.corps.ModifiableGasCorps("N2", true).sensibleEnthalpy(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			try {
				uSO2 = new app.corps.ModifiableGasCorps("SO2", true).sensibleEnthalpy(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			try {
				uAr = new app.corps.ModifiableGasCorps("Ar", true).sensibleEnthalpy(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			try {
				uCO = new app.corps.ModifiableGasCorps("CO", true).sensibleEnthalpy(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			try {
				uH2 = new app.corps.ModifiableGasCorps("H2", true).sensibleEnthalpy(outletTemp);
			} catch (app.corps.SubstanceNotFoundException ex) {
			}
			work = 100.0 * (outlet.pressure + inlet.pressure) / 2.0 * (outlet.specificVolume - inlet.specificVolume) * inletMolarMass;
			double fuelSide = co2Fuel * uCO2 + h2oFuel * uH2O + o2Fuel * uO2 + so2Fuel * uSO2 + fAr * uAr + fN2 * uN2
					+ coFuel * uCO + h2Fuel * uH2;
			double oxSide = co2Ox * uCO2 + h2oOx * uH2O + o2Ox * uO2 + so2Ox * uSO2 + arOx * uAr + n2Ox * uN2
					+ coOx * uCO + h2Ox * uH2;
			// In constant-pressure or constant-volume mode the work per mole of product is added
			// to the energy the products must hold.
			if (is_P || is_V) {
				fuelSide += work * totalFuel;
				oxSide += work * totalOx;
			}
			double oxEnergy = inletMolarMass * stoichRatio * inlet.internalEnergy;
			lambda = (fuelMolarMass * fuelEnergy + netHeatFuel * boilerEfficiencyField.parseValue() - fuelSide)
					/ (oxSide - oxEnergy - netHeatOx * boilerEfficiencyField.parseValue());
		}
		// Lambda below 1 is rejected with a warning, and the method returns before the field or
		// the outlet composition changes.
		if (lambda < 1.0) {
			JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_238"));
			return;
		}
		lambdaField.setValueChecked(lambda, 4);
		heatRelease = heatFuel + lambda * heatOx;
		netHeatRelease = netHeatFuel + lambda * netHeatOx;
		combustionEfficiency = netHeatRelease / heatRelease;
		combustionEfficiencyField.setValueChecked(combustionEfficiency, 4);
		productMoles = totalFuel + lambda * totalOx;
		xCO2 = (co2Fuel + lambda * co2Ox) / productMoles;
		xH2O = (h2oFuel + lambda * h2oOx) / productMoles;
		xSO2 = (so2Fuel + lambda * so2Ox) / productMoles;
		xN2 = (n2Fuel + lambda * n2Ox) / productMoles;
		xAr = (arFuel + lambda * arOx) / productMoles;
		xO2 = (o2Fuel + lambda * o2Ox) / productMoles;
		xCO = (coFuel + lambda * coOx) / productMoles;
		xH2 = (h2Fuel + lambda * h2Ox) / productMoles;
		// CO2, H2O, O2 and N2 are always listed here; the others only when nonzero.
		int count = 4;
		if (xCO != 0.0) {
			count++;
		}
		if (xH2 != 0.0) {
			count++;
		}
		if (xAr != 0.0) {
			count++;
		}
		if (xSO2 != 0.0) {
			count++;
		}
		String[] names = new String[count];
		double[] fractions = new double[count];
		names[0] = "CO2";
		fractions[0] = xCO2;
		names[1] = "H2O";
		fractions[1] = xH2O;
		names[2] = "O2";
		fractions[2] = xO2;
		names[3] = "N2";
		fractions[3] = xN2;
		int last = 3;
		if (xCO != 0.0) {
			names[4] = "CO";
			fractions[4] = xCO;
			last++;
		}
		if (xH2 != 0.0) {
			names[last + 1] = "H2";
			fractions[last + 1] = xH2;
			last++;
		}
		if (xAr != 0.0) {
			names[last + 1] = "Ar";
			fractions[last + 1] = xAr;
			last++;
		}
		if (xSO2 != 0.0) {
			names[last + 1] = "SO2";
			fractions[last + 1] = xSO2;
		}
		new app.corps.CorpsLibrary().addComposedCorps(outlet.corps.nom, names, fractions);
		outlet.corps.updateSubstComp(names, fractions, null);
		app.corps.IdealGas gas = (app.corps.ModifiableGasCorps) outlet.corps;
		// Closed-system outlet pressure, volume and work follow from the held quantity at the
		// fixed temperature.
		if (!initialized) {
			if (is_V) {
				if (byInletPoint) {
					outlet.specificVolume = inlet.specificVolume;
				}
				outlet.setPressure(8.314 / outlet.molarMass * outletTemp / outlet.specificVolume / 100.0);
				work = 100.0 * (outlet.pressure + inlet.pressure) / 2.0 * (outlet.specificVolume - inlet.specificVolume);
			}
			if (is_P) {
				if (byInletPoint) {
					outlet.setPressure(inlet.pressure);
				}
				work = 100.0 * (outlet.pressure + inlet.pressure) / 2.0 * (outlet.specificVolume - inlet.specificVolume);
			}
			if (is_T) {
				tCelsius = inlet.temperature - 273.15;
				outletTemp = inlet.temperature;
				outlet.setTemperature(inlet.temperature);
				outlet.internalEnergy = gas.sensibleEnthalpy(inlet.temperature) / outlet.molarMass;
				double meanMolarMass = (inletMolarMass + outlet.molarMass) / 2.0;
				double oxMass = lambda * stoichRatio * inletMolarMass;
				double oxMassEnergy = inlet.internalEnergy * oxMass;
				oxygenBalance = ((fuelEnergy * fuelMolarMass + oxMassEnergy
						+ heatRelease * combustionEfficiency * boilerEfficiencyField.parseValue())
						/ (fuelMolarMass + oxMass) - outlet.internalEnergy) / inlet.temperature / 8.314 * meanMolarMass;
				outlet.specificVolume = inlet.specificVolume * Math.exp(oxygenBalance);
				outlet.setPressure(8.314 / outlet.molarMass * inlet.temperature / outlet.specificVolume / 100.0);
				work = 8.314 / outlet.molarMass * inlet.temperature * Math.log(outlet.specificVolume / inlet.specificVolume);
			}
		} else if (byInletPoint) {
			outlet.setPressure(inlet.pressure);
		}
		// Set directly rather than through setTemperature.
		outlet.temperature = outletTemp;
	}

	/**
	 * Burns the fraction ksi of an oxidizer that carries its own fuel species and mixes the
	 * products with the unburnt remainder.
	 */
	private void calculatePremix() {
		// lambda here is ksiMax * ksi from resetState; below 0.999 the O2 shortfall is charged to
		// CO2, as in calculateT, and yO2 is cleared.
		if (lambda < 0.999) {
			totalOx -= o2Ox;
			o2Ox = 0.0;
			oxygenBalance = 2.0 * oxO2Demand;
			oxygenSupply = 2.0 * yO2;
			carbonBalance = oxC;
			co2Dissociation = (oxygenBalance - oxygenSupply) / carbonBalance;
			yO2 = 0.0;
			if (co2Dissociation > 1.0) {
				JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_57"));
			}
			if (dissociationOn) {
				h2oDissociation = co2Dissociation / (co2Dissociation + k0 * (1.0 - co2Dissociation));
			} else {
				h2oDissociation = 0.0;
			}
			netHeatOx = heatOx - (co2Dissociation * 282990.0 * oxC + h2oDissociation * 241820.0 * oxH);
			netHeatRelease = netHeatOx;
		}
		coOx = co2Ox * co2Dissociation;
		co2Ox *= 1.0 - co2Dissociation;
		h2Ox = h2oOx * h2oDissociation;
		h2oOx *= 1.0 - h2oDissociation;
		totalFuel = 0.0;
		totalOx = co2Ox + h2oOx + so2Ox + o2Ox + n2Ox + arOx + coOx + h2Ox;
		// ksi is capped at ksiLimit, and the field is updated to show the cap.
		if (ksi > ksiLimit) {
			ksi = ksiLimit;
			lambdaField.setValue(ksi);
		}
		productMoles = totalOx;
		// Products of the burnt fraction; N2 and Ar pass through at their full inlet fractions.
		xCO2 = ksi * co2Ox;
		xH2O = ksi * h2oOx;
		xSO2 = ksi * so2Ox;
		xN2 = yN2;
		xAr = yAr;
		xO2 = ksi * o2Ox;
		xCO = ksi * coOx;
		xH2 = ksi * h2Ox;
		heatOx = ksi * heatOx;
		netHeatOx = ksi * netHeatOx;
		// The unburnt remainder of every original species is kept at 1 - ksi of its fraction.
		for (int i = 0; i < nOx; i++) {
			this.oxFractions[i] *= 1.0 - ksi;
		}
		String[] names = new String[nOx];
		String[] oldNames = this.oxNames;
		double[] oldFractions = this.oxFractions;
		int oldCount = nOx;
		// Each product species missing from the inlet list needs one extra slot.
		if (NumericUtils.indexOfString(this.oxNames, "CO2") == -1) {
			nOx++;
		}
		if (NumericUtils.indexOfString(this.oxNames, "H2O") == -1) {
			nOx++;
		}
		if (xSO2 != 0.0 && NumericUtils.indexOfString(this.oxNames, "SO2") == -1) {
			nOx++;
		}
		if (xCO != 0.0 && NumericUtils.indexOfString(this.oxNames, "CO") == -1) {
			nOx++;
		}
		if (xH2 != 0.0 && NumericUtils.indexOfString(this.oxNames, "H2") == -1) {
			nOx++;
		}
		int newCount = nOx;
		this.oxNames = new String[newCount];
		this.oxFractions = new double[newCount];
		// nOx goes back to the old count and then serves as the next free slot while missing
		// species are appended.
		nOx = oldCount;
		for (int i = 0; i < oldCount; i++) {
			this.oxFractions[i] = oldFractions[i];
			this.oxNames[i] = oldNames[i];
		}
		int index;
		if ((index = NumericUtils.indexOfString(oldNames, "O2")) != -1) {
			this.oxFractions[index] = oldFractions[index] + xO2;
			this.oxNames[index] = "O2";
		}
		if ((index = NumericUtils.indexOfString(oldNames, "CO2")) != -1) {
			this.oxFractions[index] = oldFractions[index] + xCO2;
			this.oxNames[index] = "CO2";
		} else {
			this.oxNames[nOx] = "CO2";
			this.oxFractions[nOx] = xCO2;
			nOx++;
		}
		if ((index = NumericUtils.indexOfString(oldNames, "H2O")) != -1) {
			this.oxFractions[index] = oldFractions[index] + xH2O;
			this.oxNames[index] = "H2O";
		} else {
			this.oxNames[nOx] = "H2O";
			this.oxFractions[nOx] = xH2O;
			nOx++;
		}
		if (xSO2 != 0.0) {
			if ((index = NumericUtils.indexOfString(oldNames, "SO2")) != -1) {
				this.oxFractions[index] = oldFractions[index] + xSO2;
				this.oxNames[index] = "SO2";
			} else {
				this.oxNames[nOx] = "SO2";
				this.oxFractions[nOx] = xSO2;
				nOx++;
			}
		}
		// N2 and Ar are not added to their scaled remainder but replaced by the full inlet
		// fraction, since none of them reacts.
		if (xN2 != 0.0 && (index = NumericUtils.indexOfString(oldNames, "N2")) != -1) {
			this.oxFractions[index] = xN2;
			this.oxNames[index] = "N2";
		}
		if (xAr != 0.0 && (index = NumericUtils.indexOfString(oldNames, "Ar")) != -1) {
			this.oxFractions[index] = xAr;
			this.oxNames[index] = "Ar";
		}
		if (xCO != 0.0) {
			if ((index = NumericUtils.indexOfString(oldNames, "CO")) != -1) {
				this.oxFractions[index] = oldFractions[index] + xCO;
				this.oxNames[index] = "CO";
			} else {
				this.oxNames[nOx] = "CO";
				this.oxFractions[nOx] = xCO;
				nOx++;
			}
		}
		if (xH2 != 0.0) {
			if ((index = NumericUtils.indexOfString(oldNames, "H2")) != -1) {
				this.oxFractions[index] = oldFractions[index] + xH2;
				this.oxNames[index] = "H2";
			} else {
				this.oxNames[nOx] = "H2";
				this.oxFractions[nOx] = xH2;
				nOx++;
			}
		}
		// The merged amounts are normalised to mole fractions; a total of 1.02 divides every entry
		// by 1.02.
		productMoles = 0.0;
		for (int i = 0; i < nOx; i++) {
			productMoles += this.oxFractions[i];
		}
		for (int i = 0; i < nOx; i++) {
			this.oxFractions[i] /= productMoles;
		}
		new app.corps.CorpsLibrary().addComposedCorps(outlet.corps.nom, this.oxNames, this.oxFractions);
		outlet.corps.updateSubstComp(this.oxNames, this.oxFractions, null);
		app.corps.IdealGas gas = (app.corps.ModifiableGasCorps) outlet.corps;
		heatRelease = heatOx;
		netHeatRelease = netHeatOx;
		combustionEfficiency = netHeatRelease / heatRelease;
		combustionEfficiencyField.setValueChecked(combustionEfficiency, 4);
		if (initialized) {
			// Enthalpy balance per mole of mixture, solved by the substance's own enthalpy
			// inversion.
			oxEnthalpy = inletEnthalpy * inletMolarMass;
			mixEnthalpy = (oxEnthalpy + heatRelease * combustionEfficiency * boilerEfficiencyField.parseValue())
					/ productMoles;
			tCelsius = outlet.corps.inv_hp_T(mixEnthalpy / outlet.corps.M, 1.0) - 273.15;
			outletTemp = tCelsius + 273.15;
			tField.setValue(outletTemp - NumericUtils.temperatureOffset);
			outlet.setTemperature(outletTemp);
			if (byInletPoint) {
				outlet.pressure = inlet.pressure;
				return;
			}
		} else {
			// The closed-system branches follow calculateT, with the mixture itself as the only
			// reactant.
			double oxEnergy = inlet.internalEnergy * inletMolarMass;
			double specificEnergy = (oxEnergy + heatRelease * combustionEfficiency * boilerEfficiencyField.parseValue())
					/ productMoles / outlet.molarMass;
			if (is_V) {
				if (byInletPoint) {
					outlet.specificVolume = inlet.specificVolume;
				}
				tCelsius = outlet.tempFromEnergy(specificEnergy, outlet.specificVolume) - 273.15;
				outletTemp = tCelsius + 273.15;
				outlet.setTemperature(outletTemp);
				outlet.setPressure(8.314 / outlet.molarMass * outletTemp / outlet.specificVolume / 100.0);
				work = 100.0 * (outlet.pressure + inlet.pressure) / 2.0 * (outlet.specificVolume - inlet.specificVolume);
			}
			if (is_P) {
				if (byInletPoint) {
					outlet.pressure = inlet.pressure;
				}
				for (int i = 0; i < 10; i++) {
					work = 100.0 * (outlet.pressure + inlet.pressure) / 2.0 * (outlet.specificVolume - inlet.specificVolume);
					tCelsius = NumericUtils.solveBisection(gas, specificEnergy * outlet.molarMass - work * inletMolarMass,
							outlet.pressure, "ugaz", inlet.temperature, 2600.0, 0.001) - 273.15;
					outletTemp = tCelsius + 273.15;
					outlet.setTemperature(outletTemp);
					outlet.specificVolume = 8.314 / outlet.molarMass * outletTemp / outlet.pressure / 100.0;
				}
			}
			if (is_T) {
				tCelsius = inlet.temperature - 273.15;
				outlet.setTemperature(inlet.temperature);
				outlet.internalEnergy = gas.sensibleEnthalpy(inlet.temperature) / outlet.molarMass;
				double meanMolarMass = (inletMolarMass + outlet.molarMass) / 2.0;
				oxygenBalance = ((inlet.internalEnergy
						+ heatRelease * combustionEfficiency * boilerEfficiencyField.parseValue() / meanMolarMass)
						/ productMoles - outlet.internalEnergy) / inlet.temperature / 8.314 * meanMolarMass;
				outletTemp = tCelsius + 273.15;
				outlet.specificVolume = inlet.specificVolume * Math.exp(oxygenBalance);
				outlet.setPressure(8.314 / outlet.molarMass * inlet.temperature / outlet.specificVolume / 100.0);
				work = 8.314 / outlet.molarMass * inlet.temperature * Math.log(outlet.specificVolume / inlet.specificVolume);
			}
		}
	}

	/**
	 * Returns the number of atoms of the given element in a chemical formula
	 * (1 if the element is present without an explicit count, 0 if absent).
	 */
	public static double parseCoefficient(String formula, String element) {
		// Text after a backtick is ignored, so only the formula part is parsed.
		int tickIndex;
		if ((tickIndex = formula.indexOf("`")) != -1) {
			formula = formula.substring(0, tickIndex);
		}
		int pos;
		if ((pos = formula.indexOf(element)) == -1) {
			return 0.0;
		}

		double val = 0.0;
		// Each occurrence adds the number parsed from the text after it; a zero result counts as
		// one atom.
		while (pos != -1) {
			String remainder = formula.substring(pos + 1);
			double count = NumericUtils.parseNumberChecked(remainder, Locale.FRANCE, false);
			if (count == 0.0) {
				count = 1.0;
			}
			val += count;
			pos = formula.indexOf(element, pos + 1);
		}
		return val;
	}

	/**
	 * The window is moved to the top-left corner each time it is shown.
	 */
	public void setVisible(boolean flag) {
		if (flag) {
			setLocation(0, 0);
		}
		super.setVisible(flag);
	}

	/**
	 * On a double-click the user picks a transformation by name; the old fuel outlet is detached
	 * first so it stops notifying this window.
	 */
	final void onDoubleClick(MouseEvent event) {
		String choice;
		if (event.getClickCount() >= 2 && (choice = ListChoiceDialog.choose(this,
				AbstractUnit.labels.getString("Choisir_la_transfo"), project.processNames)) != null) {
			if (upstream != null && upstream.outlet != null) {
				upstream.outlet.removeDependent(this);
				removeListener(upstream.outlet, "fuel");
			}
			// If no unit has that name upstream becomes null, and setLinkedTransfo ignores it.
			upstream = project.findPipeByName(choice);
			setLinkedTransfo(upstream);
		}
	}

	/**
	 * Opens the linked fuel transformation, or warns when none is set.
	 */
	final void showLinked() {
		if (upstream != null) {
			upstream.setVisible(true);
			return;
		}
		JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("imp_aff_trsf"));
	}

	/**
	 * Closed systems get the pressure, volume and temperature radios; open systems show only the
	 * pressure label.
	 */
	protected final void afterSystemChange() {
		if (constructed) {
			if (closedSystemRadio.isSelected()) {
				contentPanel.add(setPressureRadio);
				contentPanel.remove(pressureLabel);
				contentPanel.add(setVolumeRadio);
				contentPanel.add(setTemperatureRadio);
			} else {
				contentPanel.remove(setPressureRadio);
				contentPanel.add(pressureLabel);
				contentPanel.remove(setVolumeRadio);
				contentPanel.remove(setTemperatureRadio);
			}
			repaint();
		}
	}

	/**
	 * Same layout rule as afterSystemChange, but keyed on the open-system radio.
	 */
	protected final void afterModeChange() {
		if (constructed) {
			if (openSystemRadio.isSelected()) {
				contentPanel.remove(setPressureRadio);
				contentPanel.add(pressureLabel);
				contentPanel.remove(setVolumeRadio);
				contentPanel.remove(setTemperatureRadio);
			} else {
				contentPanel.add(setPressureRadio);
				contentPanel.remove(pressureLabel);
				contentPanel.add(setVolumeRadio);
				contentPanel.add(setTemperatureRadio);
			}
			repaint();
		}
	}

	/**
	 * Looks the fuel unit up by its saved name, but registers the link only for an external fuel.
	 */
	public final void restoreLinks() {
		upstream = project.findPipeByName(upstreamName);
		if (!inner) {
			setLinkedTransfo(upstream);
		}
	}

	/** The loader's call once every unit exists. */
	public void onInit() {
		restoreLinks();
	}

	/**
	 * Sign flipped relative to the stored work.
	 */
	protected double getExchangedWork() {
		return -work;
	}

	/**
	 * Power divided by boiler efficiency, the negative of getHeatInput; postCalculate shows it in
	 * the deltaH field.
	 */
	protected final double getPurchasedCost() {
		double efficiency = boilerEfficiencyField.parseValue();
		return power / efficiency;
	}
}
