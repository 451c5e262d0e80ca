/*
 * Swing window for an exchange-type transformation between an inlet and an outlet point. It lays
 * out calculation-mode radios, pinch settings and optional volume and molar flow controls,
 * restores them from a saved state string, and computes exchanged power and entropy change.
 * ItemHandler routes control changes back into its flags and update methods, and WindowCloser
 * disposes it on close. postCalculate settles the mass flow from whichever flow input is fixed. It
 * then either derives power from the two point states or moves the outlet to match an entered
 * Delta H. createDefaults turns those results into a seven-slot value array.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import app.corps.Corps;
import app.util.DoubleChamp;
import app.util.NumericUtils;

public class TransferFrame extends TransfoWindow {
    /**
     * Minimum pinch temperature difference, refreshed from pinchField in postCalculate and
     * loadState; the field is given a lower limit of 0.
     */
    public double deltaTmin;
    /**
     * Kept equal to pinchFluidBox by ItemHandler. It ends up true after construction because the
     * box is selected after its listener is attached.
     */
    public boolean pinchMethod;
    /** True for an open system (ΔH), false for a closed one (ΔU); follows the system radios. */
    boolean openSystem = true;
    private ButtonGroup calcModeGroup;
    /**
     * Makes addNotify add the window insets only once, even if the peer is created again.
     */
    private boolean sizeAdjusted;
    public JRadioButton directCalcButton;
    JRadioButton inverseCalcButton;
    private JLabel pinchLabel;
    public DoubleChamp pinchField;
    public JCheckBox pinchFluidBox;
    private JLabel inletFlowLabel;
    JCheckBox volumeFlowBox;
    private JLabel molarFlowLabel;
    JCheckBox molarFlowBox;
    JCheckBox isobaricBox;

    public TransferFrame() {
        this.pinchMethod = false;
        this.calcModeGroup = new ButtonGroup();
        this.sizeAdjusted = false;
        this.directCalcButton = new JRadioButton();
        this.inverseCalcButton = new JRadioButton();
        this.pinchLabel = new JLabel();
        this.pinchField = new DoubleChamp();
        this.pinchFluidBox = new JCheckBox();
        this.inletFlowLabel = new JLabel();
        this.volumeFlowBox = new JCheckBox();
        this.molarFlowLabel = new JLabel();
        this.molarFlowBox = new JCheckBox();
        this.isobaricBox = new JCheckBox();
        this.setTitle("Transfo");
        // Null layout means every setBounds below is an absolute position; addNotify later shifts
        // these by the window insets.
        this.getContentPane().setLayout(null);
        this.setSize(700, 549);
        this.setVisible(false);
        // These English texts are temporary; the bundle strings set further down replace them.
        this.directCalcButton.setText("Calculate Delta H, the outlet point being known");
        this.directCalcButton.setActionCommand("direct calculation");
        // Selected before any listener is attached, so no ItemHandler event fires here;
        // directProcess is set to match at the end of the constructor.
        this.directCalcButton.setSelected(true);
        this.contentPanel.add(this.directCalcButton);
        this.directCalcButton.setBounds(360, 360, 288, 24);
        this.inverseCalcButton.setText("set Delta H and modify the outlet point");
        this.inverseCalcButton.setActionCommand("inverse calculation");
        this.contentPanel.add(this.inverseCalcButton);
        this.inverseCalcButton.setBounds(360, 384, 276, 24);
        this.pinchLabel.setText("minimum pinch");
        this.contentPanel.add(this.pinchLabel);
        this.pinchLabel.setBounds(370, 204, 162, 24);
        this.contentPanel.add(this.pinchField);
        this.pinchField.setForeground(Color.blue);
        this.pinchField.setBounds(522, 204, 150, 24);
        this.pinchFluidBox.setText("pinch method fluid");
        this.pinchFluidBox.setActionCommand("pinch method fluid");
        this.contentPanel.add(this.pinchFluidBox);
        this.pinchFluidBox.setBounds(360, 228, 156, 28);
        this.inletFlowLabel.setText("inlet volume flow");
        this.contentPanel.add(this.inletFlowLabel);
        this.inletFlowLabel.setBounds(370, 154, 150, 24);
        // The inherited energyChamp serves here as the inlet volume-flow field, and flowChamp
        // below as the molar-flow field. postCalculate converts between both and the mass flow.
        this.contentPanel.add(this.energyChamp);
        this.energyChamp.setForeground(Color.blue);
        this.energyChamp.setBounds(522, 154, 150, 24);
        this.volumeFlowBox.setText("set volume flow");
        this.volumeFlowBox.setActionCommand("set volumic flow");
        this.contentPanel.add(this.volumeFlowBox);
        this.volumeFlowBox.setBounds(200, 152, 160, 28);
        this.molarFlowLabel.setText("molar flow");
        this.contentPanel.add(this.molarFlowLabel);
        this.molarFlowLabel.setBounds(370, 179, 150, 24);
        this.contentPanel.add(this.flowChamp);
        this.flowChamp.setForeground(Color.blue);
        this.flowChamp.setBounds(522, 179, 150, 24);
        this.molarFlowBox.setText("set molar flow");
        this.molarFlowBox.setActionCommand("set molar flow");
        this.contentPanel.add(this.molarFlowBox);
        this.molarFlowBox.setBounds(200, 177, 160, 28);
        this.isobaricBox.setText("isobaric");
        this.contentPanel.add(this.isobaricBox);
        this.isobaricBox.setBounds(200, 204, 120, 24);
        this.isobaricBox.setSelected(true);
        this.addWindowListener(new WindowCloser(this));
        // A single handler serves all six controls and tells them apart by event source.
        final ItemHandler itemHandler = new ItemHandler(this);
        this.directCalcButton.addItemListener(itemHandler);
        this.inverseCalcButton.addItemListener(itemHandler);
        this.pinchFluidBox.addItemListener(itemHandler);
        this.volumeFlowBox.addItemListener(itemHandler);
        this.molarFlowBox.addItemListener(itemHandler);
        this.isobaricBox.addItemListener(itemHandler);
        this.calculateButton.setText(bundle.getString("Calculer"));
        this.directCalcButton.setText(bundle.getString("Calcul_DeltaH"));
        this.inverseCalcButton.setText(bundle.getString("Calcul_Outlet"));
        this.pinchLabel.setText(bundle.getString("pinct_min"));
        this.pinchFluidBox.setText(bundle.getString("fluide_pinct"));
        // The listener is already attached, so this selection fires ItemHandler and sets
        // pinchMethod to true.
        this.pinchFluidBox.setSelected(true);
        this.pinchField.setLowerLimit("DTmin", 0.0);
        // False matches directCalcButton being the selected radio.
        this.directProcess = false;
        this.setTitle(bundle.getString("Transfo_Echange"));
        this.typeLabel = bundle.getString("echange");
        this.typeField.setText(this.typeLabel);
        this.primaryType = "Exchange";
        // Editable because in the inverse mode postCalculate reads this field as the input Delta
        // H.
        this.deltaHChamp.setEditable(true);
        // The group makes the two radios mutually exclusive; ItemHandler also deselects the other
        // one explicitly.
        this.calcModeGroup.add(this.inverseCalcButton);
        this.calcModeGroup.add(this.directCalcButton);
        // The volume-flow and molar-flow controls stay on the panel only when
        // NumericUtils.displayVolumicFlows is set.
        if (NumericUtils.displayVolumicFlows) {
            this.contentPanel.add(this.inletFlowLabel);
            this.contentPanel.add(this.energyChamp);
            this.contentPanel.add(this.volumeFlowBox);
            this.contentPanel.add(this.molarFlowLabel);
            this.contentPanel.add(this.flowChamp);
            this.contentPanel.add(this.molarFlowBox);
        }
        else {
            this.contentPanel.remove(this.inletFlowLabel);
            this.contentPanel.remove(this.energyChamp);
            this.contentPanel.remove(this.volumeFlowBox);
            this.contentPanel.remove(this.molarFlowLabel);
            this.contentPanel.remove(this.flowChamp);
            this.contentPanel.remove(this.molarFlowBox);
        }
        this.inletFlowLabel.setText(bundle.getString("inlet_vol_flow"));
        this.volumeFlowBox.setText(bundle.getString("set_vol_flow"));
        this.molarFlowLabel.setText(bundle.getString("mol_flow"));
        this.molarFlowBox.setText(bundle.getString("set_mol_flow"));
        this.isobaricBox.setText(bundle.getString("isobare"));
        // The isobaric box is shown only when NumericUtils.isobaricExchanges is set; postCalculate
        // and ItemHandler check the same flag before acting on it.
        if (!NumericUtils.isobaricExchanges) {
            this.contentPanel.remove(this.isobaricBox);
        }
        // Allocates fixed-size arrays of five PointBase, nine TransfoStage and four
        // ComponentWindow objects, each constructed with this frame.
        this.streams = new PointBase[5];
        for (int i = 0; i < 5; ++i) {
            this.streams[i] = new PointBase(this);
        }
        this.exchangers = new TransfoStage[9];
        for (int i = 0; i < 9; ++i) {
            this.exchangers[i] = new TransfoStage(this);
        }
        this.components = new ComponentWindow[4];
        for (int i = 0; i < 4; ++i) {
            this.components[i] = new ComponentWindow(this);
        }
    }

    /**
     * array[0] picks the role: "inlet", "outlet" or "exchange"; any other value returns all zeros.
     * The result always has seven slots: 1 resource, 2 source exergy, 4 product, 5 efficiency, 6
     * losses, while slots 0 and 3 stay 0.
     */
    public final double[] createDefaults(final String[] array) {
        double resource = 0.0;
        double sourceExergy = 0.0;
        double product = 0.0;
        double efficiency = 0.0;
        double losses = 0.0;
        final PointWindow outlet = this.outlet;
        // Every role uses the outlet's flow exergy, scaled by getValue().
        final double pointExergy = this.getValue() * outlet.getFlowExergy();
        if (array[0].equals("inlet")) {
            resource = pointExergy;
        }
        else if (array[0].equals("outlet")) {
            // Only the exact string "false" sends the outlet exergy to losses; any other text
            // counts it as both product and resource.
            if (array[1].equals("false")) {
                losses = pointExergy;
                product = 0.0;
                resource = 0.0;
            }
            else {
                losses = 0.0;
                product = pointExergy;
                resource = pointExergy;
            }
        }
        else if (array[0].equals("exchange")) {
            final PointWindow airState = outlet;
            final Corps corps = this.project.findCorps(outlet.corps.nom);
            corps.getPCI();
            this.getValue();
            // The exchange role reads array[1] through array[4], so a shorter array throws
            // ArrayIndexOutOfBoundsException. When array[1] is "true", array[3] must parse as a
            // number.
            if (array[1].equals("true")) {
                final double sourceTemperature = NumericUtils.parseDouble(array[3]);
                // Carnot factor applied to the exchanged power
                final double carnotExergy = this.power * (1.0 - NumericUtils.referenceTemperature / sourceTemperature);
                final double net = this.netPower();
                // With that carnotExergy of 50, a net of 40 gives efficiency 0.8, product 40 and
                // losses 10.
                if (net > 0.0) {
                    if (carnotExergy > 0.0) {
                        sourceExergy = carnotExergy;
                    }
                    if (carnotExergy > 0.0) {
                        efficiency = net / carnotExergy;
                    }
                    product = net;
                }
                else {
                    resource = -net;
                    product = -carnotExergy;
                    // The zero check keeps a zero net from producing a division result.
                    efficiency = (net != 0.0) ? carnotExergy / net : 0.0;
                }
                losses = carnotExergy - net;
            }
            else if (array[2].equals("true")) {
                // When no external source is set, the sign of the net power decides whether it
                // counts as resource or product; losses are −net in both branches.
                final double net = this.netPower();
                if (net < 0.0) {
                    resource = -net;
                    losses = -net;
                }
                else {
                    product = net;
                    losses = -net;
                }
            }
            else {
                // The last two flags are independent, so both can add the outlet exergy at once.
                if (array[3].equals("true")) {
                    product = pointExergy;
                    losses = pointExergy;
                }
                if (array[4].equals("true")) {
                    resource = pointExergy;
                }
            }
        }
        return new double[] { 0.0, resource, sourceExergy, 0.0, product, efficiency, losses };
    }

    /**
     * Nine entries: four names, each followed by a default "true" flag, and a final
     * source-temperature label.
     */
    public final String[] getLabels() {
        final String[] array = new String[9];
        array[0] = "reductor";
        array[1] = "true";
        array[2] = "External source";
        array[3] = "true";
        array[4] = "Internal exchange";
        array[5] = "true";
        array[6] = "Valuable exergy";
        array[7] = "true";
        array[8] = "Source T (\u00b0C)";
        return array;
    }

    public TransferFrame(final ProjetDemo project) {
        this();
        // The project is set after the shared constructor has built the controls; the point fields
        // start empty.
        this.project = project;
        this.outletField.setText("");
        this.inletField.setText("");
    }

    public TransferFrame(final String name, final ProjetDemo projetDemo, final PointWindow inletPoint, final PointWindow outletPoint, final String state) {
        this(name, projetDemo, inletPoint, outletPoint);
        // The state is loaded only after the inlet and outlet are attached, so the saved values
        // are applied on top of them.
        this.loadState(state);
    }

    public TransferFrame(final String name, final ProjetDemo project, final PointWindow inletPoint, final PointWindow outletPoint) {
        this();
        // initialize runs before the points are attached.
        this.initialize(name, project);
        this.setInlet(inletPoint);
        this.setOutlet(outletPoint);
    }

    public final void resetDeltaH(final double value) {
        this.deltaHChamp.setValue(0.0);
    }

    /**
     * Always unselects the box, whatever b is; this fires ItemHandler, which sets pinchMethod to
     * false.
     */
    public final void setPinchFluidOff(final boolean b) {
        this.pinchFluidBox.setSelected(false);
    }

    /**
     * super.loadState must run first, because it fills this.tokenizer and consumes the base
     * fields. The tokens after that are read by position: mode, pinch, pinch fluid, graph text,
     * upstream link and name, downstream link and name, observed, volume-flow box and value,
     * molar-flow box and value, isobaric. A missing trailing token leaves that setting unchanged,
     * except the isobaric box, which is then cleared.
     */
    public final void loadState(final String s) {
        super.loadState(s);
        if (this.tokenizer.hasMoreTokens()) {
            this.directProcess = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken()));
            // These selections fire ItemHandler, which sets directProcess to the same value again
            // and calls attachNode for the outlet.
            this.inverseCalcButton.setSelected(this.directProcess);
            this.directCalcButton.setSelected(!this.directProcess);
        }
        if (this.tokenizer.hasMoreTokens()) {
            this.deltaTmin = NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken()), NumericUtils.locale);
            this.pinchField.setValueChecked(this.deltaTmin, 8);
        }
        if (this.tokenizer.hasMoreTokens()) {
            this.pinchFluidBox.setSelected(NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken())));
        }
        if (this.tokenizer.hasMoreTokens()) {
            this.graphPanel.setText(NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken()));
        }
        if (this.tokenizer.hasMoreTokens()) {
            this.hasUpstreamLink = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken()));
        }
        if (this.tokenizer.hasMoreTokens()) {
            this.upstreamName = NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken());
        }
        if (this.tokenizer.hasMoreTokens()) {
            this.hasDownstreamLink = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken()));
        }
        if (this.tokenizer.hasMoreTokens()) {
            this.downstreamName = NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken());
        }
        if (this.tokenizer.hasMoreTokens()) {
            this.observedCheck.setSelected(NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken())));
        }
        if (this.tokenizer.hasMoreTokens()) {
            // Selecting a flow box here also fires ItemHandler. That runs updateVolumeFlowState or
            // updateMolarFlowState and can show the message dialog while loading.
            this.volumeFlowBox.setSelected(NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken())));
        }
        if (this.tokenizer.hasMoreTokens()) {
            this.energyChamp.setValue(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken()), NumericUtils.locale));
        }
        if (this.tokenizer.hasMoreTokens()) {
            this.molarFlowBox.setSelected(NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken())));
        }
        if (this.tokenizer.hasMoreTokens()) {
            this.flowChamp.setValue(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken()), NumericUtils.locale));
        }
        if (this.tokenizer.hasMoreTokens()) {
            final String parseValueAfterEquals = NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken());
            // A null value clears the box instead of being parsed.
            if (parseValueAfterEquals != null) {
                this.isobaricBox.setSelected(NumericUtils.parseBoolean(parseValueAfterEquals));
            }
            else {
                this.isobaricBox.setSelected(false);
            }
        }
        else {
            this.isobaricBox.setSelected(false);
        }
    }

    @Override
    public void addNotify() {
        // The size is read before super.addNotify because the insets are only known once the peer
        // exists.
        final Dimension size = this.getSize();
        super.addNotify();
        if (this.sizeAdjusted) {
            return;
        }
        final Insets insets = this.getInsets();
        // Example: size 700×549 with insets left 8, right 8, top 30, bottom 8 becomes 716×587. A
        // child at (360,360) then moves to (368,390). Only direct children of the content pane are
        // moved.
        this.setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
        final Component[] components = this.getContentPane().getComponents();
        for (int i = 0; i < components.length; ++i) {
            final Point location = components[i].getLocation();
            location.translate(insets.left, insets.top);
            components[i].setLocation(location);
        }
        this.sizeAdjusted = true;
    }

    final void postCalculate() {
        this.setTitle(new StringBuffer(String.valueOf(bundle.getString("Transfo_Echange"))).append(" - ").append(this.getName()).toString());
        // The dependents are notified and calculated is reset before the flows and power are
        // recomputed.
        this.notifyDependents(true);
        this.calculated = false;
        // The outlet must be recalculated at the inlet pressure before its enthalpy, energy and
        // entropy are read below.
        if (this.isobaricBox.isSelected() && NumericUtils.isobaricExchanges) {
            this.outlet.setPressure(this.inlet.pressure);
            this.outlet.Calculate();
        }
        // Starts from the typed mass flow, which the fixed volume or molar input may then
        // override.
        this.massFlow = this.massFlowChamp.parseValue();
        // fixedFlowInput is set by the volume-flow box. Example: volume flow 2.0 with specific
        // volume 0.5 gives mass flow 4.0, and the molar flow shown is 4.0 / M.
        if (this.fixedFlowInput) {
            this.massFlow = this.energyChamp.parseValue() / this.inlet.specificVolume;
            this.massFlowChamp.setValue(this.massFlow);
            this.flowChamp.setValue(this.massFlow / this.inlet.corps.M);
        }
        else if (this.fixedEnergyInput) {
            this.massFlow = this.flowChamp.parseValue() * this.inlet.corps.M;
            this.massFlowChamp.setValue(this.massFlow);
            this.energyChamp.setValue(this.massFlow * this.inlet.specificVolume);
        }
        else {
            this.energyChamp.setValue(this.massFlow * this.inlet.specificVolume);
            this.flowChamp.setValue(this.massFlow / this.inlet.corps.M);
        }
        this.deltaTmin = this.pinchField.parseValue();
        // Direct mode: power is the mass flow times the change in specific enthalpy, or in
        // internal energy for a closed system. Example: mass flow 2 with enthalpy rising from 100
        // to 150 gives 100.
        if (!this.directProcess) {
            if (this.openSystem) {
                this.power = this.massFlow * (this.outlet.enthalpy - this.inlet.enthalpy);
                this.deltaHChamp.setValueChecked(this.power, 2);
            }
            else {
                this.power = this.massFlow * (this.outlet.internalEnergy - this.inlet.internalEnergy);
                this.deltaHChamp.setValueChecked(this.power, 2);
            }
        }
        else {
            if (this.openSystem) {
                // Inverse mode: specific outlet enthalpy = inlet enthalpy + Delta H / mass flow. A
                // zero mass flow makes this infinite or NaN.
                final double h2 = this.inlet.enthalpy + this.deltaHChamp.parseValue() / this.massFlow;
                final double temperature = this.outlet.tempFromEnthalpy(h2, this.outlet.pressure);
                // Pressure and quality are kept; only the temperature found for the target
                // enthalpy changes.
                this.outlet.setState(this.outlet.pressure, temperature, this.outlet.quality);
                this.power = this.deltaHChamp.parseValue();
            }
            else {
                final double u2 = this.inlet.internalEnergy + this.deltaHChamp.parseValue() / this.massFlow;
                // The closed-system form solves for temperature from internal energy at the
                // outlet's specific volume instead of its pressure.
                final double temperature2 = this.outlet.tempFromEnergy(u2, this.outlet.specificVolume);
                this.outlet.setState(this.outlet.pressure, temperature2, this.outlet.quality);
                this.power = this.deltaHChamp.parseValue();
            }
            // The moved outlet notifies its dependents and connections so that downstream elements
            // see the new state.
            this.outlet.notifyDependents(true);
            this.outlet.notifyConnections();
        }
        // Entropy change times mass flow, computed in both modes after any outlet move.
        this.heatLoss = this.massFlow * (this.outlet.entropy - this.inlet.entropy);
    }

    final void preCalculate() {
        this.setTitle(new StringBuffer(String.valueOf(bundle.getString("Transfo_Echange"))).append(" - ").append(this.getName()).toString());
    }

    final void onClosedSystem() {
        // Acts only when this radio is the selected one; it deselects the open-system radio and
        // relabels the fields for Delta U.
        if (this.closedSystemRadio.isSelected()) {
            this.openSystemRadio.setSelected(false);
            this.openSystem = false;
            this.deltaHLabel.setText(bundle.getString("Delta_U"));
            // The null checks skip a calculation radio that has not been created.
            if (this.directCalcButton != null) {
                this.directCalcButton.setText(bundle.getString("Calcul_DeltaU"));
            }
            if (this.inverseCalcButton != null) {
                this.inverseCalcButton.setText(bundle.getString("Calcul_OutletU"));
            }
        }
    }

    final void onOpenSystem() {
        // Mirror of onClosedSystem: restores the Delta H labels and sets openSystem, which
        // postCalculate reads.
        if (this.openSystemRadio.isSelected()) {
            this.closedSystemRadio.setSelected(false);
            this.openSystem = true;
            this.deltaHLabel.setText(bundle.getString("Delta_H"));
            if (this.directCalcButton != null) {
                this.directCalcButton.setText(bundle.getString("Calcul_DeltaH"));
            }
            if (this.inverseCalcButton != null) {
                this.inverseCalcButton.setText(bundle.getString("Calcul_Outlet"));
            }
        }
    }

    @Override
    public void setVisible(final boolean b) {
        if (b) {
            // Each time the window is shown, it moves to the screen's top-left corner.
            this.setLocation(0, 0);
        }
        super.setVisible(b);
    }

    final void updateVolumeFlowState() {
        // Selecting the volume box unselects the molar box, whose event then clears
        // fixedEnergyInput through updateMolarFlowState. A warning appears if set-flow was off,
        // and set-flow is then forced on and locked.
        if (this.volumeFlowBox.isSelected()) {
            this.fixedFlowInput = true;
            this.molarFlowBox.setSelected(false);
            if (!this.setFlowCheck.isSelected()) {
                JOptionPane.showMessageDialog(this, bundle.getString("mess_318"));
            }
            this.setFlowCheck.setSelected(true);
            this.setFlowCheck.setEnabled(false);
        }
        else {
            this.fixedFlowInput = false;
            // set-flow is unlocked only when neither flow box remains selected.
            if (!this.molarFlowBox.isSelected()) {
                this.setFlowCheck.setEnabled(true);
            }
        }
    }

    final void updateMolarFlowState() {
        // Same rule as updateVolumeFlowState with the roles swapped: the molar box sets
        // fixedEnergyInput and clears the volume box.
        if (this.molarFlowBox.isSelected()) {
            this.fixedEnergyInput = true;
            this.volumeFlowBox.setSelected(false);
            if (!this.setFlowCheck.isSelected()) {
                JOptionPane.showMessageDialog(this, bundle.getString("mess_318"));
            }
            this.setFlowCheck.setSelected(true);
            this.setFlowCheck.setEnabled(false);
        }
        else {
            this.fixedEnergyInput = false;
            if (!this.volumeFlowBox.isSelected()) {
                this.setFlowCheck.setEnabled(true);
            }
        }
    }
}
