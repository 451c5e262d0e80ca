/*
 * Shows and computes an expansion between an inlet and an outlet PointWindow, either forward from
 * an efficiency or backward, inferring the efficiency from a given outlet state. postCalculate
 * checks that both points use the same substance object and rejects liquid inlets of substances
 * other than water, then calls buildLayout. buildLayout works on pressure and enthalpy when
 * initialized is set, otherwise on specific volume and internal energy, and picks one of three
 * adiabatic or polytropic models. With mechanical balance on, it bisects on the pressure ratio
 * through f_dicho until this power cancels a named compression's power. The listener classes, f_
 * and loadState keep checkbox, name field and binding in step.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.util.CalculationListener;
import app.util.Inversable;
import app.util.ListChoiceDialog;
import app.util.NumericUtils;

// afficher les propriétés d'une transformation dans un objet graphique
public final class TransfoFrame extends TransfoFrame3 implements Inversable {
    private boolean fComponentsAdjusted = false;
    /**
     * True only while the balance bisection runs, so the buildLayout calls made from f_dicho skip
     * the balance branch instead of starting a new search.
     */
    private boolean balancing = false;
    /**
     * Power of the bound compression, captured before the search; f_dicho returns balanceValue +
     * power, which is zero when the two powers are equal and opposite.
     */
    private double balanceValue;
    CompressionFrame transfo;

    //constructeurs
    public TransfoFrame() {
		setTitle("Transfo");
		getContentPane().setLayout(null);
		setSize(700,549);
		setVisible(false);
		balanceCheck.setText("mechanically balanced with ");
		balanceCheck.setHorizontalAlignment(SwingConstants.RIGHT);
		contentPanel.add(balanceCheck);
		balanceCheck.setBounds(300,400,240,24);
		balancedTransfoField.setEditable(false);
		contentPanel.add(balancedTransfoField);
		balancedTransfoField.setBounds(540,400,132,24);

		WindowCloseListener lSymWindow = new WindowCloseListener(this);
		addWindowListener(lSymWindow);
		ComprFieldMouseAdapter lComprFieldMouseAdapter = new ComprFieldMouseAdapter(this);
		balancedTransfoField.addMouseListener(lComprFieldMouseAdapter);
		MechBalanceItemListener aListener = new MechBalanceItemListener(this);
		balanceCheck.addItemListener(aListener);
        // These bundle strings replace the English defaults set above, so the final title and
        // labels come from the labels bundle.
        setTitle(labels.getString("Transfo_Detente"));
        typeLabel = labels.getString("detente");
        typeField.setText(typeLabel);
        primaryType = "Expansion";
        pressureRatioLabel.setText(labels.getString("rapport_det"));
        balanceCheck.setText(labels.getString("equ_meca"));
		components = new ComponentWindow[6];
		for (int i = 0; i < 6; i++) {
			components[i] = new ComponentWindow(this);
        }
    }

    // préparation de Transfo avec notre projet
    public TransfoFrame(ProjetDemo ff) {
        // this() must run first so the fields exist before the project is stored and the inlet and
        // outlet texts are cleared.
        this();
        project = ff;
        outletField.setText("");
        inletField.setText("");
    }

    // Construction de l'objet Transfo avec:
    // le nom, notre projet de connexion, le point d'admission et de refoulement.
    public TransfoFrame(String nom, ProjetDemo project, PointWindow input, PointWindow output, String state) {
        // Chains to the four-argument constructor so the name, project and both endpoints are set
        // before loadState parses the saved text.
        this(nom, project, input, output);
        loadState(state);
    }

    public TransfoFrame(String nom, ProjetDemo project, PointWindow input, PointWindow output) {
        this();
        initialize(nom, project);
        setInlet(input);
        setOutlet(output);
    }

    public final String getNom() {
        return getName();
    }

    /**
     * The units argument is not read. Index 1 and index 3 hold the negated netPower() and power,
     * and indexes 0, 2 and 4 are zero. For example, power −50 and netPower −40 give [0, 40, 0, 50,
     * 0, 1.25, −10]. A netPower of zero makes index 5 infinite, or NaN if power is also zero.
     */
    public final double[] createDefaults(String[] units) {
        double[] initials = new double[7];

        TransfoFrame n = this;
        PointWindow outletPoint = this.outlet;
        getValue();
        outletPoint.refreshState();

        double exergy = netPower();
        double negExergy = -exergy;
        double negPower = -power;
        // rapport et écart entre la puissance et l'exergie
        double powerRatio = power / exergy;
        double powerGap = power - exergy;

        initials[0] = 0.0;
        initials[1] = negExergy;
        initials[2] = 0.0;
        initials[3] = negPower;
        initials[4] = 0.0;
        initials[5] = powerRatio;
        initials[6] = powerGap;

        return initials;
    }

	public final void addNotify() {
		// enregistrer la taille de la fenêtre
		Dimension d = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;

		// ajuste la taille de la fenêtre après l'utilisation du gestionnaire de disposition
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

		// répare les positions originales de tous les composants décalés par le gestionnaire de layout.
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point pos = components[i].getLocation();
			pos.translate(insets.left, insets.top);
			components[i].setLocation(pos);
			}

		fComponentsAdjusted = true;
    }

	/**
	 * Refreshes the title, then runs buildLayout only when inlet and outlet share one substance
	 * object and the inlet is not a compressed liquid of a substance other than water.
	 */
	final void postCalculate() {
        setTitle(labels.getString("Transfo_Detente") + " - " + getName());
        if (inlet.corps == outlet.corps) {
            if (!inlet.corps.type_corps.equals("cond")) {
                buildLayout();
            } else {
                // The 1.0001 factor puts the threshold just above saturation: a saturation
                // pressure of 2.0 gives 2.0002, so only an inlet clearly above it and below the
                // critical temperature counts as liquid.
                double pVapour = inlet.corps.psat_T(inlet.temperature, 1.) * 1.0001;
                if ((inlet.pressure > pVapour) && (inlet.temperature < inlet.corps.TC)) {
                    // For a non-water liquid the expansion is not computed: the efficiency field
                    // is set to 1 and the outlet simply takes the inlet temperature.
                    if (!inlet.corps.nom.equals(labels.getString("eau"))) {
                        JOptionPane.showMessageDialog(this, labels.getString("mess_60"));
                        isentropicEffField.setValue(1.);
                        outlet.setTemperature(inlet.temperature);
                        outlet.refreshState();
                    } else
                        buildLayout();
                } else
                    buildLayout();
            }
        } else
            JOptionPane.showMessageDialog(this, labels.getString("mess_59a"));
    }

    private void buildLayout() {
        notifyDependents(true);
        massFlow = massFlowChamp.parseValue();
        efficiency = isentropicEffField.parseValue();
        // Temperatures are displayed offset by NumericUtils.temperatureOffset.
        inletTempChamp.setValueChecked(inlet.temperature - NumericUtils.temperatureOffset, 5);
        inletPressureChamp.setValueChecked(inlet.pressure, 5);
        inletQualityChamp.setValueChecked(inlet.quality, 5);
        // Set selects the pressure/enthalpy formulation, and clear selects the
        // specific-volume/internal-energy one.
        if (initialized) {
            // directProcess computes the outlet from the efficiency; otherwise the outlet is taken
            // as given and the efficiency is inferred from it.
            if (directProcess) {
                if (balanceCheck.isSelected() && !balancing) {
                    // With the box checked but no compression named, the method returns here and
                    // the outlet fields are left as they were.
                    if ((balancedTransfoField.getText().equals("")))
                        return;
                    transfo = (CompressionFrame) project.findPipeByName(balancedTransfoField.getText());
                    // Set before the search, so the nested buildLayout calls made through f_dicho
                    // fall into the pressure-ratio branch below.
                    balancing = transfo != null;
                    if (transfo != null) {
                        transfo.Calculate();
                        balanceValue = transfo.power;
                        // Target per-unit work: the compression's power divided by getValue().
                        double Horb1 = balanceValue / getValue();
                        boolean k = false;
                        // When the outlet pressure is held by a named set-pressure point, that
                        // control is lifted during the search so f_dicho can move the pressure; k
                        // remembers to restore it afterwards.
                        if ((!outlet.pointNameFieldHidden.getText().equals("")) && (outlet.setPControlledBox.isSelected())) {
                            k = true;
                            outlet.setPControlledBox.setSelected(false);
                        }
                        // Cp comes from a 1 K finite difference of enthalpy at inlet pressure and
                        // quality, so H(300) = 300.0 and H(299) = 299.0 give Cp = 1.0.
                        inlet.corps.etat_complet(inlet.temperature - 1, inlet.pressure, inlet.quality);
                        double H0 = inlet.corps.H;
                        inlet.corps.etat_complet(inlet.temperature, inlet.pressure, inlet.quality);
                        double Cp = (inlet.corps.H - H0);
                        // Ideal-gas ratio Cp/Cv with Cv = Cp − R/M. With M = 28.97, R/M ≈ 0.287,
                        // so Cp = 1.0 gives gamma ≈ 1.402.
                        double gamma = Cp / (Cp - 8.314 / inlet.molarMass);
                        // Ideal-gas pressure ratio for a temperature change of Horb1/Cp: with
                        // Horb1/Cp/T = 0.2 and gamma 1.4, rvs = 1.2^3.5 ≈ 1.893.
                        double rvs = Math.pow(Horb1 / Cp / inlet.temperature + 1., gamma / (gamma - 1));
                        // The ratio is searched between 1.01 and the larger of the compression's
                        // own ratio and 2.5·rvs (≈ 4.73 in the example above), to within
                        // 0.0005·balanceValue. The key string is the one f_dicho recognises.
                        NumericUtils.solveBisectionInverted(this, 0.0, 0.0, "mechanicalBalance", 1.01, Math.max(transfo.outlet.pressure / transfo.inlet.pressure, rvs * 2.5), 0.0005 * balanceValue);
                        // Cleared so that the next recalculation can start a new balance search.
                        balancing = false;

                        // Writes the solved outlet pressure back into the set-pressure dialog,
                        // re-selects the control, and propagates it before the pressure table is
                        // refreshed.
                        if (!(outlet.pointNameFieldHidden.getText().equals("")))
                            if (k) {
                                PressureDialog oP = project.findSetPressureByName(outlet.pointNameFieldHidden.getText());
                                oP.setPressure(outlet.pressure);
                                outlet.setPControlledBox.setSelected(true);
                                oP.propagatePressure(true);
                                project.refreshPressureTable();
                            }
                    }
                } else {
                    // Unless pressureMode is set, the ratio field drives the outlet: inlet 10 with
                    // ratio 4 gives an outlet pressure of 2.5. A ratio below 1 is ignored, and the
                    // outlet keeps its pressure.
                    if (!pressureMode) {
                        double ratio = pressureRatioField.parseValue();
                        if (ratio >= 1.) {
                            outlet.setPressure(inlet.pressure / ratio);
                        }
                    }
                    // An outlet above inlet pressure is not an expansion; the message is shown,
                    // but the display below still runs with the current outlet.
                    if (outlet.pressure <= inlet.pressure) {
                        if (!nonAdiabaticButton.isSelected()) {
                            if (isentropicRef.isSelected()) {
                                thermalDelta = solveForPressure(outlet.pressure);
                            } else {
                                thermalDelta = solveIsentropic(outlet.pressure);
                            }
                        } else {
                            thermalDelta = solvePolytropic(outlet.pressure);
                        }
                    } else
                        JOptionPane.showMessageDialog(this, labels.getString("mess_229"));
                    // Polytropic exponent n = ln(p2/p1)/ln(v1/v2). For p 10→5 and v 1→1.64, n ≈
                    // −0.693/−0.495 ≈ 1.40.
                    polytropicCoeffField.setValueChecked((Math.log(outlet.pressure / inlet.pressure)) / Math.log(inlet.specificVolume / outlet.specificVolume), 5);
                    refreshDisplay();
                    if (pressureMode) {
                        pressureRatioField.setValueChecked(inlet.pressure / outlet.pressure, 2);
                    }
                    outlet.notifyConnections();
                    outlet.notifyDependents(true);
                    outletTempChamp.setValueChecked(outlet.temperature - NumericUtils.temperatureOffset, 2);
                    outletEnthalpyChamp.setValueChecked(outlet.enthalpy, 2);
                    outletQualityChamp.setValueChecked(outlet.quality, 4);
                    entropyFlow = massFlow * (outlet.entropy - inlet.entropy);
                    if (!nonAdiabaticButton.isSelected()) {
                        // In the adiabatic case all of massFlow·Δh is power and the heat field
                        // shows 0. For the polytropic model, solvePolytropic fills both fields
                        // itself.
                        power = massFlow * (outlet.enthalpy - inlet.enthalpy);
                        deltaHChamp.setValueChecked(power, 2);
                        qField.setValueChecked(0., 0);
                    }
                }
            } else {
                outletTempChamp.setValueChecked(outlet.temperature - NumericUtils.temperatureOffset, 5);
                outletPressureChamp.setValueChecked(outlet.pressure, 5);
                outletQualityChamp.setValueChecked(outlet.quality, 5);
                entropyFlow = massFlow * (outlet.entropy - inlet.entropy);
                pressureRatioField.setValueChecked((inlet.pressure) / outlet.pressure, 2);
                if (outlet.pressure <= inlet.pressure) {
                    if (!nonAdiabaticButton.isSelected()) {
                        if (isentropicRef.isSelected()) {
                            efficiency = computeIsentropicEfficiency();
                        } else {
                            efficiency = computeGammaT();
                        }
                    } else {
                        polytropicCoeffField.setValueChecked(computeVolumeExponent(), 4);
                    }
                } else
                    JOptionPane.showMessageDialog(this, labels.getString("mess_229"));
                // Absorbs small numerical overshoot: 1.0005 becomes 1 and −0.0005 becomes 0, while
                // values further outside [0, 1] are shown unchanged.
                if ((efficiency > 1.) && (efficiency < 1.001))
                    efficiency = 1.;
                if ((efficiency < 0.) && (efficiency > -0.001))
                    efficiency = 0.;
                isentropicEffField.setValueChecked(efficiency, 4);
                if (!nonAdiabaticButton.isSelected()) {
                    power = massFlow * (outlet.enthalpy - inlet.enthalpy);
                    deltaHChamp.setValueChecked(power, 2);
                    qField.setValueChecked(0., 0);
                }
            }
        } else {
            // In this formulation the ratio field is the volume ratio v2/v1: v1 = 0.1 with a ratio
            // of 3 gives v2 = 0.3. A ratio below 1 is ignored.
            if (directProcess) {
                double ratio;
                if (!pressureMode) {
                    ratio = pressureRatioField.parseValue();
                    if (ratio >= 1.) {
                        outlet.setSpecificVolume(inlet.specificVolume * ratio);
                    }
                }
                // Expansion here means the specific volume grows; otherwise mess_230 is shown and
                // the display continues with the current outlet.
                if (outlet.specificVolume >= inlet.specificVolume) {
                    if (!nonAdiabaticButton.isSelected()) {
                        if (isentropicRef.isSelected()) {
                            thermalDelta = solveForVolume(outlet.specificVolume);
                        } else {
                            thermalDelta = solveIsentropicVolume(outlet.specificVolume);
                        }
                    } else {
                        thermalDelta = solvePolytropicVolume(outlet.specificVolume);
                    }
                } else
                    JOptionPane.showMessageDialog(this, labels.getString("mess_230"));
                polytropicCoeffField.setValueChecked((Math.log(outlet.pressure / inlet.pressure)) / Math.log(inlet.specificVolume / outlet.specificVolume), 5);
                refreshDisplay();
                if (pressureMode) {
                    pressureRatioField.setValueChecked(outlet.specificVolume / inlet.specificVolume, 2);
                }
                outlet.notifyConnections();
                outlet.notifyDependents(true);
                outletTempChamp.setValueChecked(outlet.temperature - NumericUtils.temperatureOffset, 2);
                outletEnthalpyChamp.setValueChecked(outlet.enthalpy, 2);
                outletQualityChamp.setValueChecked(outlet.quality, 4);
                if (!nonAdiabaticButton.isSelected()) {
                    // On the volume basis, work is measured by internal energy instead of
                    // enthalpy.
                    power = massFlow * (outlet.internalEnergy - inlet.internalEnergy);
                    deltaHChamp.setValueChecked(power, 2);
                    qField.setValueChecked(0., 0);
                }
            } else {
                outletTempChamp.setValueChecked(outlet.temperature - NumericUtils.temperatureOffset, 5);
                outletPressureChamp.setValueChecked(outlet.pressure, 5);
                outletQualityChamp.setValueChecked(outlet.quality, 5);
                pressureRatioField.setValueChecked(outlet.specificVolume / inlet.specificVolume, 2);
                if (outlet.specificVolume >= inlet.specificVolume) {
                    if (!nonAdiabaticButton.isSelected()) {
                        if (isentropicRef.isSelected()) {
                            efficiency = computeIsentropicEfficiencyV();
                        } else {
                            efficiency = computeGammaV();
                        }
                    } else {
                        polytropicCoeffField.setValueChecked(computePolytropicIndex(), 4);
                    }
                } else
                    JOptionPane.showMessageDialog(this, labels.getString("mess_230"));
                if ((efficiency > 1.) && (efficiency < 1.001))
                    efficiency = 1.;
                if ((efficiency < 0.) && (efficiency > -0.001))
                    efficiency = 0.;
                isentropicEffField.setValueChecked(efficiency, 4);
                if (!nonAdiabaticButton.isSelected()) {
                    power = massFlow * (outlet.internalEnergy - inlet.internalEnergy);
                    deltaHChamp.setValueChecked(power, 2);
                    qField.setValueChecked(0., 0);
                }
            }
        }
    }

    /**
     * Two passes: first the isentropic outlet at p2 from the inlet entropy, then the actual
     * enthalpy h1 + η·(hs − h1). With h1 = 500, hs = 400 and η = 0.8, that gives 420, and the
     * temperature is solved from it.
     */
    private double solveForPressure(double p2) {
        inlet.refreshState();
        double t2 = outlet.tempFromEntropy(inlet.entropy, p2);
        outlet.setState(p2, t2, outlet.quality);
        double enthalpy = outlet.enthalpy - inlet.enthalpy;
        enthalpy = inlet.enthalpy + enthalpy * efficiency;
        t2 = outlet.tempFromEnthalpy(enthalpy, p2);
        outlet.setState(p2, t2, outlet.quality);
        return t2;
    }

    /**
     * Same as solveForPressure, but on internal energy at a fixed specific volume.
     */
    private double solveForVolume(double v2) {
        inlet.refreshState();
        thermalDelta = outlet.tempFromEntropyV(inlet.entropy, v2);
        outlet.setState(outlet.pressure, thermalDelta, outlet.quality);
        double energy = outlet.internalEnergy - inlet.internalEnergy;
        energy = inlet.internalEnergy + energy * efficiency;
        thermalDelta = outlet.tempFromEnergy(energy, v2);
        outlet.setState(outlet.pressure, thermalDelta, outlet.quality);
        return thermalDelta;
    }

	JCheckBox balanceCheck = new JCheckBox();
	JTextField balancedTransfoField = new JTextField();

    /**
     * Instead of scaling enthalpy, this adds entropy Δs = −(1−η)·R/M·ln(p2/p1), which is positive
     * for p2 < p1. With η = 0.8, R/M = 0.287 and p2/p1 = 0.5, Δs ≈ 0.0398.
     */
    private double solveIsentropic(double p2) {
        inlet.refreshState();
        double deltaS = -(1.-efficiency)*8.314/inlet.molarMass*Math.log(p2/inlet.pressure);
        double t2 = outlet.tempFromEntropy(inlet.entropy+deltaS,p2);
        outlet.setState(p2, t2, outlet.quality);
        return t2;
    }

    private double solveIsentropicVolume(double v2) {
        inlet.refreshState();
        // ln(v1/v2) is negative when v2 > v1, so the added entropy is positive, as in the pressure
        // version.
        double deltaS = -(1.-efficiency)*8.314/inlet.molarMass*Math.log(inlet.specificVolume / v2);
        double t2 = outlet.tempFromEntropyV(inlet.entropy + deltaS,v2);
        outlet.setPressure(outlet.pressure);
        outlet.setState(outlet.pressure, t2, outlet.quality);
        return t2;
    }

    /**
     * Ideal-gas polytropic temperature T2 = T1·(p2/p1)^((n-1)/n), with n taken from polytropicCoeffField.
     */
    private double solvePolytropic(double p2) {
        inlet.refreshState();
        double exponent = (polytropicCoeffField.parseValue() - 1) / polytropicCoeffField.parseValue();
        double tempRatio = Math.pow((p2 / inlet.pressure), exponent);
        double t2 = inlet.temperature * tempRatio;
        outlet.setState(p2, t2, 1.);
        // For typeCorps up to 2, the ideal-gas temperature is corrected by the compressibility
        // ratio z1/z2 with z = p·v·M/(R·T). The loop below refines z2 a fixed 20 times, with no
        // convergence test.
        if (outlet.corps.typeCorps <= 2) {
            double z1 = inlet.specificVolume * inlet.pressure / inlet.temperature / 8.314 * inlet.molarMass;
            double z2 = outlet.specificVolume * outlet.pressure / outlet.temperature / 8.314 * outlet.molarMass;
            t2 = inlet.temperature * tempRatio * z1 / z2;
            outlet.setState(p2, t2, 1.);
            for (int i = 0; i < 20; i++) {
                z2 = outlet.specificVolume * outlet.pressure / outlet.temperature / 8.314 * outlet.molarMass;
                t2 = inlet.temperature * tempRatio * z1 / z2;
                outlet.setState(p2, t2, 1.);
            }
        }
        double gamma = computeGammaT();
        double deltaH = outlet.enthalpy - inlet.enthalpy;
        // Only the efficiency-weighted share of the enthalpy change counts as power. The rest of
        // massFlow·Δh is shown in qField.
        power = massFlow / gamma * deltaH * efficiency;
        deltaHChamp.setValueChecked(power, 2);
        qField.setValueChecked(massFlow * deltaH - power, 2);
        return t2;
    }

    private double solvePolytropicVolume(double v2) {
        inlet.refreshState();
        // Volume form T2 = T1·(v1/v2)^(n−1): n = 1.4, v1/v2 = 0.5 and T1 = 400 give T2 ≈ 303.2.
        // The outlet pressure then comes from the substance's inverse of v and T.
        double exponent = polytropicCoeffField.parseValue() - 1;
        double tempRatio = Math.pow((inlet.specificVolume / v2), exponent);
        double t2 = inlet.temperature * tempRatio;
        outlet.pressure = outlet.corps.inv_vT_p(v2, t2);
        outlet.setPressure(outlet.pressure);
        outlet.setState(outlet.pressure, t2, 1.);
        double gamma = computeGammaV();
        double deltaU = outlet.internalEnergy - inlet.internalEnergy;
        power = massFlow / gamma * deltaU * efficiency;
        deltaHChamp.setValueChecked(power, 2);
        qField.setValueChecked(massFlow * deltaU - power, 2);
        return t2;
    }

    /**
     * Shows the solved outlet state in the outlet fields.
     */
    private void refreshDisplay() {
        refreshOutletDisplay();
    }

    // rendement isentropique à partir des enthalpies
    private double computeIsentropicEfficiency() {
        inlet.refreshState();
        outlet.refreshState();
        double deltaH = outlet.enthalpy - inlet.enthalpy;
        thermalDelta = outlet.tempFromEntropy(inlet.entropy, outlet.pressure);
        outlet.corps.etat_complet(thermalDelta, outlet.pressure, outlet.quality);
        return deltaH / (outlet.corps.H - inlet.enthalpy);
    }

    // rendement isentropique à partir des énergies internes
    private double computeIsentropicEfficiencyV() {
        inlet.refreshState();
        outlet.refreshState();
        double deltaU = outlet.internalEnergy - inlet.internalEnergy;
        thermalDelta = outlet.tempFromEntropyV(inlet.entropy, outlet.specificVolume);
        outlet.corps.etat_complet(thermalDelta, outlet.pressure, outlet.quality);
        double deltaUs = outlet.corps.U - inlet.internalEnergy;
        return deltaU / deltaUs;
    }

    //métier calcul de gamma (rapport des pressions)
    private double computeGammaT() {
        inlet.refreshState();
        outlet.refreshState();
        return (1.0 + (outlet.entropy - inlet.entropy) * outlet.molarMass / 8.314 / Math.log(outlet.pressure / inlet.pressure));
    }

    //métier calcul de gamma (rapport des volumes)
    private double computeGammaV() {
        inlet.refreshState();
        outlet.refreshState();
        return (1.0 + (outlet.entropy - inlet.entropy) * outlet.molarMass / 8.314 / Math.log(inlet.specificVolume / outlet.specificVolume));
    }

    //rendement et indice polytropique en pression-volume
    private double computeVolumeExponent() {
        inlet.refreshState();
        outlet.refreshState();
        double gamma = computeGammaT();
        double deltaH = outlet.enthalpy - inlet.enthalpy;
        // The efficiency is inferred from the heat already entered in qField, then
        // clamped like in buildLayout.
        efficiency = gamma / deltaH * (deltaH - qField.parseValue() / massFlow);
        if ((efficiency > 1.) && (efficiency < 1.001))
            efficiency = 1.;
        if ((efficiency < 0.) && (efficiency > -0.001))
            efficiency = 0.;
        isentropicEffField.setValueChecked(efficiency, 5);
        power = massFlow / gamma * deltaH * efficiency;
        deltaHChamp.setValueChecked(power, 2);
        // Returns the pressure–volume exponent n = −ln(p2/p1)/ln(v2/v1), e.g. ≈ 1.40 for p 10→5
        // and v 1→1.64.
        return (-Math.log(outlet.pressure / inlet.pressure) / Math.log(outlet.specificVolume / inlet.specificVolume));
    }

    //l'indice polytropique
    private double computePolytropicIndex() {
        inlet.refreshState();
        outlet.refreshState();
        // n − 1 = ln(T2/T1)/ln(v1/v2): T2/T1 = 0.758 with v1/v2 = 0.5 gives 0.4, so the method
        // returns 1.4.
        double nMinusOne = (Math.log(outlet.temperature / inlet.temperature)) / Math.log(inlet.specificVolume / outlet.specificVolume);
        double gamma = computeGammaV();
        double deltaU = outlet.internalEnergy - inlet.internalEnergy;
        efficiency = gamma / deltaU * (deltaU - qField.parseValue() / massFlow);
        if ((efficiency > 1.) && (efficiency < 1.001))
            efficiency = 1.;
        if ((efficiency < 0.) && (efficiency > -0.001))
            efficiency = 0.;
        isentropicEffField.setValueChecked(efficiency, 5);
        power = massFlow / gamma * deltaU * efficiency;
        deltaHChamp.setValueChecked(power, 2);
        return nMinusOne + 1.;
    }

public final void setVisible(boolean visible) {
    if (visible)
    setLocation(0, 0);
    super.setVisible(visible);
}

/**
 * Only a double-click opens the list of compression names; cancelling clears the name field.
 */
final void onFieldClicked(MouseEvent event) {
    int clickCount = event.getClickCount();
    if (clickCount >= 2) {
        String nom = ListChoiceDialog.choose(this, labels.getString("Choisir_la_transfo"), project.compressionNames);
        if (nom != null) {
            // Any previously named compression is unbound before the new one is stored, so this
            // frame never stays registered on two compressions through this path.
            if (!(balancedTransfoField.getText().equals(""))) {
                unbindTransfo();
            }
            transfo = (CompressionFrame) project.findPipeByName(nom);
            balancedTransfoField.setText(transfo.getName());
            // The choice is bound only while the balance box is checked; otherwise it is just
            // remembered in the field.
            if (balanceCheck.isSelected()) {
                bindTransfo(transfo);
            }
        } else
            balancedTransfoField.setText("");
    }
}

/**
 * Removes this frame as a dependent of the compression and drops the "mech. balance" listener;
 * with no compression stored, nothing happens.
 */
final void unbindTransfo() {
    if (transfo != null) {
        transfo.removeDependent((CalculationListener) this);
        removeListener(transfo, "mech. balance");
    }
}

/**
 * Registers this frame as a dependent of the given compression and adds a "mech. balance"
 * listener; null is ignored.
 */
public final void bindTransfo(CompressionFrame transfo1) {
    if (transfo1 != null) {
        transfo1.addDependent(this);
        addListener(transfo1, "mech. balance", "true");
    }
}

    /**
     * The search variable is v, the trial pressure ratio; x is unused. The outlet is set to p1/v,
     * the whole layout is recomputed, and the result is balanceValue + power. For example, 100 and
     * −95 give 5. Any other key returns 0.
     */
    public final double f_dicho(double x, double v, String calcul) {
        if (calcul.equals("mechanicalBalance")) {
            outlet.setPressure(inlet.pressure / v);
            buildLayout();
            return (balanceValue + power);
        } else return 0.;
    }

    /**
     * Re-binds the compression named in the field, but only while the balance box is checked and
     * the field is not empty.
     */
    public final void f_() {
        if (balanceCheck.isSelected()) {
            if (!(balancedTransfoField.getText().equals(""))) {
                transfo = (CompressionFrame) project.findPipeByName(balancedTransfoField.getText());
                bindTransfo(transfo);
            }
        }
    }

    /**
     * Missing or empty keys leave the checkbox and the name field unchanged.
     */
    public final void loadState(String data) {
        super.loadState(data);
        String value = NumericUtils.findValueForKey(data, "mechBalanced");
        if (value != null && !value.equals(""))
            balanceCheck.setSelected(NumericUtils.parseBoolean(value));
        value = NumericUtils.findValueForKey(data, "mechBalancedCompr");
        if (value != null && !value.equals(""))
            balancedTransfoField.setText(value);
    }
}
