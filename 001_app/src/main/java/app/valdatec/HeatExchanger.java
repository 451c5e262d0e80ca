/*
 * Models a two-stream heat exchanger dialog that couples a hot pipe and a cold pipe
 * (ComponentDialog objects) and works out the missing end temperatures and flows, together with
 * effectiveness, NTU, UA and the log-mean temperature difference. The constructor lays out the
 * Swing form and registers shared routers that call back into the flag, mode and click handlers.
 * attachHot and attachCold wire listeners both ways and seed the capacity rates from each pipe's
 * power and temperatures. Calculate chooses design mode (readFlagsFromFields, then computeDesign,
 * which may go through the pinch or effectiveness rules and solveCase before enforceEnergyBalance)
 * or off-design mode (solveBalance driven by UA). Computed temperatures are either queued by
 * storeEndpoint or written at once by updateEndpoint onto the pipes' points, and a recomputed flow
 * is carried upstream by propagateFlow.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import app.util.DoubleChamp;
import app.util.Inversable;
import app.util.InputDialog;
import app.util.ListChoiceDialog;
import app.util.NumericUtils;
import app.util.ScrollTextPanel;

/**
 * Holds the working state of one exchanger. Every calculation path reads both hotStream and
 * coldStream, so both pipes must be attached before any calculation runs.
 */
public class HeatExchanger extends AbstractUnit implements ValueListener, Inversable {
	public String flowType; // type d'écoulement (libellé traduit ou "(p-n)..." pour les passes multiples)

	//données:
	public  ComponentDialog hotStream;  // conduite chaude
	/**
	 * The cold-side counterpart of hotStream; attachCold sets it and registers this exchanger on
	 * it and on both of its points.
	 */
	public  ComponentDialog coldStream; // conduite froide
	boolean nominal;
	int index ;
	/**
	 * Fixed flags for the four end temperatures: 1 when the value is imposed, 0 when it is to be
	 * calculated, and 0.5 once enforceEnergyBalance or solveBalance has filled it in by energy
	 * conservation.
	 */
	private double hotInletFixed;
	private double hotOutletFixed;
	private double coldInletFixed;
	private double coldOutletFixed;
	/**
	 * Flow flags only ever hold 0 or 1; computeDesign tests hotFlowFixed to decide which flow
	 * solveCase computes.
	 */
	private double hotFlowFixed;
	private double coldFlowFixed;
	/**
	 * Set in attachHot and syncFromStreams as hotCp times the pipe mass flow; comparing it with
	 * coldCapRate picks the minimum-capacity stream for NTU and the capacity ratio.
	 */
	double hotCapRate;  // débit x Cp du courant chaud
	double coldCapRate;  // débit x Cp du courant froid
	/**
	 * solveCase returns 0 or 1 into this field, and computeDesign only goes on to
	 * enforceEnergyBalance when it is still 0 at the end.
	 */
	private double calcStatus;// >0 en cas d'erreur
	/**
	 * Recomputed only by normalizeFlags as the sum of floor(flag + 0.5) over the four end
	 * temperatures, so a flag of 1 counts and a flag of 0 does not.
	 */
	private double fixedCount;// nombre de températures d'extrémité fixées
	/**
	 * Minimum approach temperature read from dtMinField in pinch mode; an unknown end is placed
	 * exactly dtMin away from the facing end of the other stream.
	 */
	double dtMin;
	/**
	 * Working end temperatures in absolute units; the fields display them minus
	 * NumericUtils.temperatureOffset.
	 */
	double hotInlet;
	double hotOutlet;
	double coldInlet;
	double coldOutlet;
	/**
	 * Copied from the pipes by the attach methods, syncFromStreams and valueChanged; solveCase may
	 * overwrite one of them with a computed flow.
	 */
	double hotMassFlow;
	double coldMassFlow;
	/**
	 * Derived as |pipe power / mass flow / temperature difference| rather than read from a
	 * property table, and later refreshed from the enthalpy difference by solveCase and
	 * updateEndpoint.
	 */
	double hotCp;
	double coldCp;
	/**
	 * Trial end temperatures in pinch mode; each is kept only if it lands on the correct side of
	 * the same stream's other end.
	 */
	private double hotInletCandidate ;
	private double hotOutletCandidate ;
	private double coldOutletCandidate ;
	private double coldInletCandidate ;
	double effectiveness;    // efficacité
	/**
	 * Computed as mass flow times Cp times (outlet minus inlet), so it is negative while the hot
	 * stream cools.
	 */
	double hotDuty;
	double coldDuty;    // chaleur récupérée par le courant froid
	private String log;  // message de dialogue
	/**
	 * The latest pending write for each stream, queued by storeEndpoint and flushed through
	 * updateEndpoint at the end of enforceEnergyBalance; the endpoint names are "amont" and
	 * "aval".
	 */
	private double savedHotValue;
	private double savedColdValue;
	private String savedHotEndpoint;
	private String savedColdEndpoint;
	/**
	 * The earlier pending write for a stream, kept when a different end of the same stream is
	 * queued, so that both ends get flushed.
	 */
	private double previousHotValue;
	private double previousColdValue;
	private String previousHotEndpoint;
	private String previousColdEndpoint;
	/**
	 * Pipes already reached during one propagateFlow walk; solveCase creates a fresh Vector before
	 * each walk so the recursion stops on loops.
	 */
	Vector visited;
	/**
	 * Mode flags driven by the three mode radios through the select methods; computeDesign tests
	 * pinchMode first, then effectivenessMode, and otherwise takes the unconstrained path.
	 */
	private int pinchMode;
	private int counterMode;
	private int effectivenessMode;
	/**
	 * Either 1 or 2. solveCase sets it to 1 when the cold mCp exceeds the hot mCp and to 2
	 * otherwise; computeDesign presets it to the end it expects before calling solveCase.
	 */
	private int pinchSide;
	/**
	 * Sum of all six fixed flags taken at the start of computeDesign; it must be 5 in
	 * unconstrained mode and 4 in pinch or effectiveness mode.
	 */
	private int fixedFlagsTotal;
	/**
	 * Minimum over maximum capacity rate, so it falls between 0 and 1 whenever both rates are
	 * positive.
	 */
	double capRatio;
	double ntu;
	double ua;
	double lmtd;  // DT moyen logarithmique

	private boolean calculating = false;
	/**
	 * When true, Calculate skips every computation and only updates the title before handing over
	 * to the superclass.
	 */
	boolean frozen = false;

/**
 * Each set/calculated pair shares one ButtonGroup, so selecting one radio of the pair deselects
 * the other.
 */
private ButtonGroup hotInletGroup   = new ButtonGroup();
private ButtonGroup hotOutletGroup  = new ButtonGroup();
private ButtonGroup hotFlowGroup    = new ButtonGroup();
private ButtonGroup coldInletGroup  = new ButtonGroup();
private ButtonGroup coldOutletGroup = new ButtonGroup();
private ButtonGroup coldFlowGroup   = new ButtonGroup();
/**
 * Groups the unconstrained, minimum pinch and set efficiency radios.
 */
final ButtonGroup modeGroup   = new ButtonGroup();
/**
 * Design versus non-nominal; the state of hxDesignRadio picks the branch taken in Calculate and in
 * recalculateAndRegister.
 */
final ButtonGroup designGroup = new ButtonGroup();

/**
 * Builds the absolutely positioned form, routes all events through one shared listener per event
 * kind, swaps in localized captions, and allocates seven PointBase, ten TransfoStage and one
 * ComponentWindow objects bound to this unit.
 */
public HeatExchanger() {
	super();
	// With a null layout every component is placed by setBounds; addNotify later shifts them all
	// by the window insets.
	getContentPane().setLayout(null);
	setSize(704,478);
	setVisible(false);
	nameCaption.setText("name");
	getContentPane().add(nameCaption);
	nameCaption.setBounds(12,0,60,24);
	getContentPane().add(nameField);
	nameField.setBounds(60,0,120,24);
	typeCaption.setText("type");
	getContentPane().add(typeCaption);
	typeCaption.setBounds(192,0,36,24);
	flowTypeField.setEditable(false);
	getContentPane().add(flowTypeField);
	flowTypeField.setBounds(228,0,220,24);
	duplicateButton.setText("Duplicate");
	duplicateButton.setActionCommand("connexions");
	getContentPane().add(duplicateButton);
	duplicateButton.setForeground(new Color(0,128,64));
	duplicateButton.setBounds(456,0,132,24);
	saveButton.setText("Save");
	saveButton.setActionCommand("connexions");
	getContentPane().add(saveButton);
	saveButton.setForeground(Color.black);
	saveButton.setBounds(588,0,96,24);
	quitButton.setText("Quit");
	quitButton.setActionCommand("connexions");
	getContentPane().add(quitButton);
	quitButton.setForeground(Color.black);
	quitButton.setBounds(588,24,96,24);
	suppressButton.setText("Suppress");
	suppressButton.setActionCommand("connexions");
	getContentPane().add(suppressButton);
	suppressButton.setForeground(Color.red);
	suppressButton.setBounds(456,24,132,24);
	calculateButton.setText("Calculate");
	calculateButton.setActionCommand("Calculer");
	getContentPane().add(calculateButton);
	calculateButton.setBounds(528,72,142,33);
	prevButton.setText("<");
	prevButton.setActionCommand("<");
	getContentPane().add(prevButton);
	prevButton.setBounds(480,0,48,24);
	nextButton.setText(">");
	nextButton.setActionCommand(">");
	getContentPane().add(nextButton);
	nextButton.setBounds(528,0,48,24);
	// Hot stream column: the pipe name, a display button, and the temperature, flow and duty
	// fields, with a set/calculated radio pair beside the inlet, outlet and flow rows.
	hotPanel.setLayout(null);
	getContentPane().add(hotPanel);
	hotPanel.setBounds(0,60,305,228);
	hotFluidLabel.setText("hot fluid");
	hotPanel.add(hotFluidLabel);
	hotFluidLabel.setBounds(0,0,96,24);
	hotStreamField.setEditable(false);
	hotPanel.add(hotStreamField);
	hotStreamField.setBounds(0,24,120,24);
	hotDisplayButton.setText("display");
	hotDisplayButton.setActionCommand("Calculer");
	hotPanel.add(hotDisplayButton);
	hotDisplayButton.setForeground(Color.red);
	hotDisplayButton.setFont(new Font("Dialog", Font.BOLD, 10));
	hotDisplayButton.setBounds(132,24,72,24);
	hotInletLabel.setText("Tce");
	hotPanel.add(hotInletLabel);
	hotInletLabel.setBounds(0,60,60,24);
	hotInletField.setEditable(false);
	hotPanel.add(hotInletField);
	hotInletField.setBounds(60,60,120,24);
	hotOutletLabel.setText("Tcs");
	hotPanel.add(hotOutletLabel);
	hotOutletLabel.setBounds(0,96,48,24);
	hotOutletField.setEditable(false);
	hotPanel.add(hotOutletField);
	hotOutletField.setBounds(60,96,120,24);
	hotMassLabel.setText("mc");
	hotPanel.add(hotMassLabel);
	hotMassLabel.setBounds(0,132,36,24);
	// Placed on the mc row; updateHotFields fills it with hotMassFlow.
	flowRatioField.setEditable(false);
	hotPanel.add(flowRatioField);
	flowRatioField.setBounds(60,132,120,24);
	hotCpLabel.setText("Cpc");
	hotPanel.add(hotCpLabel);
	hotCpLabel.setBounds(0,168,60,24);
	// Placed on the Cpc row; updateHotFields fills it with hotCp.
	hotDutyField.setEditable(false);
	hotPanel.add(hotDutyField);
	hotDutyField.setBounds(60,168,120,24);
	hotInletSetRadio.setText("set");
	hotInletSetRadio.setActionCommand("systeme_ferme");
	hotPanel.add(hotInletSetRadio);
	hotInletSetRadio.setBounds(204,60,72,12);
	hotDutyLabel.setText("m \u0394Hc");
	hotPanel.add(hotDutyLabel);
	hotDutyLabel.setBounds(0,192,60,24);
	// Placed on the ΔH row; updateAllFields fills it with hotDuty.
	hotCapField.setEditable(false);
	hotPanel.add(hotCapField);
	hotCapField.setBounds(60,192,120,24);
	hotOutletSetRadio.setText("set");
	hotOutletSetRadio.setActionCommand("systeme_ferme");
	hotPanel.add(hotOutletSetRadio);
	hotOutletSetRadio.setBounds(204,96,72,12);
	hotFlowSetRadio.setText("set");
	hotFlowSetRadio.setActionCommand("systeme_ferme");
	hotPanel.add(hotFlowSetRadio);
	hotFlowSetRadio.setBounds(204,132,72,12);
	hotInletCalcRadio.setText("calculated");
	hotInletCalcRadio.setActionCommand("systeme_ouvert");
	hotPanel.add(hotInletCalcRadio);
	hotInletCalcRadio.setBounds(204,72,96,12);
	hotOutletCalcRadio.setText("calculated");
	hotOutletCalcRadio.setActionCommand("systeme_ouvert");
	hotPanel.add(hotOutletCalcRadio);
	hotOutletCalcRadio.setBounds(204,108,96,12);
	hotFlowCalcRadio.setText("calculated");
	hotFlowCalcRadio.setActionCommand("systeme_ouvert");
	hotPanel.add(hotFlowCalcRadio);
	hotFlowCalcRadio.setBounds(204,144,96,12);
	// Cold stream column, laid out with the same offsets as the hot column so that the rows line
	// up side by side.
	coldPanel.setLayout(null);
	getContentPane().add(coldPanel);
	coldPanel.setBounds(312,60,305,228);
	coldFluidLabel.setText("cold fluid");
	coldPanel.add(coldFluidLabel);
	coldFluidLabel.setBounds(0,0,96,24);
	coldStreamField.setEditable(false);
	coldPanel.add(coldStreamField);
	coldStreamField.setBounds(0,24,120,24);
	coldDisplayButton.setText("display");
	coldDisplayButton.setActionCommand("Calculer");
	coldPanel.add(coldDisplayButton);
	coldDisplayButton.setForeground(Color.red);
	coldDisplayButton.setFont(new Font("Dialog", Font.BOLD, 10));
	coldDisplayButton.setBounds(132,24,72,24);
	coldInletLabel.setText("Tfe");
	coldPanel.add(coldInletLabel);
	coldInletLabel.setBounds(0,60,60,24);
	coldInletField.setEditable(false);
	coldPanel.add(coldInletField);
	coldInletField.setForeground(Color.red);
	coldInletField.setBounds(60,60,120,24);
	coldOutletLabel.setText("Tfs");
	coldPanel.add(coldOutletLabel);
	coldOutletLabel.setBounds(0,96,48,24);
	coldOutletField.setEditable(false);
	coldPanel.add(coldOutletField);
	coldOutletField.setForeground(Color.blue);
	coldOutletField.setBounds(60,96,120,24);
	coldMassField.setEditable(false);
	coldPanel.add(coldMassField);
	coldMassField.setForeground(Color.red);
	coldMassField.setBounds(60,132,120,24);
	coldMassLabel.setText("mf");
	coldPanel.add(coldMassLabel);
	coldMassLabel.setBounds(0,132,36,24);
	coldCpLabel.setText("Cpf");
	coldPanel.add(coldCpLabel);
	coldCpLabel.setBounds(0,168,48,24);
	coldDutyField.setEditable(false);
	coldPanel.add(coldDutyField);
	coldDutyField.setForeground(Color.red);
	coldDutyField.setBounds(60,168,120,24);
	coldDutyLabel.setText("m \u0394Hf");
	coldPanel.add(coldDutyLabel);
	coldDutyLabel.setBounds(0,192,48,24);
	coldCapField.setEditable(false);
	coldPanel.add(coldCapField);
	coldCapField.setForeground(Color.red);
	coldCapField.setBounds(60,192,120,24);
	coldInletSetRadio.setText("set");
	coldInletSetRadio.setActionCommand("systeme_ferme");
	coldPanel.add(coldInletSetRadio);
	coldInletSetRadio.setBounds(204,60,72,12);
	coldInletCalcRadio.setText("calculated");
	coldInletCalcRadio.setActionCommand("systeme_ouvert");
	coldPanel.add(coldInletCalcRadio);
	coldInletCalcRadio.setBounds(204,72,96,12);
	coldOutletSetRadio.setText("set");
	coldOutletSetRadio.setActionCommand("systeme_ferme");
	coldPanel.add(coldOutletSetRadio);
	coldOutletSetRadio.setBounds(204,96,72,12);
	coldOutletCalcRadio.setText("calculated");
	coldOutletCalcRadio.setActionCommand("systeme_ouvert");
	coldPanel.add(coldOutletCalcRadio);
	coldOutletCalcRadio.setBounds(204,108,96,12);
	coldFlowSetRadio.setText("set");
	coldFlowSetRadio.setActionCommand("systeme_ferme");
	coldPanel.add(coldFlowSetRadio);
	coldFlowSetRadio.setBounds(204,132,72,12);
	coldFlowCalcRadio.setText("calculated");
	coldFlowCalcRadio.setActionCommand("systeme_ouvert");
	coldPanel.add(coldFlowCalcRadio);
	coldFlowCalcRadio.setBounds(204,144,96,12);
	// Bottom panel holding the constraint mode radios with their epsilon and DTmin inputs, the UA,
	// R, NTU and LMTD results, the design/non-nominal choice and the notes area.
	optionsPanel.setLayout(null);
	getContentPane().add(optionsPanel);
	optionsPanel.setBounds(0,290,684,154);
	unconstrainedRadio.setText("unconstrained");
	unconstrainedRadio.setActionCommand("set flow");
	optionsPanel.add(unconstrainedRadio);
	unconstrainedRadio.setBounds(0,24,156,24);
	pinchRadio.setText("minimum pinch");
	pinchRadio.setActionCommand("set flow");
	optionsPanel.add(pinchRadio);
	pinchRadio.setBounds(0,60,140,24);
	efficiencyRadio.setText("set efficiency");
	efficiencyRadio.setActionCommand("set flow");
	optionsPanel.add(efficiencyRadio);
	efficiencyRadio.setBounds(0,96,140,24);
	// Left editable because computeDesign reads the effectiveness typed here whenever the text is
	// not blank.
	optionsPanel.add(epsilonField);
	epsilonField.setForeground(Color.blue);
	epsilonField.setBounds(204,96,84,24);
	epsilonLabel.setText("epsilon");
	optionsPanel.add(epsilonLabel);
	epsilonLabel.setBounds(144,96,60,24);
	uaLabel.setText("UA");
	optionsPanel.add(uaLabel);
	uaLabel.setBounds(336,12,60,24);
	// Left editable because solveBalance reads UA from it on every off-design run.
	optionsPanel.add(uaField);
	uaField.setBounds(396,12,120,24);
	capRatioLabel.setText("R");
	optionsPanel.add(capRatioLabel);
	capRatioLabel.setBounds(336,36,48,24);
	capRatioField.setEditable(false);
	optionsPanel.add(capRatioField);
	capRatioField.setBounds(396,36,120,24);
	nutLabel.setText("NUT");
	optionsPanel.add(nutLabel);
	nutLabel.setBounds(336,60,36,24);
	ntuField.setEditable(false);
	optionsPanel.add(ntuField);
	ntuField.setBounds(396,60,120,24);
	lmtdLabel.setText("LMTD");
	optionsPanel.add(lmtdLabel);
	lmtdLabel.setBounds(336,84,60,24);
	lmtdField.setEditable(false);
	optionsPanel.add(lmtdField);
	lmtdField.setBounds(396,84,120,24);
	hxDesignRadio.setText("HX design");
	hxDesignRadio.setActionCommand("HX design");
	optionsPanel.add(hxDesignRadio);
	hxDesignRadio.setBounds(540,10,140,24);
	nonNominalRadio.setText("non nominal");
	nonNominalRadio.setActionCommand("non nominal");
	optionsPanel.add(nonNominalRadio);
	nonNominalRadio.setBounds(540,34,140,24);
	dtMinLabel.setText("DTmin");
	optionsPanel.add(dtMinLabel);
	dtMinLabel.setBounds(144,60,60,24);
	// Left editable; pinch mode reads the minimum approach temperature from it, and
	// refreshAreaFromTemps seeds it.
	optionsPanel.add(dtMinField);
	dtMinField.setForeground(Color.blue);
	dtMinField.setBounds(204,60,84,24);
	notes.setLayout(null);
	optionsPanel.add(notes);
	notes.setBounds(528,58,150,70);

	// Listeners statiques

	addWindowListener( new WindowCloseRouter(this));

	// A single ItemChangeRouter bound to this exchanger receives the item events of every radio
	// button registered below.
	ItemChangeRouter radioListener=new ItemChangeRouter(this);
	hotInletSetRadio.addItemListener(radioListener);
	hotInletCalcRadio.addItemListener(radioListener);
	hotOutletSetRadio.addItemListener(radioListener);
	hotOutletCalcRadio.addItemListener(radioListener);
	hotFlowSetRadio.addItemListener(radioListener);
	hotFlowCalcRadio.addItemListener(radioListener);
	coldInletSetRadio.addItemListener(radioListener);
	coldInletCalcRadio.addItemListener(radioListener);
	coldOutletSetRadio.addItemListener(radioListener);
	coldOutletCalcRadio.addItemListener(radioListener);
	coldFlowSetRadio.addItemListener(radioListener);
	coldFlowCalcRadio.addItemListener(radioListener);

	// Mouse events from the two stream fields, the flow type field and the DTmin field all reach
	// this router; the handlers check the click count themselves.
	MousePressRouter mouseChecker=new MousePressRouter(this);
	hotStreamField.addMouseListener(mouseChecker);
	coldStreamField.addMouseListener(mouseChecker);

	// One ButtonActionListener serves every button and also the DTmin field's action event.
	ButtonActionListener buttonHandler=new ButtonActionListener(this);
	hotDisplayButton.addActionListener(buttonHandler);
	coldDisplayButton.addActionListener(buttonHandler);

	duplicateButton.addActionListener(buttonHandler);
	suppressButton.addActionListener(buttonHandler);
	saveButton.addActionListener(buttonHandler);
	quitButton.addActionListener(buttonHandler);
	calculateButton.addActionListener(buttonHandler);
	unconstrainedRadio.addItemListener(radioListener);
	pinchRadio.addItemListener(radioListener);
	efficiencyRadio.addItemListener(radioListener);
	hxDesignRadio.addItemListener(radioListener);
	nonNominalRadio.addItemListener(radioListener);
	flowTypeField.addMouseListener(mouseChecker);
	prevButton.addActionListener(buttonHandler);
	nextButton.addActionListener(buttonHandler);
	dtMinField.addActionListener(buttonHandler);
	dtMinField.addMouseListener(mouseChecker);

	// Localized captions replace the placeholder texts set during layout, so the keys used here
	// must exist in AbstractUnit.labels.
	nameCaption.setText( AbstractUnit.labels.getString("nom"));
	typeCaption.setText( AbstractUnit.labels.getString("type"));
	duplicateButton.setText( AbstractUnit.labels.getString("Dupliquer"));
	saveButton.setText( AbstractUnit.labels.getString("Sauver"));
	quitButton.setText( AbstractUnit.labels.getString("Fermer"));
	suppressButton.setText( AbstractUnit.labels.getString("Suppr"));
	hotFluidLabel.setText( AbstractUnit.labels.getString("fluide_chaud"));
	hotDisplayButton.setText( AbstractUnit.labels.getString("afficher"));
	coldFluidLabel.setText( AbstractUnit.labels.getString("fluide_froid"));
	coldDisplayButton.setText( AbstractUnit.labels.getString("afficher"));
	hotInletSetRadio.setText( AbstractUnit.labels.getString("impose"));
	hotInletCalcRadio.setText( AbstractUnit.labels.getString("calcule"));
	hotOutletSetRadio.setText( AbstractUnit.labels.getString("impose"));
	hotOutletCalcRadio.setText( AbstractUnit.labels.getString("calcule"));
	hotFlowSetRadio.setText( AbstractUnit.labels.getString("impose"));
	hotFlowCalcRadio.setText( AbstractUnit.labels.getString("calcule"));
	coldInletSetRadio.setText( AbstractUnit.labels.getString("impose"));
	coldInletCalcRadio.setText( AbstractUnit.labels.getString("calcule"));
	coldOutletSetRadio.setText( AbstractUnit.labels.getString("impose"));
	coldOutletCalcRadio.setText( AbstractUnit.labels.getString("calcule"));
	coldFlowSetRadio.setText( AbstractUnit.labels.getString("impose"));
	coldFlowCalcRadio.setText( AbstractUnit.labels.getString("calcule"));
	calculateButton.setText( AbstractUnit.labels.getString("Calculer"));
	unconstrainedRadio.setText( AbstractUnit.labels.getString("non_contraint"));
	pinchRadio.setText( AbstractUnit.labels.getString("pinct_min"));
	efficiencyRadio.setText( AbstractUnit.labels.getString("effic_imp"));
	nutLabel.setText( AbstractUnit.labels.getString("NUT"));
	lmtdLabel.setText( AbstractUnit.labels.getString("DTML"));
	hxDesignRadio.setText( AbstractUnit.labels.getString("dimensionnement"));
	nonNominalRadio.setText( AbstractUnit.labels.getString("nonNominal"));
	hotInletLabel.setText( AbstractUnit.labels.getString("Tce"));
	hotOutletLabel.setText( AbstractUnit.labels.getString("Tcs"));
	hotMassLabel.setText( AbstractUnit.labels.getString("mc"));
	hotCpLabel.setText( AbstractUnit.labels.getString("Cpc"));
	coldInletLabel.setText( AbstractUnit.labels.getString("Tfe"));
	coldOutletLabel.setText( AbstractUnit.labels.getString("Tfs"));
	coldMassLabel.setText( AbstractUnit.labels.getString("mf"));
	coldCpLabel.setText( AbstractUnit.labels.getString("Cpf"));
	hotDutyLabel.setText( AbstractUnit.labels.getString("DeltaHc"));
	coldDutyLabel.setText( AbstractUnit.labels.getString("DeltaHf"));

	this.getContentPane().remove(duplicateButton); // duplication désactivée
	techDesignButton.setBounds(576,48,108,24);

	// Sets the accepted effectiveness range to 0.0001..0.9999; the effectiveness formulas in
	// computeDesign and designPinchHot divide by both effectiveness and 1 - effectiveness.
	epsilonField.setLimits("epsilon",0.0001,0.9999);
	// UA is kept above zero; it is divided by a capacity rate to give NTU.
	uaField.setLowerLimit("UA",0.00001);

	primaryType = "HeatEx";

	// Spécificités langue
	setTitle( AbstractUnit.labels.getString("Echangeur"));
	// Defaults to unconstrained design mode; the loading constructor may later override both
	// choices.
	unconstrainedRadio.setSelected(true);
	hxDesignRadio.setSelected(true);

	typeLabel=AbstractUnit.labels.getString("Echangeur");
	// Temperature captions carry the display unit because the fields show values shifted by
	// NumericUtils.temperatureOffset.
	hotInletLabel.setText( AbstractUnit.labels.getString("Tce")+ " ("+NumericUtils.temperatureUnit+")");
	hotOutletLabel.setText( AbstractUnit.labels.getString("Tcs")+ " ("+NumericUtils.temperatureUnit+")");
	coldInletLabel.setText( AbstractUnit.labels.getString("Tfe")+ " ("+NumericUtils.temperatureUnit+")");
	coldOutletLabel.setText( AbstractUnit.labels.getString("Tfs")+ " ("+NumericUtils.temperatureUnit+")");

	// groupes imposé/calculé
	hotInletGroup.add(hotInletSetRadio);
	hotInletGroup.add(hotInletCalcRadio);
	hotOutletGroup.add(hotOutletSetRadio);
	hotOutletGroup.add(hotOutletCalcRadio);
	hotFlowGroup.add(hotFlowSetRadio);
	hotFlowGroup.add(hotFlowCalcRadio);
	coldInletGroup.add(coldInletSetRadio);
	coldInletGroup.add(coldInletCalcRadio);
	coldOutletGroup.add(coldOutletSetRadio);
	coldOutletGroup.add(coldOutletCalcRadio);
	coldFlowGroup.add(coldFlowSetRadio);
	coldFlowGroup.add(coldFlowCalcRadio);

	// The mode radios share one group, so at most one of unconstrained, pinch or efficiency is
	// selected at any time.
	modeGroup.add(unconstrainedRadio);
	modeGroup.add(pinchRadio);
	modeGroup.add(efficiencyRadio);

	designGroup.add(nonNominalRadio);
	designGroup.add(hxDesignRadio);

	// These arrays are inherited fields; each slot is created with this exchanger as its owner.
	streams = new PointBase[7];
	for ( int i=0; i<7; i++)
		streams[i] = new PointBase(this);

	exchangers = new TransfoStage[10];
	for ( int i=0; i<10; i++)
		exchangers[i] = new TransfoStage(this);

	components = new ComponentWindow[1];
	// The loop runs exactly once and fills components[0].
	for ( int i=0; i<=0; i++)
		components[0] = new ComponentWindow(this);
}
	/**
	 * Field initializers run before the constructor body, so the layout code above can use these
	 * components even though they are declared below it.
	 */
	private JLabel nameCaption = new JLabel();
	public JTextField nameField = new JTextField();
	private JLabel typeCaption = new JLabel();
	public JTextField flowTypeField = new JTextField();
	JButton duplicateButton = new JButton();
	JButton saveButton = new JButton();
	JButton quitButton = new JButton();
	JButton suppressButton = new JButton();
	JButton calculateButton = new JButton();
	JButton prevButton = new JButton();
	JButton nextButton = new JButton();
	JPanel hotPanel = new JPanel();
	JLabel hotFluidLabel = new JLabel();
	JTextField hotStreamField = new JTextField();
	JButton hotDisplayButton = new JButton();
	JLabel hotInletLabel = new JLabel();
	private DoubleChamp hotInletField = new DoubleChamp();
	JLabel hotOutletLabel = new JLabel();
	private DoubleChamp hotOutletField = new DoubleChamp();
	JLabel hotMassLabel = new JLabel();
	private DoubleChamp flowRatioField = new DoubleChamp();
	JLabel hotCpLabel = new JLabel();
	private DoubleChamp hotDutyField = new DoubleChamp();
	JRadioButton hotInletSetRadio = new JRadioButton();
	JLabel hotDutyLabel = new JLabel();
	private DoubleChamp hotCapField = new DoubleChamp();
	JRadioButton hotOutletSetRadio = new JRadioButton();
	JRadioButton hotFlowSetRadio = new JRadioButton();
	JRadioButton hotInletCalcRadio = new JRadioButton();
	JRadioButton hotOutletCalcRadio = new JRadioButton();
	JRadioButton hotFlowCalcRadio = new JRadioButton();
	JPanel coldPanel = new JPanel();
	JLabel coldFluidLabel = new JLabel();
	JTextField coldStreamField = new JTextField();
	JButton coldDisplayButton = new JButton();
	JLabel coldInletLabel = new JLabel();
	DoubleChamp coldInletField = new DoubleChamp();
	JLabel coldOutletLabel = new JLabel();
	DoubleChamp coldOutletField = new DoubleChamp();
	DoubleChamp coldMassField = new DoubleChamp();
	JLabel coldMassLabel = new JLabel();
	JLabel coldCpLabel = new JLabel();
	private DoubleChamp coldDutyField = new DoubleChamp();
	JLabel coldDutyLabel = new JLabel();
	private DoubleChamp coldCapField = new DoubleChamp();
	JRadioButton coldInletSetRadio = new JRadioButton();
	JRadioButton coldInletCalcRadio = new JRadioButton();
	public JRadioButton coldOutletSetRadio = new JRadioButton();
	JRadioButton coldOutletCalcRadio = new JRadioButton();
	JRadioButton coldFlowSetRadio = new JRadioButton();
	JRadioButton coldFlowCalcRadio = new JRadioButton();
	JPanel optionsPanel = new JPanel();
	JRadioButton unconstrainedRadio = new JRadioButton();
	JRadioButton pinchRadio = new JRadioButton();
	JRadioButton efficiencyRadio = new JRadioButton();
	DoubleChamp epsilonField = new DoubleChamp();
	private JLabel epsilonLabel = new JLabel();
	private JLabel uaLabel = new JLabel();
	DoubleChamp uaField = new DoubleChamp();
	private JLabel capRatioLabel = new JLabel();
	private DoubleChamp capRatioField = new DoubleChamp();
	private JLabel nutLabel = new JLabel();
	private DoubleChamp ntuField = new DoubleChamp();
	private JLabel lmtdLabel = new JLabel();
	private DoubleChamp lmtdField = new DoubleChamp();
	JRadioButton hxDesignRadio = new JRadioButton();
	JRadioButton nonNominalRadio = new JRadioButton();
	JLabel dtMinLabel = new JLabel();
	public DoubleChamp dtMinField = new DoubleChamp();
	ScrollTextPanel notes = new ScrollTextPanel();



	/**
	 * Creates an exchanger bound to a project with no pipes attached; the calculation methods
	 * dereference both streams, so attachHot and attachCold must run first.
	 */
	public HeatExchanger(ProjetDemo project){
		this();
		this.project = project;
	}

	/**
	 * Attache la conduite chaude à l'échangeur
	 */
    public final void attachHot(ComponentDialog v){
	// Registers in both directions: the pipe depends on and listens to this exchanger under "HX",
	// this exchanger listens to the pipe under "process", and both of the pipe's points get this
	// exchanger as a ValueListener.
	hotStream =v;
	hotStream.addDependent(this);
	addListener(hotStream, "process", "true");
	addDependent(hotStream);
	hotStream.addListener(this, "HX", "true");
	hotStream.inlet.addConnection((ValueListener)this,"HX");
	hotStream.outlet.addConnection((ValueListener)this,"HX");

	hotStreamField.setText(hotStream.unitName);

	// Cp is backed out of the pipe's power: |power / massFlow / (Tin - Tout)|. Example: power
	// -200, massFlow 2, Tin 400 and Tout 350 give |-100 / 50| = 2.
	if (hotStream.inlet.temperature != hotStream.outlet.temperature)
	{    hotCp = Math.abs(hotStream.power/hotStream.massFlow
		/(hotStream.inlet.temperature-hotStream.outlet.temperature));
	hotOutlet = hotStream.outlet.temperature;
	}
	else
	{    hotCp = Math.abs(hotStream.power/hotStream.massFlow/0.1); //isotherme
	// An isothermal pipe would divide by zero, so a 0.1 degree spread is assumed and the hot
	// outlet is placed 0.1 below the inlet to match it.
	hotOutlet = hotStream.outlet.temperature-0.1;
	}
	hotMassFlow = hotStream.massFlow;
	// Capacity rate mCp of the hot side, used by computeDesign and solveBalance to pick the
	// minimum-capacity stream.
	hotCapRate = hotCp*hotStream.massFlow;
	hotInlet = hotStream.inlet.temperature;
    }

	/**
	 * Undoes every registration made by attachHot and does nothing when no hot pipe is set. The
	 * field keeps pointing at the old pipe until attachHot overwrites it.
	 */
	final void detachHot(){
	if (hotStream != null){
		hotStream.removeDependent(this);
		removeListener(hotStream, "process");
		removeDependent(hotStream);
		hotStream.removeListener(this, "HX");
		hotStream.inlet.removeConnection((ValueListener)this);
		hotStream.outlet.removeConnection((ValueListener)this);
	}
	}

	/**
	 * Cold-side mirror of detachHot, with the same null check and the same order of removals.
	 */
	final void detachCold(){
	if (coldStream != null){
		coldStream.removeDependent(this);
		removeListener(coldStream, "process");
		removeDependent(coldStream);
		coldStream.removeListener(this, "HX");
		coldStream.inlet.removeConnection((ValueListener)this);
		coldStream.outlet.removeConnection((ValueListener)this);
	}
	}

	/**
	 * Mirror of attachHot for the cold pipe, with the same registrations and the same way of
	 * deriving Cp from the pipe's power.
	 */
	public final void attachCold(ComponentDialog v){
	coldStream =v;
	coldStream.addDependent(this);
	addListener(coldStream, "process", "true");
	addDependent(coldStream);
	coldStream.addListener(this, "HX", "true");
	coldStream.inlet.addConnection((ValueListener)this,"HX");
	coldStream.outlet.addConnection((ValueListener)this,"HX");

	coldStreamField.setText(coldStream.unitName);
	if (coldStream.inlet.temperature != coldStream.outlet.temperature)
	{    coldCp = Math.abs(coldStream.power/coldStream.massFlow
		/(coldStream.inlet.temperature-coldStream.outlet.temperature));
	coldOutlet = coldStream.outlet.temperature;
	}
	else
	{    coldCp = Math.abs(coldStream.power/coldStream.massFlow/0.1); //isotherme
	// In the isothermal case the cold outlet is placed 0.1 above the inlet, because the cold
	// stream heats up.
	coldOutlet = coldStream.outlet.temperature+0.1;
	}
	coldMassFlow = coldStream.massFlow;
	coldCapRate = coldCp*coldStream.massFlow;
	coldInlet = coldStream.inlet.temperature;
    }
	/**
	 * vérifie qu'une transformation appartient à l'échangeur courant
	 */
    public final boolean hasStream(TransfoWindow v){
	// Compares by reference, so only the very pipe objects attached here match.
	if (v == hotStream)  return true;
	if (v == coldStream) return true;
	return false;
    }
	/**
	 * Constructeur d'un échangeur à partir des noms des conduites chaude et froide
	 */
    public HeatExchanger(String name, ProjetDemo project,
			 String hName, String cName){

	// Both pipe names must resolve in the project, because attachHot and attachCold use the found
	// pipes directly.
	this();
	unitName = name;

	this.project=project;

	hotStream = (ComponentDialog)project.findPipeByName(hName);
	coldStream = (ComponentDialog)project.findPipeByName(cName);

	attachHot(hotStream);
	attachCold(coldStream);

	nameField.setText(name);
	// A new exchanger starts as counter-current; flowType always holds the translated label,
	// because the formulas compare against labels.
	flowType = AbstractUnit.labels.getString("contre_courant");
	flowTypeField.setText(flowType);

	// Seeds DTmin from the two pipes before the fields are first filled.
	refreshAreaFromTemps();
	updateHotFields();
	updateColdFields();
    }
	/**
	 *  constructeur d'un échangeur existant à partir de données enregistrées
	 * @param  Name nom de l'échangeur
	 * @param  hName nom de la conduite chaude
	 * @param  cName nom de la conduite froide
	 * @param  strHX données enregistrées, séparées par des tabulations
	 */
    public HeatExchanger(String Name, ProjetDemo prj,
			 String hName, String cName, String strHX){

	// Rebuilds a saved exchanger: it attaches the pipes first so the capacity rates exist, then
	// restores the form state from the record and recomputes the performance from UA.
	this();
	unitName = Name;
	project =prj;

	hotStream =(ComponentDialog)prj.findPipeByName(hName);

	coldStream =(ComponentDialog)prj.findPipeByName(cName);

	attachHot(hotStream);
	attachCold(coldStream);

	refreshAreaFromTemps();

	// Tokens are read in a fixed order: name, hot pipe, cold pipe, flow type key, six set flags,
	// pinch, efficiency, effectiveness, nominal, design flag, then the optional UA, DTmin and
	// notes; each value token is read after its equals sign.
	tokenizer=new StringTokenizer(strHX,"\t");

	nameField.setText(tokenizer.nextToken());

	hotStreamField.setText(tokenizer.nextToken());

	coldStreamField.setText(tokenizer.nextToken());
	// The saved record stores the internal key, which setFlowType turns into the translated label.
	setFlowType(tokenizer.nextToken());

	// Each pair is restored by selecting the set radio from the record and giving the calculated
	// radio the opposite state.
	hotInletSetRadio.setSelected( NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken())));
	hotInletCalcRadio.setSelected( ! hotInletSetRadio.isSelected());

	hotOutletSetRadio.setSelected( NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken())));
	hotOutletCalcRadio.setSelected( ! hotOutletSetRadio.isSelected());

	hotFlowSetRadio.setSelected( NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken())));
	hotFlowCalcRadio.setSelected( ! hotFlowSetRadio.isSelected());

	coldInletSetRadio.setSelected( NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken())));
	coldInletCalcRadio.setSelected( ! coldInletSetRadio.isSelected());

	coldOutletSetRadio.setSelected( NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken())));
	coldOutletCalcRadio.setSelected( ! coldOutletSetRadio.isSelected());

	coldFlowSetRadio.setSelected( NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken())));
	coldFlowCalcRadio.setSelected( ! coldFlowSetRadio.isSelected());

	boolean pinch = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
	pinchRadio.setSelected(pinch);

	boolean bok = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
	efficiencyRadio.setSelected(bok);

	// When the record selects neither pinch nor efficiency, the unconstrained radio is selected
	// explicitly.
	if (! pinch && ! bok)
		unconstrainedRadio.setSelected(true);

	// Parsed in US number format; the value is replaced at the end by the one computed from UA.
	effectiveness = NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.usLocale);

	nominal = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));

	bok = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
	hxDesignRadio.setSelected(bok);
	nonNominalRadio.setSelected(! bok);

	// The last three tokens are optional so that shorter records still load; without a UA token,
	// ua keeps its default of 0.
	if (tokenizer.hasMoreTokens())
		ua = NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.usLocale);

	if (tokenizer.hasMoreTokens())
		dtMinField.setValue(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.usLocale));

	if (tokenizer.hasMoreTokens())
		notes.setText(tokenizer.nextToken() );

	// NTU and the ratio use the smaller capacity rate. Example: hot 2, cold 5 and UA 4 give ntu =
	// 4/2 = 2 and capRatio = 0.4.
	if (hotCapRate < coldCapRate) {
		ntu = ua/hotCapRate;
		capRatio = hotCapRate/coldCapRate;
	}
	else{
		ntu = ua/coldCapRate;
		capRatio = coldCapRate/hotCapRate;
	}

	// Recomputed from NTU, the ratio and the restored flow type rather than taken from the stored
	// effectiveness.
	effectiveness = effectivenessOf(ntu, capRatio,flowType);
	updateAllFields();
    }
	/**
	 * Retourne la clé interne du type d'écoulement
	 */
    public final String getFlowType(){
	// Maps the displayed label back to its internal key for saving; a multi-pass "(p-n)..." label,
	// or any text that is not one of the five labels, is returned unchanged.
	if (flowType.equals( AbstractUnit.labels.getString("contre_courant")))   return "contre_courant";
	if (flowType.equals( AbstractUnit.labels.getString("co_courant")))   return "co_courant";
	if (flowType.equals( AbstractUnit.labels.getString("crois_mel_min")))   return "crois_mel_min";
	if (flowType.equals( AbstractUnit.labels.getString("crois_mel_max")))   return "crois_mel_max";
	if (flowType.equals( AbstractUnit.labels.getString("crois_non_mel")))   return "crois_non_mel";
	return flowType;
    }
	/**
	 * Fixe le type d'écoulement à partir de sa clé interne; une valeur inconnue est reprise telle quelle
	 **/
    public final void setFlowType(String s){
	// Stores the translated label, since effectivenessOf and ntuOf compare flowType against
	// labels; unknown keys such as multi-pass labels are kept verbatim.
	if (s.equals("contre_courant")) flowType =  AbstractUnit.labels.getString("contre_courant");
	else if (s.equals("co_courant"))  flowType =  AbstractUnit.labels.getString("co_courant");
	else if (s.equals("crois_mel_min")) flowType =  AbstractUnit.labels.getString("crois_mel_min");
	else if (s.equals("crois_mel_max")) flowType =  AbstractUnit.labels.getString("crois_mel_max");
	else if (s.equals("crois_non_mel")) flowType =  AbstractUnit.labels.getString("crois_non_mel");
	else flowType = s ;
	flowTypeField.setText(flowType);
    }

	public void setName(String s)
	{
	// Refuses a name that findSourceByName already returns an exchanger for, showing the
	// ech_existe message followed by the name, and leaves the current name as it was.
	HeatExchanger t=project.findSourceByName(s);
	if(t==null)
	{  unitName=s;
	nameField.setText(s);
	}
	else
	{
		JOptionPane.showMessageDialog(this,
				AbstractUnit.labels.getString("ech_existe")+s );
	}
	}

	/**
	 * Réactualise les champs du courant chaud à partir des valeurs internes
	 */
    final void updateHotFields(){
	// Each field shows the value minus NumericUtils.temperatureOffset, so the internal
	// temperatures stay absolute while the display uses the chosen unit.
	hotInletField.setValueChecked(hotInlet-NumericUtils.temperatureOffset, 8);
	hotOutletField.setValueChecked(hotOutlet-NumericUtils.temperatureOffset, 8);
	hotDutyField.setValueChecked(hotCp, 8);
	flowRatioField.setValueChecked(hotMassFlow, 8);
    }

    /**
     * Cold-side counterpart: coldDutyField receives coldCp and coldMassField receives
     * coldMassFlow.
     */
    final void updateColdFields(){
	coldInletField.setValueChecked(coldInlet-NumericUtils.temperatureOffset, 8);
	coldOutletField.setValueChecked(coldOutlet-NumericUtils.temperatureOffset, 8);
	coldDutyField.setValueChecked(coldCp, 8);
	coldMassField.setValueChecked(coldMassFlow, 8);
    }

    /**
     * Refreshes every displayed result, including R, NTU, LMTD and epsilon; hotCapField and
     * coldCapField show the duties.
     */
    public final void updateAllFields(){
	updateHotFields();
	updateColdFields();
	uaField.setValueChecked(ua, 8);
	capRatioField.setValueChecked(capRatio, 8);
	ntuField.setValueChecked(ntu, 8);
	lmtdField.setValueChecked(lmtd, 8);
	epsilonField.setValueChecked(effectiveness, 8);
	hotCapField.setValueChecked(hotDuty, 8);
	coldCapField.setValueChecked(coldDuty, 8);
    }
	/**
	 * Met à jour températures et débits quand un point d'une des conduites change
	 */
    public void valueChanged(ValueEvent ec){
	// Matches the event source to a pipe end by unitName. The four tests are independent, so a
	// point shared by both pipes updates both sides; the cast assumes every source is a
	// PointWindow.
	AbstractUnit s=(PointWindow)ec.getSource();
	// Only the cached values and their fields are refreshed here; no recalculation is started.
	if(s.unitName.equals(hotStream.inlet.unitName)){
		HeatExchanger v = this;
		v.hotInlet =v.hotStream.inlet.temperature;
		v.hotMassFlow =v.hotStream.massFlow;
		v.hotInletField.setValueChecked(v.hotInlet-NumericUtils.temperatureOffset, 8);
		v.flowRatioField.setValueChecked(v.hotMassFlow, 8);
	}
	if(s.unitName.equals(hotStream.outlet.unitName)){
		HeatExchanger v = this;
		v.hotOutlet =v.hotStream.outlet.temperature;
		v.hotMassFlow =v.hotStream.massFlow;
		v.hotOutletField.setValueChecked(v.hotOutlet-NumericUtils.temperatureOffset, 8);
		v.flowRatioField.setValueChecked(v.hotMassFlow, 8);
	}
	if(s.unitName.equals(coldStream.inlet.unitName)){
		HeatExchanger v = this;
		v.coldInlet =v.coldStream.inlet.temperature;
		v.coldMassFlow =v.coldStream.massFlow;
		v.coldInletField.setValueChecked(v.coldInlet-NumericUtils.temperatureOffset, 8);
		v.coldMassField.setValueChecked(v.coldMassFlow, 8);
	}
	if(s.unitName.equals(coldStream.outlet.unitName)){
		HeatExchanger v = this;
		v.coldOutlet =v.coldStream.outlet.temperature;
		v.coldMassFlow =v.coldStream.massFlow;
		v.coldOutletField.setValueChecked(v.coldOutlet-NumericUtils.temperatureOffset, 8);
		v.coldMassField.setValueChecked(v.coldMassFlow, 8);
	}
    }   //valueChanged

    /**
     * Kind tag, the same string used to register with the pipes in attachHot and attachCold.
     */
    public final String getKind(){
	return "HX";
    }

    public String getNom(){ return unitName ; }

    /**
     * Objective for NumericUtils.solveBisection in ntuOf. With the name "NUT" it returns the
     * both-unmixed crossflow effectiveness at NTU x for the current capRatio; any other name shows
     * a message and returns 0.
     */
    public double f_dicho(double x, double y, String nomf){ // nom de fonction
	if(nomf.equals("NUT")){ // efficacité en courants croisés non mélangés
		// Example with x = 1 and capRatio = 1: 1 - exp(-1) = 0.632, exp(-0.632) = 0.532, which
		// gives an effectiveness of 0.468.
		return(1-Math.exp( -(1-Math.exp( -capRatio*Math.pow(x, 0.78)))/capRatio*Math.pow(x, 0.22) ) );
	}
	else JOptionPane.showMessageDialog(this,  "function in f_dicho HeatEx does not exist: "+nomf);
	return(0);
    }

    /**
     * Showing the dialog always moves it to (50,50) first; hiding it leaves its position
     * unchanged.
     */
    public void setVisible(boolean b)
    {if(b)
	{  setLocation(50,50);
	}
	super.setVisible(b);
    }

    @Override
	public void addNotify() {
	// The designed size is captured before super.addNotify creates the native peer, then grown by
	// the insets so the content keeps its full area.
	Dimension size = getSize();
	super.addNotify();
	// Only the first call resizes and shifts the components; later calls return right after
	// super.addNotify.
	if (addedNotify) return;
	Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width,
			insets.top + insets.bottom + size.height);

	// décale les composants de la largeur des bords
	Component components[]= getContentPane().getComponents();
	// Every content pane child moves by the top-left insets so the absolute coordinates given at
	// layout stay clear of the frame border.
	for (int i=0;i<components.length;++i)
	{  Point p=components[i].getLocation();
	p.translate(insets.left,insets.top);
	components[i].setLocation(p);
	}
	addedNotify = true;
    }

	// callbacks
	private boolean addedNotify = false;    // évite de translater les composants plusieurs fois

	/**
	 * Item callbacks: each sync method sets its flag to 1 only when the set radio is selected, and
	 * each clear method sets it to 0 only when the calculated radio is selected; otherwise the
	 * flag is left alone.
	 */
	final void syncHotInletFixed()
	{if(hotInletSetRadio.isSelected())
	hotInletFixed =1;
	}
	final void clearHotInletFixed()
	{if(hotInletCalcRadio.isSelected())
	hotInletFixed =0;
	}
	final void syncHotOutletFixed()
	{if(hotOutletSetRadio.isSelected())
	hotOutletFixed =1;
	}
	final void clearHotOutletFixed()
	{if(hotOutletCalcRadio.isSelected())
	hotOutletFixed =0;
	}
	final void syncColdInletFixed()
	{if(coldInletSetRadio.isSelected())
	coldInletFixed =1;
	}
	final void clearColdInletFixed()
	{if(coldInletCalcRadio.isSelected())
	coldInletFixed =0;
	}
	final void syncHotFlowFixed()
	{if(hotFlowSetRadio.isSelected())
	hotFlowFixed =1;
	}
	final void clearHotFlowFixed()
	{if(hotFlowCalcRadio.isSelected())
	hotFlowFixed =0;
	}
	final void syncColdOutletFixed()
	{if(coldOutletSetRadio.isSelected())
	coldOutletFixed =1;
	}
	final void clearColdOutletFixed()
	{if(coldOutletCalcRadio.isSelected())
	coldOutletFixed =0;
	}



	/**
	 * Same pattern for the cold flow flag. These callbacks only prepare flags, because Calculate
	 * and recalculateAndRegister reset them from the radios anyway.
	 */
	final void syncColdFlowFixed()
	{if(coldFlowSetRadio.isSelected())
	coldFlowFixed =1;
	}
	final void clearColdFlowFixed()
	{if(coldFlowCalcRadio.isSelected())
	coldFlowFixed =0;
	}
	
	/**
	 * On a double click, lists the project's exchange names and shows the choice in the field even
	 * if it matches no pipe. Cancel (null) changes nothing; an empty choice only clears the field.
	 */
	void onHotStreamClick(MouseEvent evt){
		int sc = evt.getClickCount();   // nombre de clics
		if (sc >= 2){   // double clic: choix de la conduite chaude
			project.updateExchangeNames();
			String sResult = ListChoiceDialog.choose(this,
					AbstractUnit.labels.getString("Choisir_la_transfo"), project.exchangeNames );
			if(sResult!=null) hotStreamField.setText(sResult);
			if ( sResult!=null && !sResult.equals(""))
			{
				ComponentDialog pipe=(ComponentDialog)
				project.findPipeByName(sResult);

				if(pipe!=null )
				{
					// The old pipe is detached first so it stops notifying this exchanger, then
					// the new one is attached and its values are loaded and displayed.
					detachHot();
					attachHot(pipe);
					updateHotFields();
				}
			}
		}
	}
 
	/**
	 * Cold-side mirror of onHotStreamClick, with the same cancel and empty-choice handling.
	 */
	void onColdStreamClick(MouseEvent evt){
		int sc = evt.getClickCount();   // nombre de clics
		if (sc >= 2){   // double clic: choix de la conduite froide
			project.updateExchangeNames();
			String sResult = ListChoiceDialog.choose(this,
					AbstractUnit.labels.getString("Choisir_la_transfo"), project.exchangeNames );
			if(sResult!=null) coldStreamField.setText(sResult);
			if (sResult!=null && !sResult.equals(""))
			{
				ComponentDialog p=(ComponentDialog)
				project.findPipeByName(sResult);
				if(p!=null )
				{
					detachCold();
					attachCold(p);
					updateColdFields();
				}
			}
		}
	}

	/**
	 * Ouvre la dialogue du courant chaud
	 */
	void showHotStream(){
		// Opens the pipe's own dialog, or shows the imp_aff_trsf message when no hot pipe is
		// attached.
		if (hotStream != null)
			hotStream.setVisible(true);
		else JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("imp_aff_trsf"));
	}

	/**
	 * Cold-side counterpart of showHotStream.
	 */
	void showColdStream(){
		if (coldStream != null)
			coldStream.setVisible(true);
		else JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("imp_aff_trsf"));
	}

	/**
	 * Always uses the plain confirmation text.
	 */
	final void confirmDelete(){
		deleteExchanger(false);
	}

	/**
	 * Supprime l'échangeur du projet après confirmation
	 * @param bcomp choisit le message de confirmation (false par défaut)
	 */
	public final void deleteExchanger(boolean bcomp){
		// With bcomp true, the confirmation uses the Conf_suppr_Hx_simul text followed by the
		// exchanger name.
		String message ;
		if (!bcomp)   message = AbstractUnit.labels.getString("Conf_suppr_Hx") ;
		else message = AbstractUnit.labels.getString("Conf_suppr_Hx_simul") +getName();
		boolean ok = NumericUtils.confirmDialog(this, AbstractUnit.labels.getString("Suppr"), AbstractUnit.labels.getString("Annuler"), AbstractUnit.labels.getString("ATTENTION"), message);
		// After confirmation, both pipes are unhooked before the exchanger leaves heatExchangers
		// and removeCalculable; it is then marked suppressed, the table is refreshed and the
		// window disposed, and onDispose runs last.
		if (ok){
			detachHot();
			detachCold();
			project.heatExchangers.removeElement(this);
			project.removeCalculable(this);
			suppressed=true;
			project.refreshExchangerTable();
			dispose();
			onDispose();
		}
	}


	final void save(){
		saveAndClose();
	}
	
	/**
	 * Enregistre le nom saisi, ajoute l'échangeur au projet s'il est nouveau,
	 * puis ferme la fenêtre de dialogue de l'échangeur
	 * */
	public final void saveAndClose(){
		// An index of -1 means the exchanger is new. A new one with an empty name is refused and
		// the window stays open, whereas an existing one is saved under whatever name is typed,
		// even an empty one.
		int i = project.heatExchangers.indexOf(this);
		boolean ok = true ;
		unitName = nameField.getText();
		if(i == -1){
			if (! unitName.equals(""))
			{
				project.heatExchangers.addElement(this);
				project.refreshExchangerTable();
			} else {
				JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("ech_sans_nom"));
				ok = false;
			}
		}
		if (ok){
			// The table is refreshed again for existing exchangers so a changed name shows up;
			// onClose runs before dispose.
			project.refreshExchangerTable();
			onClose();

			dispose();
		}
		}

	/**
	 * Empty hooks for subclasses: onClose runs just before dispose on save, and onDispose runs
	 * just after dispose on delete.
	 */
	protected void onClose(){};
	protected void onDispose(){};

    /**
     * The title always gets the current name, even when the exchanger is frozen.
     */
    public void Calculate(){
	setTitle(AbstractUnit.labels.getString("Echangeur")+" - "+getName());

	if(!frozen)
	{
	calculating = false;

	// Design mode takes its flags from the radio buttons and lets computeDesign find the missing
	// ends from the chosen constraint.
	if (hxDesignRadio.isSelected())
	{
		readFlagsFromFields();
		computeDesign();
	}

	else
	{
		// recalcul en régime non nominal: entrées et débits imposés, sorties calculées
		HeatExchanger othis = this ;
		// Off-design ignores the radios and forces both inlets and both flows set and both outlets
		// calculated, which steers solveBalance into its two-temperature branch with known inlets,
		// solved from UA.
		othis.hotInletFixed =1; // Tce
		othis.coldInletFixed =1; // Tfe
		othis.hotFlowFixed =1; // débit chaud
		othis.coldFlowFixed =1; // débit froid
		othis.hotOutletFixed =0; // Tcs
		othis.coldOutletFixed =0; // Tfs
		othis.solveBalance();
		// Duties use outlet minus inlet. Example: hot mCp 2 from 160 to 80 gives -160, and cold
		// mCp 4 from 20 to 60 gives +160.
		othis.hotDuty = othis.hotMassFlow*othis.hotCp*(othis.hotOutlet-othis.hotInlet);
		othis.coldDuty = othis.coldMassFlow*othis.coldCp*(othis.coldOutlet-othis.coldInlet);

		othis.updateAllFields();

		// Dependents are notified only after the fields are refreshed, so they see the final
		// values.
		othis.notifyDependents(true);
	}
	}

	// Runs in every case, including when frozen, so the superclass dependency handling always
	// takes place.
	super.Calculate();  // traitement des dépendances

    }

	/**
	 * Unlike Calculate, the off-design branch here reads the flags from the radios instead of
	 * forcing inlets and flows. The unit is then marked validated, dropped from the project's
	 * calculables and passed to fillSelectionInfo.
	 */
	public void recalculateAndRegister(){
	calculating=false;

	if (hxDesignRadio.isSelected())
	{
		readFlagsFromFields();
		computeDesign();
	}
	else
	{
		readFlagsFromFields();
		solveBalance();

		hotDuty = hotMassFlow*hotCp*(hotOutlet-hotInlet);
		coldDuty = coldMassFlow*coldCp*(coldOutlet-coldInlet);

		updateAllFields();

		notifyDependents(true);
	}
	validated=true ;
	project.removeCalculable(this);
	project.fillSelectionInfo(this);
    }

/**
 * counterMode is 1 only in unconstrained mode, which makes computeDesign expect five set values
 * instead of four.
 */
final void selectSingleMode(){
	if (unconstrainedRadio.isSelected())
	{
		counterMode = 1;
		pinchMode = 0;
		effectivenessMode = 0;
	}
	else
	{
		counterMode = 0;
	}
    }

/**
 * Deselecting pinch returns counterMode to 1 unless the efficiency radio is already selected.
 */
final void selectPinchMode()
    {if(pinchRadio.isSelected())
	{counterMode = 0;
	pinchMode = 1;
	effectivenessMode = 0;
	}
	else
	{pinchMode = 0;
	if(!efficiencyRadio.isSelected())
		counterMode = 1;
	}
    }

/**
 * Deselecting efficiency returns counterMode to 1 unless the pinch radio is already selected.
 */
final void selectEffectivenessMode(){

	if (efficiencyRadio.isSelected())
	{
		counterMode = 0;
		pinchMode = 0;
		effectivenessMode = 1;
	}
	else
	{
		effectivenessMode = 0;
		if (! pinchRadio.isSelected())
			counterMode = 1;
	}
    }

private void normalizeFlags(){ // ramène les valeurs 0.5 (calculées) à 0 et compte les températures fixées
	if (hotInletFixed == 0.5) hotInletFixed = 0;
	if (hotOutletFixed == 0.5) hotOutletFixed = 0;
	if (coldInletFixed == 0.5) coldInletFixed = 0;
	if (coldOutletFixed == 0.5) coldOutletFixed = 0;
	// Example: flags 1, 0.5, 1, 0 become 1, 0, 1, 0, which gives fixedCount = 2.
	fixedCount = Math.floor(hotOutletFixed + 0.5)+ Math.floor(hotInletFixed + 0.5) +
    Math.floor(coldInletFixed + 0.5) + Math.floor(coldOutletFixed + 0.5);
}

	/**
	 * Returns the effectiveness for a given NTU, capacity ratio and translated flow-type label,
	 * and -1 for an unknown label. The label must be at least five characters long because its
	 * prefix is taken first.
	 */
	static double effectivenessOf(double ntu, double capRatio, String s){
	// efficacité en fonction du NUT et du rapport des capacités
	double e;
	String prefix = s.substring(0,5);

	if( s.equals( AbstractUnit.labels.getString("contre_courant") )){
		// The separate R = 1 case avoids 0/0. Example: NTU 1 and R 0.5 give (1 - 0.607) / (1 -
		// 0.303) = 0.565.
		if(capRatio != 1)
			e = (1-Math.exp(-ntu*(1-capRatio)))
					/(1-capRatio*Math.exp(-ntu*(1-capRatio)));
		else e = ntu/(ntu+1);
	}
	else if( s.equals( AbstractUnit.labels.getString("co_courant")) )
		e = (1-Math.exp(-ntu*(1+capRatio)))
    /(1+capRatio);
	else if( s.equals( AbstractUnit.labels.getString("crois_mel_min")) ){
		// With R = 1 and NTU 1: 1 - exp(-(1 - 0.368)) = 1 - 0.532 = 0.468.
		e = 1-Math.exp(-(1-Math.exp(-ntu*capRatio))/capRatio);
	}
	else if( s.equals( AbstractUnit.labels.getString("crois_mel_max"))){
		// With R = 0.5 and NTU 1: (1 - exp(-0.632 × 0.5)) / 0.5 = (1 - 0.729) / 0.5 = 0.542.
		e = (1-Math.exp(-(1-Math.exp(-ntu))*capRatio)) /capRatio;
	}
	else if( s.equals( AbstractUnit.labels.getString("crois_non_mel"))){
		e = 1-Math.exp(-(1-Math.exp( -capRatio*Math.pow(ntu, 0.78)))/capRatio*Math.pow(ntu, 0.22) );
	}
	else if ( prefix.equals("(p-n)") ) // échangeur à passes multiples
	{
		// The pass count is parsed from the text after the five-character prefix.
		String nombre = s.substring(5).trim(); // nombre de passes
		double npPasses =  NumericUtils.parseNumberChecked(nombre, NumericUtils.displayLocale, false);
		// NTU is split evenly over the passes; eff is the single-pass effectiveness with gamma =
		// sqrt(1 + R²).
		double ntupn = ntu/npPasses;        // NUT pour chaque passe
		double gamma = Math.pow(1+capRatio*capRatio,0.5) ;
		double numBase = Math.exp(-ntupn*gamma) ;
		double eff = 2/(capRatio+1+gamma*(numBase+1)/(1-numBase));    // efficacité d'une passe
		// Combines n identical passes. With one pass the expression reduces back to the
		// single-pass eff, since both X - 1 and X - R share the factor 1 - R.
		e = (Math.pow( (1-capRatio*eff)/(1-eff), npPasses) -1)
					/ (Math.pow((1-capRatio*eff)/(1-eff), npPasses) - capRatio);
	}
	else e=-1;
	return e;
    }

/**
 * Always returns 0 for this unit.
 */
public final double getValue()
{
	return 0 ;
}

/**
 * Inverse of effectivenessOf over the same labels. An unreachable effectiveness shows mess_135
 * with the limiting value and returns -1, which enforceEnergyBalance then rejects as a negative
 * NTU; an unknown label gives 0.
 */
final double ntuOf(double eff, double capRatio, String s){ // nombre d'unités de transfert
	double n;
	double x;
	String prefix = s.substring(0, 5);
	// Round trip with the example above: eff 0.565 and R 0.5 give ln(0.7175 / 0.435) / 0.5 = 1.0.
	if(s.equals( AbstractUnit.labels.getString("contre_courant") ))
		if(capRatio != 1)
			n = Math.log((1-eff*capRatio)/(1-eff))/(1-capRatio);
		else n = eff/(1-eff);
	else if(s.equals( AbstractUnit.labels.getString("co_courant")))
	{
		// A positive x requires eff < 1/(1 + R), and that bound is what the message shows; with R
		// 0.5 the limit is 0.667.
		x = 1-eff*(1+capRatio);
		if(x>0) n = -Math.log(x)/(capRatio+1);
		else {
			JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_135")+
			NumericUtils.formatGrouped(1/(capRatio+1),4,NumericUtils.displayLocale)) ;
			n = -1 ;
		}
	}
	else if(s.equals( AbstractUnit.labels.getString("crois_mel_min") ))
	{   x = 1+capRatio*Math.log(1-eff);
	if(x>0)n = -Math.log(x)/capRatio;
	else
	{   x = 1-Math.exp(-1/capRatio);
		JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_135")+
		NumericUtils.formatGrouped(x,4,NumericUtils.displayLocale)) ;
		n = -1 ;
	}
	}
	else if(s.equals(AbstractUnit.labels.getString("crois_mel_max")))
	{   x = 1+Math.log(1-eff*capRatio)/capRatio;
	if(x>0)n = -Math.log(x);
	else
	{   x = (1-Math.exp(-capRatio))/capRatio;
		JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_135")+
		NumericUtils.formatGrouped(x,4,NumericUtils.displayLocale)) ;
		n = -1 ;
	}
	}
	else if(s.equals(AbstractUnit.labels.getString("crois_non_mel")))
	{   x = NumericUtils.solveBisection(  // résolution par dichotomie sur f_dicho("NUT")
			this,
			eff,
			0,
			"NUT",
			0.001,
			100,
			0.0001);
	// A result of exactly 0 is mapped to -1, so callers see the same failure value as in the other
	// branches.
	if(x==0)x = -1 ;
	n = x ;
	}
	else if ( prefix.equals("(p-n)") ) // échangeur à passes multiples
	{
		String nombre = s.substring(5).trim(); // nombre de passes
		double npPasses =  NumericUtils.parseNumberChecked(nombre, NumericUtils.displayLocale, false);

		// Undoes the pass combination: with X = (1 - R·eff) / (1 - eff), the per-pass
		// effectiveness is (X^(1/n) - 1) / (X^(1/n) - R).
		double expper1 = Math.pow((1-capRatio*eff)/(1-eff), 1/npPasses) ;
		double effGlobale = (expper1-1)/(expper1-capRatio) ; // efficacité d'une passe

		double gamma = Math.pow(1+capRatio*capRatio,0.5) ;
		// Inverts the single-pass formula; the log of this ratio divided by gamma is the NTU of
		// one pass, which is then multiplied by the number of passes.
		double ratio = (2-effGlobale*(capRatio+1-gamma))/(2-effGlobale*(capRatio+1+gamma));
		if (ratio > 0)
		{
			n = npPasses*Math.log(ratio)/gamma ;
		}
		else
		{
			// A non-positive ratio means the per-pass effectiveness reaches 2/(R + 1 + gamma), the
			// single-pass ceiling, and that value is reported.
			x = 2/(capRatio+1+gamma);
			JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_135")+
			NumericUtils.formatGrouped(x,4,NumericUtils.displayLocale)) ;
			n = -1 ;
		}
	}
	else
	{
		n = 0 ;
	}
	return(n);
}

/**
 * Closes the balance by computing the flow that is not set from the other stream's heat load and
 * the pipe's enthalpy difference, pushing it upstream, and refreshing that stream's Cp from
 * enthalpies. Returns 0 when the resulting pinchSide equals caseIndex and 1 otherwise.
 */
private double solveCase(int caseIndex){
	visited=new Vector();
	// When the hot flow is set, the cold flow is always the one recomputed, even if it was set
	// too.
	if(hotFlowFixed==0){
		double hotHPressure = hotStream.inlet.enthalpy;
		double hotHtemperatur = hotStream.outlet.enthalpy;
		// Example: cold mCp 2 × 4 from 20 to 60 carries 320; a hot enthalpy drop of 160 gives
		// hotMassFlow = 2.
		hotMassFlow = coldMassFlow*coldCp*(coldOutlet-coldInlet)
						/(hotHPressure-hotHtemperatur) ;
		hotStream.power = hotMassFlow*(hotHPressure-hotHtemperatur);
		// Carries the new flow to every pipe upstream, so that the whole branch agrees on it.
		propagateFlow(hotStream, hotMassFlow);

		hotCp = ( hotHPressure-hotHtemperatur)/(hotInlet-hotOutlet);
	}
	else{
		double coldHPressure = coldStream.inlet.enthalpy;
		double coldHtemperatur = coldStream.outlet.enthalpy;
		coldMassFlow = hotMassFlow*hotCp*(hotInlet-hotOutlet)
						/(coldHtemperatur-coldHPressure) ;
		coldStream.power = coldMassFlow*(coldHtemperatur-coldHPressure);

		propagateFlow(coldStream, coldMassFlow);
		coldCp = ( coldHtemperatur-coldHPressure)/(coldOutlet-coldInlet);
	}
	double reva = hotMassFlow*hotCp ;
	double ree = coldMassFlow*coldCp ;
	// A larger cold mCp means the hot stream has the smaller capacity; for example hot 4 against
	// cold 8 gives pinchSide 1.
	if ( ree>reva) pinchSide = 1 ; // côté chaud
	else pinchSide = 2 ; // côté froid

	if (pinchSide == caseIndex) return(0);
	else return(1);
}

/**
 * Each end flagged 0 is derived from the other three and queued with storeEndpoint, and its flag
 * becomes 0.5. Example: hot outlet 80, cold from 20 to 60, cold mCp 4 and hot mCp 2 give a hot
 * inlet of 80 + 40 × 4 / 2 = 160.
 */
public void enforceEnergyBalance(){ // complète les températures par conservation de l'énergie puis calcule NUT, UA et DTML

	if(hotInletFixed==0)
	{        hotInlet = hotOutlet+ (coldOutlet-coldInlet)*coldMassFlow*coldCp/hotMassFlow/hotCp;
	hotInletFixed =0.5; //energy conservation
	storeEndpoint("chaud", "amont", hotInlet);
	}

	if(hotOutletFixed==0)
	{        hotOutlet = hotInlet-(coldOutlet-coldInlet)*coldMassFlow*coldCp/hotMassFlow/hotCp;
	hotOutletFixed =0.5; //energy conservation
	storeEndpoint("chaud", "aval", hotOutlet);
	}
	if(coldInletFixed==0)
	{        coldInlet = coldOutlet+ (hotOutlet-hotInlet)*hotMassFlow*hotCp/coldMassFlow/coldCp ;
	coldInletFixed =0.5; //energy conservation
	storeEndpoint("froid", "amont", coldInlet);
	}
	if(coldOutletFixed==0)
	{        coldOutlet = coldInlet-(hotOutlet-hotInlet)*hotMassFlow*hotCp/coldMassFlow/coldCp ;
	coldOutletFixed =0.5; //energy conservation
	storeEndpoint("froid", "aval", coldOutlet);
	}

	// Rating only runs when the fixedCount left by normalizeFlags is at least three, so ends
	// derived just above are not counted.
	if (fixedCount >=3)
	{
		double coldInlet_N = coldInlet;
		double coldOutlet_N = coldOutlet;
		double hotOutlet_N = hotOutlet;
		double hotInlet_N = hotInlet;
		double ree = hotMassFlow*hotCp ;
		double mCp2_N = coldMassFlow*coldCp ;
		// Effectiveness is the temperature change of the smaller-capacity stream over hotInlet -
		// coldInlet. Example: hot 160 to 80 with mCp 2 and cold 20 to 60 with mCp 4 give 80/140 =
		// 0.571 and R = 0.5.
		if(ree>mCp2_N)
		{
			effectiveness = (coldOutlet_N-coldInlet_N)/(hotInlet_N-coldInlet_N);
			capRatio = mCp2_N/ree;
			ntu = ntuOf(effectiveness, capRatio, flowType);
			ua = mCp2_N*ntu;
		}
		else
		{
			effectiveness = (hotInlet_N-hotOutlet_N)/(hotInlet_N-coldInlet_N);
			capRatio = ree/mCp2_N;
			ntu = ntuOf(effectiveness, capRatio, flowType);
			ua = ree*ntu;
		}
		// lmtd
		double lmtdInSq = (hotInlet-coldOutlet)*(hotInlet-coldOutlet)
				-(hotOutlet-coldInlet)*(hotOutlet-coldInlet);
		if (lmtdInSq < 0) lmtdInSq=-lmtdInSq;
		if (lmtdInSq>0.000001){
			lmtd = (hotInlet-coldOutlet+coldInlet-hotOutlet)
				/Math.log( (hotInlet-coldOutlet)/(hotOutlet-coldInlet) );
		} else {
			lmtd = hotInlet - coldOutlet ;
		}
		// Any out-of-range result shows mess_49 with the name and returns before the queued ends
		// are written, the duties are recomputed or the dependents are notified.
		if (effectiveness >1 || effectiveness <0 || capRatio <0 || ntu <0 || lmtd<0 )
		{
			JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_49")+" : "+ getName());
			return;
		}
		// report des points mémorisés sur les conduites
		if( previousHotEndpoint != null)
			updateEndpoint("chaud", previousHotEndpoint, previousHotValue);
		if( previousColdEndpoint != null)
			updateEndpoint("froid", previousColdEndpoint, previousColdValue);
		if( savedHotEndpoint != null)
			updateEndpoint("chaud", savedHotEndpoint, savedHotValue);
		if(savedColdEndpoint != null)
			updateEndpoint("froid", savedColdEndpoint, savedColdValue);

		// The duties are computed only after the endpoint writes, because updateEndpoint may have
		// refreshed hotCp and coldCp.
		hotDuty = hotMassFlow*hotCp*(hotOutlet-hotInlet);
		coldDuty = coldMassFlow*coldCp*(coldOutlet-coldInlet);

		updateAllFields();

		notifyDependents(true);
	}
    }//enforceEnergyBalance

	/**
	 * Membership is checked by reference with a linear scan of visited.
	 */
	private boolean isVisited(TransfoWindow transfo){
	for(int i = 0, imax = visited.size(); i < imax; i++){
		TransfoWindow u = (TransfoWindow)visited.elementAt(i);
		if(u == transfo) {
			return(true);
		}
	}
	return(false);
    }

/**
 * Walks upstream, giving each pipe the same flow. The walk stops at a combustion unit, a pipe
 * already visited, or an inlet with no feeding pipe or several; only the pipe where it stops is
 * recalculated.
 */
protected final void propagateFlow(TransfoWindow transfo, double v){
	// impose le débit à la transformation et le remonte vers l'amont
	transfo.massFlow=v;
	transfo.massFlowChamp.setValueChecked(v, 8);
	// An explicit upstream link is followed first.
	if (transfo.hasUpstream()){
		TransfoWindow upstream = transfo.getUpstream();
		if(!(upstream instanceof CombustionTransfo) && !isVisited(upstream)){
			visited.addElement(upstream);
			propagateFlow(upstream, v);
			return;
		}
		transfo.Calculate();
		return;
	}
	// An unlinked inlet is matched by scanning the project's processes for a ComponentDialog whose
	// outlet is this very inlet object.
	if(!transfo.inlet.linkedTransfer){
		// recherche de l'unique conduite dont la sortie alimente cette entrée
		Vector srcs= new Vector();
		for(int j = 0, jmax = project.processes.size(); j < jmax; j++){
			TransfoWindow candidate = (TransfoWindow)project.processes.elementAt(j);
			if (candidate instanceof ComponentDialog && candidate.outlet == transfo.inlet)
				srcs.addElement(candidate);
		}
		// The walk continues only when exactly one pipe feeds this inlet.
		if (srcs.size()==1)
		{
			TransfoWindow source = (TransfoWindow)srcs.elementAt(0);
			if(!isVisited(source)){
				visited.addElement(source);
				propagateFlow(source, v);
				return;
			}
			transfo.Calculate();
			return;
		}
		transfo.Calculate(); // aucune ou plusieurs sources
		return;
	}
	// A linked inlet is followed through outletConn, but only to a TransfoWindow that is not a
	// combustion unit.
	AbstractUnit upstream = (AbstractUnit)transfo.inlet.outletConn;
	if( upstream instanceof TransfoWindow && !(upstream instanceof CombustionTransfo)) {
		TransfoWindow amontAv = (TransfoWindow)upstream;
		if(!(amontAv instanceof CombustionTransfo) && !isVisited(amontAv)){
			visited.addElement(amontAv);
			propagateFlow(amontAv, v);
			return;
		}
		transfo.Calculate();
		return;
	}
	transfo.Calculate();
    }

/**
 * Sets the point temperature and its state at the current pressure and quality, notifies listeners
 * (valueChanged among them), then writes this exchanger's flow and the enthalpy-based power into
 * the pipe and refreshes Cp.
 */
private void updateEndpoint(String sBrch, String sEndpt, double value){
	// reporte une température calculée sur le point correspondant de la conduite
	if( sBrch.equals("chaud") && sEndpt.equals("amont")){
		hotStream.inlet.temperature=value;
		hotStream.inlet.setState(hotStream.inlet.pressure,hotStream.inlet.temperature,hotStream.inlet.quality);
		hotStream.inlet.notifyConnections();
		hotStream.inlet.notifyDependents(true);
		hotStream.massFlow=hotMassFlow;
		hotStream.massFlowChamp.setValueChecked(hotMassFlow, 8);
		double hInl = hotStream.inlet.enthalpy;
		double hOutl = hotStream.outlet.enthalpy;
		hotStream.power = (hOutl-hInl)*hotMassFlow;
		hotStream.deltaHChamp.setValueChecked(hotStream.power, 8);
		// Cp is |Δh / ΔT| over this exchanger's own end temperatures. Example: an enthalpy drop of
		// 160 over 80 degrees gives 2.
		hotCp = Math.abs((hInl-hOutl)/(hotInlet-hotOutlet));
	}
	else if( sBrch.equals("chaud") && sEndpt.equals("aval")){
		hotStream.outlet.temperature = value;
		hotStream.outlet.setState(hotStream.outlet.pressure,hotStream.outlet.temperature,hotStream.outlet.quality);
		hotStream.outlet.notifyConnections();
		hotStream.outlet.notifyDependents(true);
		hotStream.massFlow=hotMassFlow;
		hotStream.massFlowChamp.setValueChecked(hotMassFlow, 8);
		double hInl = hotStream.inlet.enthalpy;
		double hOutl = hotStream.outlet.enthalpy;
		hotStream.power = (hOutl-hInl)*hotMassFlow ;
		hotStream.deltaHChamp.setValueChecked(hotStream.power, 8);
		hotCp = Math.abs((hInl-hOutl)/(hotInlet-hotOutlet));
	}
	else if( sBrch.equals("froid") && sEndpt.equals("amont")){
		coldStream.inlet.temperature=value;
		coldStream.inlet.setState(coldStream.inlet.pressure,
							coldStream.inlet.temperature,
							coldStream.inlet.quality);
		coldStream.inlet.notifyConnections();
		coldStream.inlet.notifyDependents(true);
		coldStream.massFlow=coldMassFlow;
		coldStream.massFlowChamp.setValueChecked(coldMassFlow, 8);
		double hInl = coldStream.inlet.enthalpy;
		double hOutl = coldStream.outlet.enthalpy;
		coldStream.power = (hOutl-hInl)*coldMassFlow;
		coldStream.deltaHChamp.setValueChecked(coldStream.power, 8);
		// Cold-side Cp is refreshed the same way, from the pipe's new enthalpies and the
		// exchanger's cold end temperatures.
		coldCp = Math.abs( (hInl-hOutl)/(coldInlet-coldOutlet) );
	}
	else if( sBrch.equals("froid") && sEndpt.equals("aval")){
		coldStream.outlet.temperature=value;
		coldStream.outlet.setState(coldStream.outlet.pressure,
							coldStream.outlet.temperature,
							coldStream.outlet.quality);
		coldStream.outlet.notifyConnections();
		coldStream.outlet.notifyDependents(true);
		coldStream.massFlow=coldMassFlow;
		coldStream.massFlowChamp.setValueChecked(coldMassFlow, 8);

		double hInl = coldStream.inlet.enthalpy;
		double hOutl = coldStream.outlet.enthalpy;
		coldStream.power = (hOutl-hInl)*coldMassFlow ;
		coldStream.deltaHChamp.setValueChecked(coldStream.power, 8);

		coldCp = Math.abs( (hInl-hOutl)/(coldInlet-coldOutlet) );
	}
	else{
		// Any pair other than chaud/froid with amont/aval only shows a message and writes nothing.
		JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("Impossible_MAJ_point"));
	}
    }

/**
 * Up to two pending ends per stream; a later call for the same end overwrites the earlier one. The branch and end strings
 * must match those tested in updateEndpoint, or it shows Impossible_MAJ_point.
 */
private void storeEndpoint(String sBrch, String sEndpt, double value){
	// mémorise un point à reporter sur la conduite en fin de calcul
	if( sBrch.equals("chaud") ){
		// Example: queuing hot "aval" and then hot "amont" moves the aval value into previousHot,
		// so both ends are flushed later.
		if (savedHotEndpoint != null && !savedHotEndpoint.equals(sEndpt)){
			previousHotEndpoint = savedHotEndpoint;
			previousHotValue = savedHotValue;
		}
		savedHotValue = value;
		savedHotEndpoint = sEndpt;
		return;
	}
	if( sBrch.equals("froid") ){
		if (savedColdEndpoint != null && !savedColdEndpoint.equals(sEndpt)){
			previousColdEndpoint = savedColdEndpoint;
			previousColdValue = savedColdValue;
		}
		savedColdValue = value;
		savedColdEndpoint = sEndpt;
		return;
	}
    }

/**
 * Resets all six flags to plain 1 or 0 from the set radios, clearing any 0.5 left over from a
 * previous run.
 */
private void readFlagsFromFields()
    {
	if(hotInletSetRadio.isSelected()) hotInletFixed = 1;
	else hotInletFixed = 0;
	if(hotOutletSetRadio.isSelected()) hotOutletFixed = 1;
	else hotOutletFixed = 0;
	if(hotFlowSetRadio.isSelected()) hotFlowFixed = 1;
	else hotFlowFixed = 0;
	if(coldInletSetRadio.isSelected()) coldInletFixed = 1;
	else coldInletFixed = 0;
	if(coldOutletSetRadio.isSelected()) coldOutletFixed = 1;
	else coldOutletFixed = 0;
	if(coldFlowSetRadio.isSelected()) coldFlowFixed = 1;
	else coldFlowFixed = 0;
    }

/**
 * Reloads Cp, mass flow, capacity rate and end temperatures from both pipes the same way the
 * attach methods do, and calls addToProject on each pipe.
 */
public void syncFromStreams()
    {
	// A hot pipe with non-negative power or a cold pipe with non-positive power triggers the
	// ech_mal_constr warning, but the reload still continues.
	if(hotStream.power >=0 || coldStream.power <=0)
	{
		JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("ech_mal_constr")+getName());
	}
	if (hotStream.inlet.temperature != hotStream.outlet.temperature)
	{    hotCp = Math.abs(hotStream.power/hotStream.massFlow
			/(hotStream.inlet.temperature-hotStream.outlet.temperature));
	hotOutlet = hotStream.outlet.temperature;
	}
	else
	{    hotCp = Math.abs(hotStream.power/hotStream.massFlow/0.1); //isotherme
	hotOutlet = hotStream.outlet.temperature-0.1;
	}
	hotStream.addToProject();
	hotMassFlow = hotStream.massFlow;
	hotCapRate = hotCp*hotStream.massFlow;
	hotInlet = hotStream.inlet.temperature;

	if (coldStream.inlet.temperature != coldStream.outlet.temperature){
		coldCp = Math.abs(coldStream.power/coldStream.massFlow
			/(coldStream.inlet.temperature-coldStream.outlet.temperature));
			coldOutlet = coldStream.outlet.temperature;
	}else{
		coldCp = Math.abs(coldStream.power/coldStream.massFlow/0.1); //isotherme
		coldOutlet = coldStream.outlet.temperature+0.1;
	}
	coldStream.addToProject();
	coldMassFlow = coldStream.massFlow;
	coldCapRate = coldCp*coldStream.massFlow;
	coldInlet = coldStream.inlet.temperature;
    }

/**
 * Clears the pending endpoint writes, reloads both streams and the effectiveness, then picks a
 * path from the flags and the mode. A zero calcStatus leads to enforceEnergyBalance; otherwise the
 * collected log is shown.
 */
private void computeDesign(){
	savedHotEndpoint = null;
	savedColdEndpoint = null;
	previousHotEndpoint = null;
	previousColdEndpoint = null;
	calcStatus=0;
	log="" ;
	// The int cast is exact because readFlagsFromFields has just reset every flag to 0 or 1.
	fixedFlagsTotal = (int)(hotFlowFixed+coldFlowFixed+hotInletFixed+hotOutletFixed+coldInletFixed+coldOutletFixed);
	syncFromStreams();

	// A blank epsilon field counts as an effectiveness of 0 instead of being parsed.
	if (epsilonField.getText().trim().equals("")){
		effectiveness = 0;
	}
	else
		effectiveness = epsilonField.parseValue();
	// A zero capacity rate on either side stops the calculation with mess_231 before any division
	// by it.
	if (hotCapRate*coldCapRate != 0)
	{
		// && binds tighter than ||, so unconstrained runs need five set values and constrained
		// runs need four, the constraint supplying the fifth.
		if( counterMode==1 && fixedFlagsTotal == 5
				|| counterMode==0 && fixedFlagsTotal == 4)
		{
			// With both flows set no flow is left to solve, so the work goes to designPinchHot or
			// designPinchCold depending on which stream has the smaller capacity.
			if(hotFlowFixed*coldFlowFixed != 0){
				if (hotCapRate <coldCapRate) designPinchHot();
				else if (coldCapRate <= hotCapRate) designPinchCold();
			}
			else if (pinchMode == 1){
				dtMin = dtMinField.parseValue();
				// Flags are compared with 0.7, so only 1 reads as set. The first unset end, in the
				// order hot outlet, cold inlet, cold outlet, hot inlet, is placed dtMin from the
				// facing end of the other stream.
				if(hotOutletFixed<0.7){
					// Example: a cold inlet of 20 and DTmin of 10 give a hot outlet of 30, which
					// is accepted only if it is below the hot inlet.
					hotOutletCandidate = coldInlet + dtMin;
					if(hotOutletCandidate < hotInlet ){
						hotOutlet = hotOutletCandidate;
						storeEndpoint("chaud", "aval", hotOutlet);
						hotOutletFixed =1;
						pinchSide = 1;
						// Presetting pinchSide makes solveCase report 1 when the capacity
						// comparison puts the pinch at the other end.
						calcStatus = solveCase(pinchSide);
						log += AbstractUnit.labels.getString("mess_87");
					}else {calcStatus = 1;
						log += AbstractUnit.labels.getString("mess_84a");
					}
				}
				else if(coldInletFixed<0.7){
					coldInletCandidate = hotOutlet - dtMin;
					if(coldInletCandidate < coldOutlet) {
						coldInlet = coldInletCandidate;
						storeEndpoint("froid", "amont", coldInlet);
						coldInletFixed =1;
						pinchSide = 1;
						calcStatus = solveCase(pinchSide);
						log += AbstractUnit.labels.getString("mess_87");
					}else {calcStatus = 1;
						log += AbstractUnit.labels.getString("mess_84b");
					}
				}
				else if(coldOutletFixed<0.7){
					coldOutletCandidate = hotInlet - dtMin;
					if(coldOutletCandidate > coldInlet){
						coldOutlet = coldOutletCandidate;
						storeEndpoint("froid", "aval", coldOutlet);
						coldOutletFixed =1;
						pinchSide = 2;
						calcStatus = solveCase(pinchSide);
						log += AbstractUnit.labels.getString("mess_88");
					}else {calcStatus = 1;
						log += AbstractUnit.labels.getString("mess_84a");
					}
				}
				else if(hotInletFixed<0.7){
					hotInletCandidate = coldOutlet + dtMin;
					if(hotInletCandidate > hotOutlet){
						hotInlet =hotInletCandidate;
						hotInlet = coldOutlet+dtMin;
						storeEndpoint("chaud", "amont", hotInlet);
						hotInletFixed =1;
						pinchSide = 2;
						calcStatus = solveCase(pinchSide);
						log += AbstractUnit.labels.getString("mess_88");
					}else {calcStatus = 1;
						log += AbstractUnit.labels.getString("mess_84b");
					}
				}
			}
			else if (effectivenessMode == 1 )
			{
				// Effectiveness mode places the first unset end from epsilon. Example: hot inlet
				// 160, cold inlet 20 and epsilon 0.5 give a hot outlet of 90.
				if(hotOutletFixed<0.7){
					hotOutlet = hotInlet-effectiveness*(hotInlet-coldInlet);
					storeEndpoint("chaud", "aval", hotOutlet);
					hotOutletFixed =1;
					pinchSide = 1;
					calcStatus = solveCase(pinchSide);
					log += AbstractUnit.labels.getString("mess_87");
				}
				else if(coldOutletFixed<0.7){
					coldOutlet=coldInlet+effectiveness*(hotInlet-coldInlet) ;
					storeEndpoint("froid", "aval", coldOutlet);
					coldOutletFixed =1;
					pinchSide = 2;
					calcStatus = solveCase(pinchSide);
					log += AbstractUnit.labels.getString("mess_88");
				}
				else if(coldInletFixed<0.7){
					// This first try takes epsilon as the hot-side ratio; if solveCase says the
					// cold side has the smaller capacity, the cold inlet is recomputed from the
					// cold-side definition and checked again.
					coldInlet = hotInlet-1/effectiveness*(hotInlet-hotOutlet);
					storeEndpoint("froid", "amont", coldInlet);
					coldInletFixed =1;
					pinchSide = 1;
					calcStatus = solveCase(pinchSide);
					if (calcStatus == 1)
					{
						coldInlet = (coldOutlet-effectiveness*hotInlet)/(1-effectiveness);
						storeEndpoint("froid", "amont", coldInlet);
						pinchSide = 2;
						calcStatus = solveCase(pinchSide);
					}
				}
				else if(hotInletFixed<0.7){
					// Solved from hotInlet - hotOutlet = epsilon × (hotInlet - coldInlet); the
					// fallback below uses the cold-side definition instead.
					hotInlet = (hotOutlet-effectiveness*coldInlet)/(1-effectiveness);
					storeEndpoint("chaud", "amont", hotInlet);
					hotInletFixed =1;
					pinchSide = 1;
					calcStatus = solveCase(pinchSide);
					if (calcStatus == 1)
					{
						hotInlet = coldInlet-1/effectiveness*(coldInlet-coldOutlet);
						storeEndpoint("chaud", "amont", hotInlet);
						pinchSide = 2;
						calcStatus = solveCase(pinchSide);
					}
				}
			}
			else
			{
				// Unconstrained mode needs all four end temperatures set before solveCase computes
				// the missing flow.
				normalizeFlags();
				if (fixedCount <4){
					calcStatus = 1;
					log += AbstractUnit.labels.getString("mess_86");
				}
				else
				{
					calcStatus = solveCase(1);
					calcStatus = 0;
				}
			}
		}
		else
		{    calcStatus = 1;
			log += AbstractUnit.labels.getString("mess_220");
		}
		if(calcStatus==0){
			// Derived 0.5 flags are folded back before the balance, so fixedCount counts only the
			// set ends.
			normalizeFlags();
			enforceEnergyBalance();
		}else{
			JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_89")+log);
		}
	}
	else JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_231"));
}

// les deux débits sont fixés et le courant chaud a la plus petite capacité
private void designPinchHot(){
	// Called when both flows are set and the hot capacity is the smaller one. It only places end
	// temperatures and flags; on success it leaves calcStatus at the 0 that computeDesign set.
	if(pinchMode == 1){
		dtMin = dtMinField.parseValue();
		int md = (int)(hotFlowFixed+coldFlowFixed+hotInletFixed+coldInletFixed);
		// With both flows and both inlets set, both outlets follow at once. Example: hot mCp 2,
		// cold mCp 4, inlets 160 and 20, DTmin 10 give a hot outlet of 30 and a cold outlet of 20
		// + 0.5 × 130 = 85.
		if (md == 4){
			if(coldCapRate>hotCapRate){
				hotOutlet = coldInlet+dtMin;
				coldOutlet = coldInlet+hotCapRate/coldCapRate*(hotInlet-hotOutlet) ;
			}else {
				coldOutlet = hotInlet - dtMin;
				hotOutlet = hotInlet - coldCapRate/hotCapRate*(coldOutlet - coldInlet);
			}
			storeEndpoint("chaud", "aval", hotOutlet);
			storeEndpoint("froid", "aval", coldOutlet);
			hotOutletFixed =1;
			coldOutletFixed =1;
			calcStatus = 0;
			return;
		}

		// Otherwise only the hot outlet or the cold inlet can be placed from DTmin; if both are
		// already set, mess_84 is logged.
		if(hotOutletFixed<0.7){
			hotOutletCandidate = coldInlet + dtMin;
			if(hotOutletCandidate < hotInlet ){
				hotOutlet = hotOutletCandidate;
				storeEndpoint("chaud", "aval", hotOutlet);
				hotOutletFixed =1;
			}else {calcStatus = 1;
				log += AbstractUnit.labels.getString("mess_84a");
			}
		}
		else if(coldInletFixed<0.7){
			coldInletCandidate = hotOutlet - dtMin;
			if(coldInletCandidate < coldOutlet) {
				coldInlet = coldInletCandidate;
				storeEndpoint("froid", "amont", coldInlet);
				coldInletFixed =1;
			}else {calcStatus = 1;
				log += AbstractUnit.labels.getString("mess_84b");
			}
		}
		else {calcStatus = 1;
			log += AbstractUnit.labels.getString("mess_84");
		}
	}
	else if(effectivenessMode == 1){
		// With both inlets set and the hot capacity smaller, epsilon 0.5 gives a hot outlet of 90
		// and a cold outlet of 20 + 0.5 × 70 = 55.
		int md = (int)(hotFlowFixed+coldFlowFixed+hotInletFixed+coldInletFixed);
		if (md == 4)
		{
			if(coldCapRate>hotCapRate){
				hotOutlet = hotInlet-effectiveness*(hotInlet-coldInlet);
				coldOutlet = coldInlet+hotCapRate/coldCapRate*(hotInlet-hotOutlet);
			}else {
				coldOutlet = coldInlet+effectiveness*(hotInlet-coldInlet);
				hotOutlet = hotInlet - coldCapRate/hotCapRate*(coldOutlet - coldInlet);
			}
			storeEndpoint("chaud", "aval", hotOutlet);
			storeEndpoint("froid", "aval", coldOutlet);
			hotOutletFixed =1;
			coldOutletFixed =1;
			calcStatus = 0;
		}
		else if(hotOutletFixed<0.7 && (coldInletFixed >0.7 && hotInletFixed >0.7)){
			hotOutlet = hotInlet - effectiveness*(hotInlet-coldInlet);
			storeEndpoint("chaud", "aval", hotOutlet);
			hotOutletFixed =1;
		}
		else if(coldInletFixed<0.7 && (hotOutletFixed >0.7 && hotInletFixed >0.7)){
			coldInlet = hotInlet - 1/effectiveness*(hotInlet-hotOutlet);
			storeEndpoint("froid", "amont", coldInlet);
			coldInletFixed =1;
		}
		else if(hotInletFixed<0.7 && (coldInletFixed >0.7 && hotOutletFixed >0.7)){
			hotInlet = (hotOutlet-effectiveness*coldInlet)/(1-effectiveness);
			storeEndpoint("chaud", "amont", hotInlet);
			hotInletFixed =1;
		}
		else {calcStatus = 1;
			log += AbstractUnit.labels.getString("mess_85");
		}
	}
	else
	{
		// Unconstrained with both flows set needs at least three end temperatures; the fourth then
		// comes from enforceEnergyBalance.
		normalizeFlags();
		if (fixedCount <3)
		{calcStatus = 1;
		log += AbstractUnit.labels.getString("mess_86");
		}
	}
}

// les deux débits sont fixés et le courant froid a la plus petite capacité
private void designPinchCold(){
	System.out.println("mCp2()");
	// Mirror of designPinchHot for a smaller cold capacity: outside the both-inlets case, the cold
	// outlet or the hot inlet is placed DTmin from the facing end of the other stream.
	if(pinchMode == 1){
		dtMin = dtMinField.parseValue();
		int md = (int)(hotFlowFixed+coldFlowFixed+hotInletFixed+coldInletFixed);
		if (md == 4)
		{
			if(coldCapRate>hotCapRate){
				hotOutlet = coldInlet+dtMin;
				coldOutlet = coldInlet+hotCapRate/coldCapRate*(hotInlet-hotOutlet) ;
			}else {
				coldOutlet = hotInlet - dtMin;
				hotOutlet = hotInlet - coldCapRate/hotCapRate*(coldOutlet - coldInlet);
			}
			storeEndpoint("chaud", "aval", hotOutlet);
			storeEndpoint("froid", "aval", coldOutlet);
			hotOutletFixed =1;
			coldOutletFixed =1;
			calcStatus = 0;
			return;
		}


		if(coldOutletFixed<0.7){
			coldOutletCandidate = hotInlet - dtMin;
			if(coldOutletCandidate > coldInlet){
				coldOutlet = coldOutletCandidate;
				storeEndpoint("froid", "aval", coldOutlet);
				coldOutletFixed =1;
			}else {calcStatus = 1;
				log += AbstractUnit.labels.getString("mess_84a");
			}
		}
		else if(hotInletFixed<0.7){
			hotInletCandidate = coldOutlet + dtMin;
			if(hotInletCandidate > hotOutlet) {
				hotInlet = hotInletCandidate;
				storeEndpoint("chaud", "amont", hotInlet);
				hotInletFixed =1;
			}else {calcStatus = 1;
				log += AbstractUnit.labels.getString("mess_84b");
			}
		}
		else {calcStatus = 1;
			log += AbstractUnit.labels.getString("mess_84");
		}
	}
	else if(effectivenessMode == 1)
	{
		// Same both-inlets rule as in designPinchHot, where the branch on coldCapRate against
		// hotCapRate decides which outlet epsilon sets directly.
		int md = (int)(hotFlowFixed+coldFlowFixed+hotInletFixed+coldInletFixed);
		if (md == 4)
		{
			if(coldCapRate>hotCapRate){
				hotOutlet = hotInlet - effectiveness*(hotInlet-coldInlet);
				coldOutlet = coldInlet + hotCapRate/coldCapRate*(hotInlet-hotOutlet);
			}else {
				coldOutlet = coldInlet + effectiveness*(hotInlet-coldInlet);
				hotOutlet = hotInlet - coldCapRate/hotCapRate*(coldOutlet - coldInlet);
			}
			storeEndpoint("chaud", "aval", hotOutlet);
			storeEndpoint("froid", "aval", coldOutlet);
			System.out.println("z_effic==1 mCp2() ");
			hotOutletFixed =1;
			coldOutletFixed =1;
			calcStatus = 0;
		}
		else if(coldOutletFixed<0.7 && (hotInletFixed >0.7 && coldInletFixed >0.7)){
			coldOutlet = coldInlet + effectiveness*(hotInlet-coldInlet);
			storeEndpoint("froid", "aval", coldOutlet);
			coldOutletFixed =1;
		}
		else if(hotInletFixed<0.7 && (coldOutletFixed >0.7 && coldInletFixed >0.7)){
			hotInlet = coldInlet - 1/effectiveness*(coldInlet-coldOutlet);
			storeEndpoint("chaud", "amont", hotInlet);
			hotInletFixed =1;
		}
		else if(coldInletFixed<0.7 && (hotInletFixed >0.7 && coldOutletFixed >0.7)){
			coldInlet = (coldOutlet - effectiveness*hotInlet)/(1-effectiveness);
			storeEndpoint("froid", "amont", coldInlet);
			coldInletFixed =1;
		}
		else {calcStatus = 1;
			log += AbstractUnit.labels.getString("mess_85");
		}
	}
	else
	{
		normalizeFlags();
		if (fixedCount <3)
		{    calcStatus = 1;
			log += AbstractUnit.labels.getString("mess_86");
		}
	}
}

// calcul à UA connu: températures manquantes par bilan ou par la relation efficacité-NUT
private void solveBalance(){
	// sum is the hot-side temperature effectiveness and coldSum the cold-side one; the stream with
	// the smaller capacity gets the full effectiveness and the other gets R times it.
	double sum = 0;     // efficacité côté chaud
	double coldSum = 0; // efficacité côté froid
	// UA always comes from the field here, so off-design runs use the value the user typed.
	ua = uaField.parseValue();
	savedHotEndpoint = null;
	savedColdEndpoint = null;
	previousHotEndpoint = null;
	previousColdEndpoint = null;

	syncFromStreams();
	normalizeFlags();

	// One or no set temperature cannot be solved and gets the mess_50/mess_51 message; with four
	// set temperatures nothing is solved and only the LMTD is refreshed.
	if (fixedCount <=1)
	{
		JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_50")+unitName+AbstractUnit.labels.getString("mess_51"));
	}
	else if (fixedCount == 3)
	{
		// Each unknown end is written to the pipe at once through updateEndpoint instead of being
		// queued, then enforceEnergyBalance rates the exchanger.
		if (hotInletFixed == 0)
		{
			hotInlet = hotOutlet+ (coldOutlet-coldInlet)*coldMassFlow*coldCp/hotMassFlow/hotCp;
			hotInletFixed =0.5; //energy conservation
			updateEndpoint("chaud", "amont", hotInlet);
		}
		if (hotOutletFixed == 0)
		{
			hotOutlet = hotInlet-(coldOutlet-coldInlet)*coldMassFlow*coldCp/hotMassFlow/hotCp;
			hotOutletFixed =0.5; //energy conservation
			updateEndpoint("chaud", "aval", hotOutlet);
		}
		if (coldInletFixed == 0)
		{
			coldInlet = coldOutlet+ (hotOutlet-hotInlet)*hotMassFlow*hotCp/coldMassFlow/coldCp ;
			coldInletFixed =0.5; //energy conservation
			updateEndpoint("froid", "amont", coldInlet);
		}
		if (coldOutletFixed == 0)
		{
			coldOutlet = coldInlet-(hotOutlet-hotInlet)*hotMassFlow*hotCp/coldMassFlow/coldCp ;
			coldOutletFixed =0.5; //energy conservation
			updateEndpoint("froid", "aval", coldOutlet);
		}
		enforceEnergyBalance();
	}
	else if (fixedCount == 2)
	{
		// Example: UA 2, hot 2 and cold 4 give NTU 1, R 0.5, a counterflow effectiveness of 0.565,
		// sum 0.565 and coldSum 0.282.
		if (hotCapRate < coldCapRate)
		{
			ntu = ua/hotCapRate ;
			capRatio = hotCapRate/coldCapRate ;
			effectiveness = effectivenessOf(ntu, capRatio, flowType);
			sum = effectiveness;
			coldSum = capRatio * effectiveness;
		}
		else if (coldCapRate <= hotCapRate)
		{
			ntu = ua/coldCapRate ;
			capRatio = coldCapRate/hotCapRate ;
			effectiveness = effectivenessOf(ntu, capRatio, flowType);
			coldSum = effectiveness;
			sum = capRatio * effectiveness;
		}
		// Each branch solves the two linear relations Th,in - Th,out = sum × (Th,in - Tc,in) and
		// Tc,out - Tc,in = coldSum × (Th,in - Tc,in) for the two unknown ends.
		if (hotOutletFixed>0 && coldInletFixed>0)
		{
			double a = 1/(1-sum);
			double b = coldSum/(1-sum);
			double c = 1-a;
			double d = 1-b;
			hotInlet = a*hotOutlet + c*coldInlet;
			hotInletFixed = 0.5;
			coldOutlet = b*hotOutlet + d*coldInlet;
			coldOutletFixed = 0.5;
			updateEndpoint("chaud", "amont", hotInlet);
			updateEndpoint("froid", "aval", coldOutlet);
		}
		else if (hotInletFixed>0 && coldOutletFixed>0)
		{
			double a = 1-sum/(1-coldSum);
			double b = -coldSum/(1-coldSum);
			double c = 1-a;
			double d = 1-b;
			hotOutlet = a*hotInlet + c*coldOutlet;
			hotOutletFixed = 0.5;
			coldInlet = b*hotInlet + d*coldOutlet;
			coldInletFixed = 0.5;
			updateEndpoint("chaud", "aval", hotOutlet);
			updateEndpoint("froid", "amont", coldInlet);
		}
		else if (hotInletFixed>0 && coldInletFixed>0)
		{
			// Example with inlets 160 and 20: hot outlet 160 - 0.565 × 140 = 80.9 and cold outlet
			// 20 + 0.282 × 140 = 59.5.
			double a = 1-sum;
			double b = sum;
			double c = coldSum;
			double d = 1-coldSum;
			hotOutlet = a*hotInlet + b*coldInlet;
			hotOutletFixed = 0.5;
			coldOutlet = c*hotInlet + d*coldInlet;
			coldOutletFixed = 0.5;
			updateEndpoint("chaud", "aval", hotOutlet);
			updateEndpoint("froid", "aval", coldOutlet);
		}
		else if (hotOutletFixed>0 && coldOutletFixed>0)
		{
			// Both inlets are unknown, so both relations are solved together and share the
			// denominator 1 - sum - coldSum.
			double a = (1-coldSum)/(1-sum-coldSum);
			double b = -coldSum/(1-sum-coldSum);
			double c = -sum/(1-sum-coldSum);
			double d = (1-sum)/(1-sum-coldSum);
			hotInlet = a*hotOutlet + c*coldOutlet;
			hotInletFixed = 0.5;
			coldInlet = b*hotOutlet + d*coldOutlet;
			coldInletFixed = 0.5;
			updateEndpoint("chaud", "amont", hotInlet);
			updateEndpoint("froid", "amont", coldInlet);
		}
		else if (coldOutletFixed>0 && coldInletFixed>0)
		{
			// The hot ends are recovered from the cold temperature rise, which is coldSum times
			// the inlet difference.
			double a = (1-sum)/coldSum;
			double b = 1/coldSum;
			double c = 1-a;
			double d = 1-b;
			hotOutlet = a*coldOutlet + c*coldInlet;
			hotOutletFixed = 0.5;
			hotInlet = b*coldOutlet + d*coldInlet;
			hotInletFixed = 0.5;
			updateEndpoint("chaud", "amont", hotInlet);
			updateEndpoint("chaud", "aval", hotOutlet);
		}
		else if (hotInletFixed>0 && hotOutletFixed>0)
		{
			// The cold ends are recovered from the hot temperature drop through the same relations
			// rearranged.
			double a = (1-sum)/coldSum;
			double b = 1/coldSum;
			double c = (1-b)/(a-b);
			double d = -b/(a-b);
			double e = 1-c;
			double f = 1-d;
			coldOutlet = c*hotOutlet + e*hotInlet;
			coldOutletFixed = 0.5;
			coldInlet = d*hotOutlet + f*hotInlet;
			coldInletFixed = 0.5;
			updateEndpoint("froid", "amont", coldInlet);
			updateEndpoint("froid", "aval", coldOutlet);
		}
	}
	// lmtd
	double lmtdInSq = (hotInlet-coldOutlet)*(hotInlet-coldOutlet)
			-(hotOutlet-coldInlet)*(hotOutlet-coldInlet);
	if (lmtdInSq < 0) lmtdInSq=-lmtdInSq ;
	if (lmtdInSq>0.000001){
		lmtd = (hotInlet-coldOutlet+coldInlet-hotOutlet)
				/Math.log( (hotInlet-coldOutlet)/(hotOutlet-coldInlet) );
	} else {
		lmtd = hotInlet - coldOutlet ;
	}
    }//solveBalance

	/**
	 * A double click opens the exchanger type list; cancelling leaves the type unchanged. For a
	 * "(p-n)" type the pass count is prompted for and appended with the localized _passes suffix,
	 * and cancelling that prompt also keeps the old type.
	 */
	final void showComposition(MouseEvent evt){
	int sc = evt.getClickCount();   // nombre de clics
	String sResult;
	if (sc >= 2)
	{
		sResult = ListChoiceDialog.choose(this, AbstractUnit.labels.getString("Choisir_le_type"), project.exchangerTypes );
		if (sResult != null)   // Cancel
		{
			// The chosen entry must be at least five characters long, since its prefix is compared
			// with "(p-n)".
			String txtc = sResult.substring(0,5);
			if ( txtc.equals("(p-n)")){   // demande le nombre de passes
				String lock = " ";
				String sspc;
				synchronized( lock ) {
					sspc = InputDialog.prompt(this, AbstractUnit.labels.getString("mess_22"), "");
				}
				if (sspc == null) return;
				sResult = sResult + sspc + AbstractUnit.labels.getString("_passes");
			}
			// The label is stored exactly as built, which is the form effectivenessOf and ntuOf
			// parse from the sixth character on.
			this.flowType = sResult;
			flowTypeField.setText(flowType);
		}
	}//if
    }//showComposition

// valeur initiale du pincement: moyenne des valeurs de référence des deux conduites
public final void refreshAreaFromTemps(){
	// Example: pipe deltaTmin values of 10 and 20 seed the field with 15; both pipes must be
	// attached.
	dtMinField.setValue( (hotStream.deltaTmin + coldStream.deltaTmin)/2 );
	}

}
