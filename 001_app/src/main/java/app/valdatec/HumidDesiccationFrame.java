/*
 * Drives a moist-gas desiccation transformation through a solid sorbent. A double click on
 * substanceField is routed by SubstanceFieldMouseListener to handleSubstanceClick, which records
 * the sorbent and fills in a default sorption heat. postCalculate reads that heat and either
 * solves the outlet temperature from the given outlet humidity (inverse mode) or derives the
 * outlet humidity from an energy balance (direct mode). It then fills the power, sorbed water,
 * ratio and fraction fields from the inlet-outlet differences.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

import app.corps.Water;
import app.util.DoubleChamp;
import app.util.ListChoiceDialog;
import app.util.NumericUtils;

public final class HumidDesiccationFrame extends MoistProcessFrame {

	/**
	 * substanceTypes is filled from the bundle first; handleSubstanceClick offers these four
	 * labels and compares the choice against the same bundle strings.
	 */
	public HumidDesiccationFrame() {
		substanceTypes = (new String[] {
				AbstractUnit.bundle.getString("gel_sil_micro"), AbstractUnit.bundle.getString("gel_sil_macro"), AbstractUnit.bundle.getString("alum_activ"),
				AbstractUnit.bundle.getString("tam_molec")
		});
		getContentPane().setLayout(null);
		setSize(720, 580);
		setVisible(false);
		sorbedWaterLabel.setText("sorbed water");
		contentPanel.add(sorbedWaterLabel);
		sorbedWaterLabel.setBounds(396, 240, 132, 24);
		sorbedWaterField.setSelectionColor(new Color(204, 204, 255));
		sorbedWaterField.setSelectedTextColor(Color.black);
		sorbedWaterField.setCaretColor(Color.black);
		sorbedWaterField.setDisabledTextColor(new Color(153, 153, 153));
		contentPanel.add(sorbedWaterField);
		sorbedWaterField.setForeground(Color.red);
		sorbedWaterField.setBounds(552, 240, 120, 24);
		substanceLabel.setText("substance");
		contentPanel.add(substanceLabel);
		substanceLabel.setBounds(396, 216, 120, 24);
		sorptionHeatLabel.setText("sorption heat");
		contentPanel.add(sorptionHeatLabel);
		sorptionHeatLabel.setBounds(396, 264, 144, 24);
		contentPanel.add(sorptionHeatField);
		sorptionHeatField.setBounds(552, 264, 120, 24);
		// Not editable, so the substance changes only through the double-click chooser or
		// loadState.
		substanceField.setEditable(false);
		contentPanel.add(substanceField);
		substanceField.setBounds(516, 216, 156, 24);
		setTitle("Moist gas desiccation process");
		addWindowListener(new HumidDesiccationFrameCloser(this));
		SubstanceFieldMouseListener l = new SubstanceFieldMouseListener(this);
		substanceField.addMouseListener(l);
		typeName = AbstractUnit.bundle.getString("dessication");
		moistTypeField.setText(typeName);
		directRadio.setText(AbstractUnit.bundle.getString("mess_207"));
		inverseRadio.setText(AbstractUnit.bundle.getString("mess_196"));
		sorbedWaterLabel.setText(AbstractUnit.bundle.getString("eau_sorbee"));
		substanceLabel.setText(AbstractUnit.bundle.getString("corps"));
		sorptionHeatLabel.setText(AbstractUnit.bundle.getString("chaleur_sorbtion"));
		setTitle(AbstractUnit.bundle.getString("Transfo_hum_desic"));
	}

	public HumidDesiccationFrame(ProjetDemo project1) {
		this();
		project = project1;
		outletField.setText("");
		inletField.setText("");
		deltaHLabel.setText("m \u0394Q'");
	}

	public HumidDesiccationFrame(String transfoName, ProjetDemo project, PointWindow inletPoint, PointWindow outletPoint, String stateData) {
		this(transfoName, project, inletPoint, outletPoint);
		loadState(stateData);
		deltaHLabel.setText("m \u0394Q'");
	}

	public HumidDesiccationFrame(String transfoName, ProjetDemo project, PointWindow inletPoint, PointWindow outletPoint) {
		this();
		initialize(transfoName, project);
		setInlet(inletPoint);
		setOutlet(outletPoint);
		deltaHLabel.setText("m \u0394Q'");
	}

	/**
	 * Token order after super.loadState: sorbed water, the substance name as plain text, sorption
	 * heat, then graph text. A missing token leaves its field unchanged, and only substanceField
	 * is restored, not substanceType.
	 */
	public final void loadState(String stateData) {
		super.loadState(stateData);
		if(tokenizer.hasMoreTokens()) sorbedWaterField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer
				.nextToken()), NumericUtils.locale), 8);
		if(tokenizer.hasMoreTokens()) substanceField.setText(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
		if(tokenizer.hasMoreTokens()) sorptionHeatField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer
				.nextToken()), NumericUtils.locale), 8);
		if(tokenizer.hasMoreTokens()) graphPanel.setText(tokenizer.nextToken());
	}

	@Override
	final void postCalculate() {
		setTitle(new StringBuffer(String.valueOf(AbstractUnit.bundle.getString("Transfo_hum_desic"))).append(" - ").append(getName()).toString());
		notifyDependents(true);
		massFlow = massFlowChamp.parseValue();
		inlet.computeHumidState(true);
		sorptionHeat = sorptionHeatField.parseValue();
		if(!directProcess) {
			outlet.computeHumidState(true);
			// energy balance of the sorption, solved for the outlet temperature
			double denominator = (-inlet.humidCorps.mixMassEnthalpy(inlet.temperature) - outlet.humidity * Water.enthalpyOffset)
					- inlet.humidity * (Water.idealEnthalpy(inlet.temperature) - Water.enthalpyOffset) + sorptionHeat * (outlet.humidity - inlet.humidity);
			// outletHumidity is stored before the "adsorbant" bisection, which is handed this
			// frame and searches between 149.3 and the saturation temperature at inlet pressure
			// for the value named denominator.
			outletHumidity = outlet.humidity;
			double unknownTemp = NumericUtils.solveBisection(this, 0.0D, denominator, "adsorbant", 149.3D, project.corpsHandler
					.Tsat_exact(inlet.pressure), 1.0E-05D);
			outlet.setTemperature(unknownTemp);
			outlet.setState(outlet.pressure, unknownTemp, 1.0D);
			outlet.computeHumidState(true);
			// Only this inverse branch commits the outlet and notifies its connections.
			outlet.commit();
			outlet.notifyConnections();
		} else {
			// Direct mode keeps the outlet temperature and solves the balance for the outlet
			// humidity. The numerator is the mixMassEnthalpy difference plus the inlet humidity
			// times its sorption and vapour terms; the denominator is the same term per unit of
			// outlet water.
			double denominator = -sorptionHeat - (Water.idealEnthalpy(outlet.temperature) - Water.enthalpyOffset);
			double numerator = (outlet.humidCorps.mixMassEnthalpy(outlet.temperature) - outlet.humidCorps.mixMassEnthalpy(inlet.temperature)) + inlet.humidity
					* (-sorptionHeat - Water.idealEnthalpy(inlet.temperature) + Water.enthalpyOffset);
			outlet.setHumidity(numerator / denominator);
			outlet.computeHumidState(true);
		}
		power = massFlow * (outlet.qPrimeField.parseValue() - inlet.qPrimeField.parseValue());
		deltaHChamp.setValueChecked(power, 2);
		// Negative when the gas loses water: massFlow 2 with humidity falling from 0.010 to 0.004
		// gives -0.012.
		double waterEvaporated = massFlow * (outlet.humidity - inlet.humidity);
		sorbedWaterField.setValueChecked(waterEvaporated, 6);
		double equivalentSpecificHeat = power / waterEvaporated;
		ratioField.setValueChecked(equivalentSpecificHeat, 6);
		double latentHeatFraction = latentHeatFraction(power / waterEvaporated, NumericUtils.defaultLocale);
		shrField.setValueChecked(latentHeatFraction, 6);
	}

	@Override
	public final void setVisible(boolean b) {
		if(b) setLocation(50, 50);
		super.setVisible(b);
	}

	@Override
	public final void addNotify() {
		Dimension size;
		Insets insets;
		Point pos;
		Component components[];
		size = getSize();
		super.addNotify();
		if(sized) return;
		insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + 0);
		components = getContentPane().getComponents();
		for(int i = 0; i < components.length; i++) {
			pos = components[i].getLocation();
			pos.translate(insets.left, insets.top);
			components[i].setLocation(pos);
		}
		sized = true;
	}
	private boolean sized;
	private JLabel sorbedWaterLabel;
	private DoubleChamp sorbedWaterField;
	private JLabel substanceLabel;
	private JLabel sorptionHeatLabel;
	private DoubleChamp sorptionHeatField;
	private double sorptionHeat;
	private String substanceType;
	/**
	 * Package-private so SubstanceFieldMouseListener can match event sources against it.
	 */
	JTextField substanceField;
	private String substanceTypes[];

	/**
	 * Acts only on a click count of two or more and a non-null dialog choice. The chosen label
	 * becomes both substanceType and the field text, and the sorption heat field is reset to 2900
	 * for the first three labels and 4180 for the fourth, replacing any value typed earlier.
	 */
	final void handleSubstanceClick(MouseEvent e) {
		int nClicks;
		String newSubstanceType;
		if((nClicks = e.getClickCount()) >= 2 && (newSubstanceType = ListChoiceDialog.choose(this, AbstractUnit.bundle.getString("Choisir_le_type"),
				substanceTypes)) != null) {
			substanceType = newSubstanceType;
			substanceField.setText(substanceType);
			// default sorption heat of the chosen sorbent
			if(substanceType.equals(AbstractUnit.bundle.getString("gel_sil_micro")) || substanceType.equals(AbstractUnit.bundle.getString("gel_sil_macro"))
					|| substanceType.equals(AbstractUnit.bundle.getString("alum_activ"))) sorptionHeatField.setValueChecked(2900D, 2);
			else if(substanceType.equals(AbstractUnit.bundle.getString("tam_molec"))) sorptionHeatField.setValueChecked(4180D, 2);
			else sorptionHeatField.setValueChecked(2900D, 2);
		}
	}

	{
		sized = false;
		sorbedWaterLabel = new JLabel();
		sorbedWaterField = new DoubleChamp();
		substanceLabel = new JLabel();
		sorptionHeatLabel = new JLabel();
		sorptionHeatField = new DoubleChamp();
		substanceField = new JTextField();
	}
}
