/*
 * Drives a moist-gas heating transformation. In direct mode, postCalculate only recomputes the
 * given outlet. In inverse mode it builds the outlet humidity from the water field and its
 * enthalpy from the power field, checks the result against saturation, and solves the temperature
 * by bisection. Both modes end by filling the power, water, ratio and fraction fields, rounded to
 * two digits.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import app.util.DoubleChamp;
import app.util.NumericUtils;

public final class HumidHeatingFrame extends MoistProcessFrame {

	public HumidHeatingFrame() {
		getContentPane().setLayout(null);
		setSize(720, 580);
		setVisible(false);
		waterLabel.setText("water involved");
		contentPanel.add(waterLabel);
		waterLabel.setBounds(348, 228, 144, 24);
		waterField.setSelectionColor(new Color(204, 204, 255));
		waterField.setSelectedTextColor(Color.black);
		waterField.setCaretColor(Color.black);
		waterField.setDisabledTextColor(new Color(153, 153, 153));
		contentPanel.add(waterField);
		waterField.setForeground(Color.red);
		waterField.setBounds(492, 228, 120, 24);
		setTitle("Moist gas heating process");
		addWindowListener(new HumidHeatingFrameCloser(this));
		typeName = AbstractUnit.bundle.getString("chauffage");
		moistTypeField.setText(typeName);
		directRadio.setText(AbstractUnit.bundle.getString("mess_194"));
		inverseRadio.setText(AbstractUnit.bundle.getString("mess_213"));
		waterLabel.setText(AbstractUnit.bundle.getString("eau_mise_en_jeu"));
		setTitle(AbstractUnit.bundle.getString("Transfo_hum_chauf"));
	}

	public HumidHeatingFrame(ProjetDemo project1) {
		this();
		project = project1;
		outletField.setText("");
		inletField.setText("");
	}

	public HumidHeatingFrame(String transfoName, ProjetDemo project, PointWindow inletPoint, PointWindow outletPoint, String stateData) {
		this(transfoName, project, inletPoint, outletPoint);
		loadState(stateData);
		deltaHLabel.setText("m \u0394Q'");
	}

	public HumidHeatingFrame(String transfoName, ProjetDemo project, PointWindow inletPoint, PointWindow outletPoint) {
		this();
		initialize(transfoName, project);
		setInlet(inletPoint);
		setOutlet(outletPoint);
		deltaHLabel.setText("m \u0394Q'");
	}

	/**
	 * Reads the water token, then the graph text, after super.loadState; a missing token leaves
	 * its field unchanged.
	 */
	public final void loadState(String stateData) {
		super.loadState(stateData);
		if(tokenizer.hasMoreTokens()) waterField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer
				.nextToken()), NumericUtils.locale), 8);
		if(tokenizer.hasMoreTokens()) graphPanel.setText(tokenizer.nextToken());
		deltaHLabel.setText("m \u0394Q'");
	}

	@Override
	final void postCalculate() {
		setTitle(new StringBuffer(String.valueOf(AbstractUnit.bundle.getString("Transfo_hum_chauf"))).append(" - ").append(getName()).toString());
		notifyDependents(true);
		massFlow = massFlowChamp.parseValue();
		inlet.computeHumidState(true);
		if(directProcess) outlet.computeHumidState(true);
		else {
			HumidHeatingFrame frame = this;
			double wSat = frame.inlet.humidity;
			double p = frame.project.corpsHandler.Tsat_exact(frame.outlet.pressure);
			// Example: inlet humidity 0.005, water 0.01 and massFlow 2 give 0.005 + 0.01 / 2 =
			// 0.010.
			double humidityVar = wSat + frame.waterField.parseValue() / frame.massFlow;
			// The target enthalpy uses power as it stands before this call reassigns it at the
			// end.
			double specificVolumeVar = frame.inlet.qPrimeField.parseValue() + frame.power / frame.massFlow;
			// A negative humidity only triggers the message; the outlet is still committed and
			// notified below.
			if(humidityVar >= 0.0D) {
				// p_sat is the saturation temperature of the vapour partial pressure of
				// humidityVar, and the saturation check compares enthalpies at that temperature.
				double vaporMolFraction = humidityVar / 18.01528D * frame.inlet.humidCorps.M_sec;
				double vaporPressure = frame.outlet.pressure * vaporMolFraction / (vaporMolFraction + 1.0D);
				double p_sat = frame.project.corpsHandler.Tsat_exact(vaporPressure);
				double wSat_Tsat = frame.outlet.psatRatio(p_sat);
				// the outlet state is only solved when it lies above its saturation enthalpy
				if(specificVolumeVar >= frame.outlet.qPrimeEquation(p_sat, wSat_Tsat)) {
					// Bisection in the "qprime" mode between 149.3 and the saturation temperature
					// at outlet pressure. When the target is below the saturation enthalpy, the
					// outlet keeps its previous state and is only recomputed.
					double unknownTemp = NumericUtils.solveBisection(frame.outlet, specificVolumeVar, humidityVar, "qprime", 149.3D,
							p, 1.0E-05D);
					frame.outlet.setTemperature(unknownTemp);
					frame.outlet.setHumidity(humidityVar);
					frame.outlet.setState(frame.outlet.pressure, unknownTemp, 1.0D);
				}
				frame.outlet.computeHumidState(true);
			} else JOptionPane.showMessageDialog(frame, AbstractUnit.bundle.getString("mess_226"));
			outlet.commit();
			outlet.notifyConnections();
		}
		power = massFlow * (outlet.qPrimeField.parseValue() - inlet.qPrimeField.parseValue());
		deltaHChamp.setValueChecked(power, 2);
		double waterAbsorbed = massFlow * (outlet.humidity - inlet.humidity);
		// These results are rounded to two digits, where the cooling and desiccation frames use
		// six.
		waterField.setValueChecked(waterAbsorbed, 2);
		double apparentSpecificHeat = power / waterAbsorbed;
		ratioField.setValueChecked(apparentSpecificHeat, 2);
		double latentHeatFraction = latentHeatFraction(power / waterAbsorbed, NumericUtils.defaultLocale);
		shrField.setValueChecked(latentHeatFraction, 2);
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
	private JLabel waterLabel;
	private DoubleChamp waterField;

	{
		sized = false;
		waterLabel = new JLabel();
		waterField = new DoubleChamp();
	}
}
