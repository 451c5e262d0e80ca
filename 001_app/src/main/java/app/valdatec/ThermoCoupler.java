/*
 * Models a heat exchanger that couples a hot process stream (exchanger, a ComponentDialog) with a
 * cold side that is either a second process (TransfoWindow) or a node (NodeFrame), both read
 * through the ComponentProperties view held in fluid for one chosen component type. The
 * constructors resolve both sides in the project, pick or restore thermocoupleType, reserve it
 * through onClose, and link listeners and connections through initExchanger and initProcess.
 * Calculate runs recalculateAndRegister: it calls syncFromStreams to read temperatures, capacity
 * rates and flows, then solves for outlet temperatures or a mass flow according to the selected
 * radio buttons. It writes the results back to the stream outlets, notifies dependents, and ends
 * with enforceEnergyBalance, which derives effectiveness, NTU, UA and LMTD. The fromExchange flag,
 * set once by the constructors, chooses the node-driven or the process-driven path throughout.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import app.util.CalculationListener;
import app.util.DoubleChamp;
import app.util.ListChoiceDialog;
import app.util.NumericUtils;
import app.util.ThermocouplerException;

/**
 * Reuses HeatExchanger's state (hotCp, coldCp, capacity rates, ntu, ua, lmtd, effectiveness) and
 * widgets; the hot side is always the exchanger stream.
 */
public final class ThermoCoupler extends HeatExchanger
{
    /**
     * Hot stream; every constructor looks it up by name in the project, and onHotStreamClick can
     * replace it.
     */
    ComponentDialog exchanger;
    /**
     * Cold side seen as ComponentProperties; it is the same object as process or exchange,
     * whichever the constructor filled in.
     */
    public ComponentProperties fluid;
    /**
     * Set only on the process path; it stays null when the cold side is a node.
     */
    private TransfoWindow process;
    /**
     * Set only on the node path, where fromExchange is true.
     */
    private NodeFrame exchange;
    /**
     * Receives the cold-side name passed to the isProcess constructor.
     */
    String exchangerName;
    /**
     * Heat transferred in the last recalculation; its sign, compared with process.power, chooses
     * the cold temperature bounds in enforceEnergyBalance.
     */
    private double heatFlow;
    /**
     * These flags mirror the process-mode radio buttons and are refreshed from them at the start
     * of each process-path recalculation.
     */
    private boolean calcProcess;
    private boolean calcExchange;
    private boolean calcAuto;
    private boolean fromExchange;
    private boolean setUa;
    /**
     * Key for every fluid lookup (exergy, temperature, pressure, flow, enthalpy) and for reserving
     * the type through onClose and onDispose.
     */
    public String thermocoupleType;
    private JLabel basicTypeLabel;
    /**
     * Guards addNotify so that the inset shift is applied to the components just once.
     */
    private boolean laidOut;
    // The coupler's own names for the HeatExchanger widgets it reuses (same objects).
    JLabel fluidLabel = coldFluidLabel, processLabel = hotFluidLabel, alphaLabel = dtMinLabel;
    JLabel teLabel = hotInletLabel, teFieldLabel = coldInletLabel, tsLabel = hotOutletLabel, tsFieldLabel = coldOutletLabel;
    JLabel mLabel = hotMassLabel, mFieldLabel = coldMassLabel, cpLabel = hotCpLabel, cpFieldLabel = coldCpLabel;
    JLabel dhLabel = hotDutyLabel, dhFieldLabel = coldDutyLabel;
    /**
     * mainPanel and processPanel both name optionsPanel, so a change through either one affects
     * the same panel.
     */
    JPanel settingsPanel = hotPanel, layoutPanel = coldPanel, mainPanel = optionsPanel, processPanel = optionsPanel;
    JRadioButton sameBox = hotInletSetRadio, sameOffBox = hotInletCalcRadio, calcBox = hotOutletSetRadio, calcOffBox = hotOutletCalcRadio;
    JRadioButton parallelBox = hotFlowSetRadio, parallelOffBox = hotFlowCalcRadio, mixBox = coldInletSetRadio, mixOffBox = coldInletCalcRadio;
    public JRadioButton fluidPinctBox = coldOutletSetRadio;
    JRadioButton fluidPinctOffBox = coldOutletCalcRadio, bypassBox = coldFlowSetRadio, bypassOffBox = coldFlowCalcRadio;
    JRadioButton calcProcessBox = hxDesignRadio, calcProcessOffBox = nonNominalRadio, calcExchangeBox = pinchRadio, calcAutoBox = efficiencyRadio, setUaBox = unconstrainedRadio;
    JTextField nameLabel = nameField, exchangerLabel = hotStreamField, processNameLabel = coldStreamField, arrangementLabel = flowTypeField;
    /**
     * alerts, extPilot and cnState are the cold outlet, cold inlet and cold mass fields, which
     * syncFromStreams fills on the fluid-driven path.
     */
    DoubleChamp effectivenessField = epsilonField, alerts = coldOutletField, extPilot = coldInletField, cnState = coldMassField;

    /**
     * Builds the window only: it relabels the reused widgets, removes the radio pairs the coupler
     * does not use and positions the rest; no streams are attached yet.
     */
    public ThermoCoupler()
    {
        String[] kinds = {"processes", "nodes"};
        calcProcess = false;
        calcExchange = false;
        calcAuto = false;
        fromExchange = false;
        // UA mode is the default; the options constructor may override it from saved flags.
        setUa = true;
        basicTypeLabel = new JLabel();
        laidOut = false;
        // Null layout means every setBounds below is absolute; addNotify later shifts them all by
        // the frame insets.
        getContentPane().setLayout(null);
        setSize(704, 528);
        setTitle("Thermo coupler");
        addWindowListener(new ThermoCouplerWindowListener(this));
        initialized = true;
        fluidLabel.setText("thermal fluid");
        processLabel.setText("process");
        alphaLabel.setText("alpha");
        teLabel.setText("Te");
        teFieldLabel.setText("Te");
        tsLabel.setText("Ts");
        tsFieldLabel.setText("Ts");
        mLabel.setText("m");
        mFieldLabel.setText("m");
        cpLabel.setText("Cp");
        cpFieldLabel.setText("Cp");
        dhLabel.setText("m \u0394H");
        dhFieldLabel.setText("m \u0394H");
        // Removing a pair from its panel hides that option; the widgets still exist and the
        // options constructor still sets their selection.
        settingsPanel.remove(sameBox);
        settingsPanel.remove(sameOffBox);
        calcBox.setBounds(204, 144, 96, 12);
        calcBox.setText(AbstractUnit.labels.getString("calcule"));
        settingsPanel.remove(parallelBox);
        settingsPanel.remove(parallelOffBox);
        layoutPanel.remove(mixBox);
        layoutPanel.remove(mixOffBox);
        fluidPinctBox.setBounds(204, 96, 156, 12);
        layoutPanel.setBounds(312, 60, 360, 228);
        fluidPinctBox.setText(AbstractUnit.labels.getString("fluide_pinct"));
        fluidPinctOffBox.setText("");
        teLabel.setText(AbstractUnit.labels.getString("Te"));
        teFieldLabel.setText(AbstractUnit.labels.getString("Te"));
        tsLabel.setText(AbstractUnit.labels.getString("Ts"));
        tsFieldLabel.setText(AbstractUnit.labels.getString("Ts"));
        // alphaLabel and dtMinField are placed together in the cold panel at the same row, label
        // at x 204 and field at x 324.
        layoutPanel.add(alphaLabel);
        alphaLabel.setBounds(204, 144, 120, 20);
        alphaLabel.setText(AbstractUnit.labels.getString("pinct_min"));
        layoutPanel.add(dtMinField);
        dtMinField.setBounds(324, 144, 36, 20);
        layoutPanel.remove(bypassBox);
        layoutPanel.remove(bypassOffBox);
        optionsPanel.remove(calcProcessOffBox);
        calcProcessBox.setText("calculate process");
        calcProcessBox.setBounds(0, 0, 140, 24);
        calcExchangeBox.setText("calculate exchange");
        calcExchangeBox.setBounds(0, 26, 140, 24);
        setUaBox.setText("set UA");
        setUaBox.setBounds(0, 52, 140, 24);
        // Both lines act on optionsPanel, so calcProcessBox is taken out and added back, which
        // puts it at the end of that panel's component list.
        mainPanel.remove(calcProcessBox);
        processPanel.add(calcProcessBox);
        basicTypeLabel.setText("basic type");
        basicTypeLabel.setBounds(228, 30, 220, 24);
        getContentPane().add(basicTypeLabel);
    }

    /**
     * Creates an unattached coupler with counter-current flow shown as the default arrangement.
     */
    public ThermoCoupler(ProjetDemo project)
    {
        this();
        this.project = project;
        flowType = AbstractUnit.labels.getString("contre_courant");
        arrangementLabel.setText(flowType);
    }

    /**
     * Builds a coupler from a hot stream name and a cold-side name; isProcess chooses whether that
     * name is looked up as a process or as a node.
     */
    public ThermoCoupler(String name, ProjetDemo project, String transfoName, String exchangerName, boolean isProcess) throws ThermocouplerException
    {
        this();
        try
        {
            this.unitName = name;
            this.project = project;
            this.exchangerName = exchangerName;
            exchanger = (ComponentDialog)project.findPipeByName(transfoName);
            if(isProcess)
            {
                // The process path reads the cold inlet and outlet and registers links right away,
                // while the node path only stores the node.
                process = project.findPipeByName(exchangerName);
                fluid = (ComponentProperties)process;
                initProcess();
                this.updateColdFields();
                fromExchange = false;
            } else
            {
                fromExchange = true;
                exchange = project.findValveByName(exchangerName);
                fluid = (ComponentProperties)exchange;
            }
            // Collects the component names for which fluid.hasComponent is false; only these are
            // offered as types for the new coupler.
            String temp[] = fluid.getComponentNames();
            Vector vect = new Vector();
            for(int i = 0; i < temp.length; i++)
                if(!fluid.hasComponent(temp[i]))
                    vect.addElement(temp[i]);

            String types[] = new String[vect.size()];
            for(int i = 0; i < vect.size(); i++)
                types[i] = (String)vect.elementAt(i);

            // No free name throws, exactly one is taken without asking, and two or more open a
            // choice dialog.
            if(types.length != 1)
                if(types.length > 1)
                {
                    String tmpString = "";
                    synchronized(" ")
                    {
                        tmpString = ListChoiceDialog.choose(this, "select the thermocoupler type", types);
                    }
                    if(tmpString != null && !tmpString.equals(""))
                    {
                        int inc = -1;
                        for(int i = 0; i < types.length; i++)
                            if(types[i].equals(tmpString))
                            {
                                inc = i;
                                break;
                            }

                        // inc stays -1 only when the dialog returns text that is not in types,
                        // which also ends construction with an exception.
                        if(inc == -1)
                            throw new ThermocouplerException("impossible to build the thermoCoupler for: " + fluid.getName());
                        thermocoupleType = types[inc];
                        basicTypeLabel.setText(types[inc]);
                        // Reserves the chosen type on the fluid under this unit's name, and does
                        // so before the exchanger is linked.
                        onClose();
                    } else
                    {
                        throw new ThermocouplerException("no thermoCoupler type selected for: " + fluid.getName());
                    }
                } else
                {
                    throw new ThermocouplerException("no more thermoCoupler type available for: " + fluid.getName());
                }
            else
            {
                thermocoupleType = types[0];
                basicTypeLabel.setText(types[0]);
                onClose();
            }
            nameLabel.setText(name);
            flowType = AbstractUnit.labels.getString("contre_courant");
            arrangementLabel.setText(flowType);
            // The exchanger is linked after the type is known, so that updateHotFields and
            // computeDesign see a fully attached hot side.
            initExchanger();
            this.updateHotFields();
            computeDesign();
            return;
        }
        catch(Throwable thrown)
        {
            // Any throwable, ThermocouplerException included, reaches the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    public final String getName()
    {
        return unitName;
    }

    /**
     * Returns the cold process stream, or null on the node path.
     */
    public final TransfoWindow normalizeFlags()
    {
        return process;
    }

    /**
     * Returns the hot exchanger stream.
     */
    public final ComponentDialog readFlagsFromFields()
    {
        return exchanger;
    }

    /**
     * Takes the process-mode and pinch controls out of optionsPanel and selects calcExchangeBox;
     * both full constructors run this last.
     */
    private void computeDesign(){
        optionsPanel.remove(calcProcessBox);
        optionsPanel.remove(setUaBox);
        optionsPanel.remove(calcAutoBox);
        optionsPanel.remove(alphaLabel);
        optionsPanel.remove(dtMinField);
        calcExchangeBox.setSelected(true);
    }

    /**
     * Restores a saved coupler from a tab-separated options record, whose fields must come in the
     * fixed order read below.
     */
    public ThermoCoupler(String name, ProjetDemo project, String transfoName, String processName, String options) throws ThermocouplerException
    {
        this();
        int pos=1;
        String temp = NumericUtils.findValueForKey(options, "isNode");
        // An "isNode" value of true sets pos to 0 and takes the node path; a missing or empty
        // value keeps pos 1, the process path.
        if(temp!=null && !temp.equals("")) pos= NumericUtils.parseBoolean(temp)?0:1;
        this.unitName = name;
        this.project = project;
        exchanger = (ComponentDialog)project.findPipeByName(transfoName);
        if(pos!=0)
        {
            process = project.findPipeByName(processName);
            fluid = (ComponentProperties)process;
            initProcess();
            this.updateColdFields();
            fromExchange = false;
        } else
        {
            fromExchange = true;
            exchange = project.findValveByName(processName);
            fluid = (ComponentProperties)exchange;
            // The node is calculated at once so that its values are current before the saved
            // fields are applied.
            exchange.Calculate();
        }
        // The first four tokens are plain values: name, hot stream name, cold stream name and flow
        // type; StringTokenizer.nextToken throws if any of the mandatory tokens is missing.
        tokenizer = new StringTokenizer(options, "\t");
        nameLabel.setText(tokenizer.nextToken());
        exchangerLabel.setText(tokenizer.nextToken());
        processNameLabel.setText(tokenizer.nextToken());
        setFlowType(tokenizer.nextToken());
        // From here each token has the form key=value; only the part after '=' is read, so the
        // keys themselves are not checked.
        boolean temp_ = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
        sameBox.setSelected(temp_);
        sameOffBox.setSelected(!temp_);
        temp_ = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
        calcBox.setSelected(temp_);
        calcOffBox.setSelected(!temp_);
        temp_ = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
        parallelBox.setSelected(temp_);
        parallelOffBox.setSelected(!temp_);
        temp_ = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
        mixBox.setSelected(temp_);
        mixOffBox.setSelected(!temp_);
        temp_ = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
        fluidPinctBox.setSelected(temp_);
        fluidPinctOffBox.setSelected(!temp_);
        temp_ = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
        bypassBox.setSelected(temp_);
        bypassOffBox.setSelected(!temp_);
        // If neither calculate-exchange nor auto mode was saved, UA mode is selected instead.
        boolean exchangeFlag = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
        calcExchangeBox.setSelected(exchangeFlag);
        temp_ = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
        calcAutoBox.setSelected(temp_);
        if(!exchangeFlag && !temp_)
            setUaBox.setSelected(true);
        // Numbers are parsed with NumericUtils.locale, so saved decimal separators must match that
        // locale.
        effectiveness = NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale);
        nominal = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
        temp_ = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
        calcProcessBox.setSelected(temp_);
        calcProcessOffBox.setSelected(!temp_);
        // The trailing UA, minimum pinch, flag, type and notes tokens are optional and are read in
        // this order while tokens remain.
        if(tokenizer.hasMoreTokens())
            ua = NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale);
        if(tokenizer.hasMoreTokens())
            dtMinField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale), 3);
        if(tokenizer.hasMoreTokens())
            temp_ = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
        // A saved type must be one of the fluid's component names; the first match is reserved
        // through onClose, and no match throws.
        if(tokenizer.hasMoreTokens())
        {
            thermocoupleType = NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
            basicTypeLabel.setText(thermocoupleType);
            boolean exists = false;
            String types[] = fluid.getComponentNames();
            int it=-1;
            for(int i = 0; i < types.length; i++)
                if(!exists && types[i].equals(thermocoupleType))
                {
                    exists = true;
                    it = i;
                    onClose();
                }

            if(!exists || it==-1)
                throw new ThermocouplerException("no thermoCoupler type selected or available:" + fluid.getName());
        } else
        if(fluid.getComponentNames().length == 1)
        {
            thermocoupleType = fluid.getComponentNames()[0];
            basicTypeLabel.setText(fluid.getComponentNames()[0]);
        }
        if(tokenizer.hasMoreTokens())
            notes.setText(tokenizer.nextToken());
        initExchanger();
        // On the process path with a single-component fluid, NTU and capacity ratio are rebuilt
        // from the saved UA. For example, ua 10 with hotCapRate 2 and coldCapRate 5 gives ntu 5
        // and capRatio 0.4 before the effectiveness is recomputed.
        if(fluid.getComponentNames().length == 1 && pos!=0) { 
            if(hotCapRate < coldCapRate)
            {
                ntu = ua / hotCapRate;
                capRatio = hotCapRate / coldCapRate;
            } else
            {
                ntu = ua / coldCapRate;
                capRatio = coldCapRate / hotCapRate;
            }
            effectiveness = HeatExchanger.effectivenessOf(ntu, capRatio, flowType);
        }
        this.updateHotFields();
        updateAllFields();
        computeDesign();
        // Only node-based couplers are solved during construction.
        if(fromExchange)Calculate();
    }

    /**
     * Heat for this component; an infinite exergy value falls back to process.power, or on the
     * node path, which has no process, to the exchange process's power.
     */
    private double designPinchHot()
    {
        Double d;
        if((d = fluid.getExergy(thermocoupleType)).isInfinite()){
            return process != null ? process.power : exchanger.power;
        }else{
            return d.doubleValue();
        }
    }

    /**
     * Returns true when the fluid reports a finite temperature for the type; this selects the
     * fluid-driven branch in syncFromStreams and recalculateAndRegister.
     */
    private boolean designPinchCold()
    {
        Double d;
        if((d = fluid.getTemperature(thermocoupleType)).isInfinite())
            return false;
        else
            return true;
    }

    /**
     * Cold-side enthalpy change for the type; an infinite value falls back to process.power.
     */
    private double designPinchColdEnthalpy()
    {
        Double d;
        if((d = fluid.getEnthalpy(thermocoupleType)).isInfinite()){
            return process.power;
        }else{
            return d.doubleValue();
        }
    }

    /**
     * Solves and writes the coupler's own outlets before the inherited calculation runs.
     */
    public final void Calculate()
    {
        recalculateAndRegister();
        super.Calculate();
    }

    /**
     * Marks the type with true on the fluid under this unit name; onDispose passes false for the
     * same pair.
     */
    protected final void onClose(){
        fluid.setValue(thermocoupleType, unitName, true);     
    }

    protected final void onDispose(){
        fluid.setValue(thermocoupleType, unitName, false);
    }

    /**
     * Refreshes the hot and cold temperatures, specific heats, mass flows and capacity rates from
     * the linked streams without solving anything.
     */
    public final void syncFromStreams()
    {
        if(exchanger.inlet.temperature != exchanger.outlet.temperature)
        {
            // Specific heat comes from enthalpy over temperature change; for example, enthalpies
            // 300 and 200 at 80 and 40 degrees give |100/40| = 2.5.
            hotCp = Math.abs((exchanger.inlet.enthalpy - exchanger.outlet.enthalpy) / (exchanger.inlet.temperature - exchanger.outlet.temperature));
            hotOutlet = exchanger.outlet.temperature;
        } else
        {
            // With equal temperatures, the power is spread over an assumed 0.1 degree step and the
            // outlet is placed 0.1 below, which keeps later temperature differences nonzero.
            hotCp = Math.abs(exchanger.power / exchanger.massFlow / 0.10000000000000001D);
            hotOutlet = exchanger.outlet.temperature - 0.10000000000000001D;
        }
        exchanger.addToProject();
        hotMassFlow = exchanger.massFlow;
        hotCapRate = hotCp * exchanger.massFlow;
        hotInlet = exchanger.inlet.temperature;
        // Cold data come from fluid lookups on the node path, when the fluid does not have exactly
        // one component name, or when its temperature for the type is finite; otherwise they come
        // from the process inlet and outlet.
        if(fromExchange || fluid.getComponentNames().length != 1 || designPinchCold())
        {
            if(fluid.getTemperature(thermocoupleType) != fluid.getPressure(thermocoupleType))
            {
                // The value fluid returns from getPressure for the type serves as the cold outlet
                // temperature here and in the 0.1 fallback below.
                coldCp = Math.abs(designPinchHot() / fluid.getFlow(thermocoupleType) / (fluid.getTemperature(thermocoupleType) - fluid.getPressure(thermocoupleType)));
                coldOutlet = fluid.getPressure(thermocoupleType);
            } else
            {
                coldCp = Math.abs(designPinchHot() / fluid.getFlow(thermocoupleType) / 0.10000000000000001D);
                coldOutlet = fluid.getPressure(thermocoupleType) + 0.10000000000000001D;
                // With negative heat the 0.1 offset is turned into 0.1 below, so the outlet moves
                // in the direction the heat flows.
                if(designPinchHot() < 0.0)
                    coldOutlet -= 0.20000000000000001D;
            }
            // On this branch the computed cold values are also pushed into the cold outlet, inlet
            // and mass fields.
            alerts.setValue(coldOutlet);
            coldMassFlow = fluid.getFlow(thermocoupleType);
            coldCapRate = coldCp * coldMassFlow;
            coldInlet = fluid.getTemperature(thermocoupleType);
            extPilot.setValue(coldInlet);
            cnState.setValue(coldMassFlow);
        } else
        {
            if(process.inlet.temperature != process.outlet.temperature)
            {
                coldCp = Math.abs(designPinchColdEnthalpy() / process.massFlow / (process.inlet.temperature - process.outlet.temperature));
                coldOutlet = process.outlet.temperature;
            } else
            {
                coldCp = Math.abs(designPinchColdEnthalpy() / process.massFlow / 0.10000000000000001D);
                coldOutlet = process.outlet.temperature + 0.10000000000000001D;
            }
            process.addToProject();
            coldMassFlow = process.massFlow;
            coldCapRate = coldCp * process.massFlow;
            coldInlet = process.inlet.temperature;
        }
    }

    /**
     * Full solve: it sets the title, syncs the streams, computes heat and outlet states for the
     * chosen mode, writes the exchanger outlet and notifies it, then derives the exchanger
     * figures.
     */
    public final void recalculateAndRegister()
    {
        setTitle(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(AbstractUnit.labels.getString("thermocoupleur")))))
                                                .append(" - ")
                                                .append(getName()))));
        syncFromStreams();
        // Same test as in syncFromStreams, so both methods always take matching branches.
        if(fromExchange || fluid.getComponentNames().length != 1 || designPinchCold())
        {
            heatFlow = designPinchHot();
            // calcOffBox keeps the mass flow and moves the outlet temperature; otherwise the
            // outlet temperature stays fixed and the mass flow is solved and propagated.
            if(calcOffBox.isSelected())
            {
                // Target enthalpy at the outlet pressure; for example, inlet enthalpy 300,
                // heatFlow 100 and mass flow 2 give 250.
                double pTarget = exchanger.inlet.enthalpy - heatFlow / hotMassFlow;
                hotOutlet = exchanger.outlet.tempFromEnthalpy(pTarget, exchanger.outlet.pressure);
            } else
            {
                // For example, heatFlow 100 with outlet enthalpy 250 and inlet 200 gives 2; a
                // negative quotient is flipped so the flow stays positive.
                hotMassFlow = heatFlow / (exchanger.outlet.enthalpy - exchanger.inlet.enthalpy);
                if(hotMassFlow < 0.0)
                    hotMassFlow = -hotMassFlow;
                hotOutlet = exchanger.outlet.temperature;
                // visited is reset before each propagation so that earlier walks do not block
                // streams from being revisited.
                visited = new Vector<>();
                propagateFlow(exchanger, hotMassFlow);
            }
            designPinchHot();
        } else
        {
            calcProcess = calcProcessBox.isSelected();
            calcExchange = calcExchangeBox.isSelected();
            calcAuto = calcAutoBox.isSelected();
            setUa = setUaBox.isSelected();
            // The process modes are not exclusive: calculate-process, calculate-exchange and UA or
            // auto can each run in turn, and later steps overwrite heatFlow and outlets set by
            // earlier ones.
            if(calcProcess)
            {
                heatFlow = exchanger.power;
                double pTarget = process.inlet.enthalpy - heatFlow / coldMassFlow;
                coldOutlet = process.outlet.tempFromEnthalpy(pTarget, process.outlet.pressure);
            }
            if(calcExchange)
            {
                heatFlow = designPinchHot();
                if(calcOffBox.isSelected())
                {
                    double pTarget = exchanger.inlet.enthalpy - heatFlow / hotMassFlow;
                    hotOutlet = exchanger.outlet.tempFromEnthalpy(pTarget, exchanger.outlet.pressure);
                } else
                {
                    hotMassFlow = heatFlow / (exchanger.outlet.enthalpy - exchanger.inlet.enthalpy);
                    if(hotMassFlow < 0.0)
                        hotMassFlow = -hotMassFlow;
                    hotOutlet = exchanger.outlet.temperature;
                    visited = new Vector<>();
                    propagateFlow(exchanger, hotMassFlow);
                }
            }
            if(setUa || calcAuto)
            {
                // Both values are read from their fields; in UA mode the field effectiveness is
                // then replaced by one derived from UA and NTU.
                effectiveness = effectivenessField.parseValue();
                ua = uaField.parseValue();
                if(!calcAuto)
                {
                    if(hotCapRate < coldCapRate)
                    {
                        ntu = ua / hotCapRate;
                        capRatio = hotCapRate / coldCapRate;
                    } else
                    {
                        ntu = ua / coldCapRate;
                        capRatio = coldCapRate / hotCapRate;
                    }
                    effectiveness = HeatExchanger.effectivenessOf(ntu, capRatio, flowType);
                }
                // The side with the smaller capacity rate gets the effectiveness-based outlet. For
                // example, inlets 100 and 20 with effectiveness 0.5 put the hot outlet at 60, and
                // the other side follows from the enthalpy balance.
                if(hotCapRate < coldCapRate)
                {
                    hotOutlet = exchanger.inlet.temperature - effectiveness * (exchanger.inlet.temperature - process.inlet.temperature);
                    heatFlow = hotCapRate * (hotOutlet - hotInlet);
                    double pTarget = process.inlet.enthalpy - heatFlow / coldMassFlow;
                    coldOutlet = process.outlet.tempFromEnthalpy(pTarget, process.outlet.pressure);
                } else
                {
                    coldOutlet = process.inlet.temperature + effectiveness * (exchanger.inlet.temperature - process.inlet.temperature);
                    heatFlow = coldCapRate * (coldOutlet - coldInlet);
                    double pTarget = exchanger.inlet.enthalpy - heatFlow / hotMassFlow;
                    hotOutlet = exchanger.outlet.tempFromEnthalpy(pTarget, exchanger.outlet.pressure);
                }
            }
            // The process outlet is written and notified only when the fluid reports it is
            // available; the same condition disables calcProcessBox in initProcess.
            if(fluid.isAvailable())
            {
                process.outlet.temperature = coldOutlet;
                process.outlet.setState(process.outlet.pressure, process.outlet.temperature, process.outlet.quality);
                process.outlet.notifyConnections();
                process.outlet.notifyDependents(true);
                process.power = coldMassFlow * (process.outlet.enthalpy - process.inlet.enthalpy);
                process.deltaHChamp.setValue(process.power);
            }
        }
        // The outlet state is rebuilt from its pressure, new temperature and quality before
        // notification, so listeners see consistent properties.
        exchanger.outlet.temperature = hotOutlet;
        exchanger.outlet.setState(exchanger.outlet.pressure, exchanger.outlet.temperature, exchanger.outlet.quality);
        exchanger.outlet.notifyConnections();
        exchanger.outlet.notifyDependents(true);
        exchanger.power = hotMassFlow * (exchanger.outlet.enthalpy - exchanger.inlet.enthalpy);
        exchanger.deltaHChamp.setValue(exchanger.power);
        // hotDuty and coldDuty are equal and opposite, both taken from the exchanger power.
        hotDuty = exchanger.power;
        coldDuty = -exchanger.power;
        // Runs after the outlets are settled, because it reads the final inlet and outlet
        // temperatures.
        enforceEnergyBalance();
        this.updateColdFields();
        updateAllFields();
        exchanger.notifyDependents(true);
    }

    /**
     * Derives effectiveness, capacity ratio, NTU, UA and LMTD from the settled temperatures, and
     * warns when any of them falls out of range.
     */
    public final void enforceEnergyBalance()
    {
        double cMax;
        double cMin;
        // On the node path the cold bounds are the fluid's temperature and pressure values for the
        // type, taken in ascending order.
        if(fromExchange)
        {
            double temp1 = fluid.getTemperature(thermocoupleType);
            double temp2 = fluid.getPressure(thermocoupleType);
            if(temp1 < temp2)
            {
                cMin = temp1;
                cMax = temp2;
            } else
            {
                cMin = temp2;
                cMax = temp1;
            }
        } else
        if(heatFlow * process.power > 0.0)
        {
            cMin = coldInlet;
            cMax = coldOutlet;
        } else
        {
            cMin = coldOutlet;
            cMax = coldInlet;
        }
        // Effectiveness is measured on the side with the smaller capacity rate. For example, cold
        // 20 to 60 against a hot inlet of 100 gives 40/80 = 0.5; a result above 1 is retried
        // against cMax.
        if(hotCapRate > coldCapRate)
        {
            effectiveness = Math.abs((coldOutlet - coldInlet) / (cMin - hotInlet));
            if(effectiveness > 1.0D)
                effectiveness = Math.abs((coldOutlet - coldInlet) / (cMax - hotInlet));
            capRatio = coldCapRate / hotCapRate;
            ntu = ntuOf(effectiveness, capRatio, flowType);
            ua = coldCapRate * ntu;
        } else
        {
            effectiveness = Math.abs((hotOutlet - hotInlet) / (cMin - hotInlet));
            if(effectiveness > 1.0D)
                effectiveness = Math.abs((hotOutlet - hotInlet) / (cMax - hotInlet));
            capRatio = hotCapRate / coldCapRate;
            ntu = ntuOf(effectiveness, capRatio, flowType);
            ua = hotCapRate * ntu;
        }
        double temp = 0.0D;
        // Squared end differences are compared so that near-equal magnitudes skip the logarithm.
        // For example, hot 100 to 50 and cold 20 to 60 give 1600 and 900, so LMTD = (40 -
        // 30)/ln(40/30), about 34.8.
        if((temp = (hotInlet - coldOutlet) * (hotInlet - coldOutlet) - (hotOutlet - coldInlet) * (hotOutlet - coldInlet)) < 0.0D)
            temp = -temp;
        if(temp > 1E-006D)
            lmtd = ((hotInlet - coldOutlet) + (coldInlet - hotOutlet)) / Math.log((hotInlet - coldOutlet) / (hotOutlet - coldInlet));
        else
            lmtd = hotInlet - coldOutlet;
        // LMTD is kept positive, so the check below only ever catches effectiveness, capacity
        // ratio or NTU out of range.
        if(lmtd < 0.0D)
            lmtd = -lmtd;
        if(effectiveness > 1.0D || effectiveness < 0.0D || capRatio < 0.0D || ntu < 0.0D || lmtd < 0.0D)
            JOptionPane.showMessageDialog(this, (new StringBuffer(String.valueOf(String.valueOf("Watch out : the design of the thermocoupler is dissatisfactory: ")))).append(getName()).toString());
    }

    /**
     * Links the coupler and the hot stream both ways as dependents and listeners, connects to its
     * inlet and outlet, and seeds the hot values from power and mass flow.
     */
    private void initExchanger()
    {
        exchangerLabel.setText(exchanger.unitName);
        exchanger.addDependent(this);
        addListener(exchanger, "process", "true");
        addDependent((CalculationListener)exchanger);
        exchanger.addListener(this, "HX", "true");
        exchanger.inlet.addConnection(this, "HX");
        exchanger.outlet.addConnection(this, "HX");
        if(exchanger.inlet.temperature != exchanger.outlet.temperature)
        {
            // Unlike syncFromStreams, the specific heat here uses the stored power rather than the
            // enthalpy difference.
            hotCp = Math.abs(exchanger.power / exchanger.massFlow / (exchanger.inlet.temperature - exchanger.outlet.temperature));
            hotOutlet = exchanger.outlet.temperature;
        } else
        {
            hotCp = Math.abs(exchanger.power / exchanger.massFlow / 0.10000000000000001D);
            hotOutlet = exchanger.outlet.temperature - 0.10000000000000001D;
        }
        hotMassFlow = exchanger.massFlow;
        hotCapRate = hotCp * exchanger.massFlow;
        hotInlet = exchanger.inlet.temperature;
    }

    /**
     * Cold-side counterpart of initExchanger for the process path, with the same 0.1 degree
     * fallback but with the outlet placed above.
     */
    private void initProcess()
    {
        processNameLabel.setText(process.unitName);
        process.addDependent(this);
        addListener(process, "process", "true");
        addDependent((CalculationListener)process);
        process.addListener(this, "HX", "true");
        process.inlet.addConnection(this, "HX");
        process.outlet.addConnection(this, "HX");
        if(process.inlet.temperature != process.outlet.temperature)
        {
            coldCp = Math.abs(process.power / process.massFlow / (process.inlet.temperature - process.outlet.temperature));
            coldOutlet = process.outlet.temperature;
        } else
        {
            coldCp = Math.abs(process.power / process.massFlow / 0.10000000000000001D);
            coldOutlet = process.outlet.temperature + 0.10000000000000001D;
        }
        coldMassFlow = process.massFlow;
        coldCapRate = coldCp * process.massFlow;
        coldInlet = process.inlet.temperature;
        // Calculate-process mode is disabled and deselected when the fluid is not available.
        if(!fluid.isAvailable())
        {
            calcProcessBox.setEnabled(false);
            if(calcProcessBox.isSelected())
                calcProcessOffBox.setSelected(true);
        }
    }

    /**
     * Value events are ignored; recalculation is driven through Calculate.
     */
    public final void valueChanged(ValueEvent evt)
    {
    }

    public final void setVisible(boolean v)
    {
        // Each time the window is shown it is moved back to 50, 50.
        if(v)
            setLocation(50, 50);
        super.setVisible(v);
    }

    /**
     * The size is read before super.addNotify, since insets are only known once the native peer
     * exists; the frame then grows by the insets and every component shifts by the same amount.
     */
    public final void addNotify()
    {
        Dimension size = getSize();
        super.addNotify();
        if(laidOut)
            return;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
        Component components[] = getContentPane().getComponents();
        for(int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }

        laidOut = true;
    }

    /**
     * On a double click the hot stream can be swapped for another exchange chosen from the
     * project's names.
     */
    final void onHotStreamClick(MouseEvent e)
    {
        int clicks = e.getClickCount();
        if(clicks >= 2)
        {
            project.updateExchangeNames();
            String tmpString;
            if((tmpString = ListChoiceDialog.choose(this, AbstractUnit.labels.getString("Choisir_la_transfo"), project.exchangeNames)) != null)
                exchangerLabel.setText(tmpString);
            // Rebinding happens only for a non-empty choice; detachHot runs before initExchanger
            // links the new stream.
            if(tmpString != null && !tmpString.equals(""))
            {
                exchanger = (ComponentDialog)project.findPipeByName(tmpString);
                if(exchanger != null)
                {
                    detachHot();
                    initExchanger();
                    this.updateHotFields();
                }
            }
        }
    }

    /**
     * The cold side is fixed after construction; double clicks only show a message.
     */
    final void onColdStreamClick(MouseEvent e)
    {
        int clicks = e.getClickCount();
        if(clicks >= 2)
            JOptionPane.showMessageDialog(this, "You cannot modify this element of the thermocoupler.\nIf necessary you should suppress the thermocoupler and build a new one.");
    }

    final void showHotStream()
    {
        if(exchanger != null)
        {
            exchanger.setVisible(true);
        } else
        {
            JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("imp_aff_trsf"));
        }
    }

    /**
     * Opens the cold side's own window by treating fluid as an AbstractUnit.
     */
    final void showColdStream()
    {
        AbstractUnit tmpWindow = null;
        if((tmpWindow = (AbstractUnit)this.fluid) != null)
            tmpWindow.setVisible(true);
        else
            JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("imp_aff_trsf"));
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
