/*
 * Swing window that computes a compression between an inlet and an outlet point that share one
 * corps. postCalculate checks that shared corps, rejects a two-phase inlet, sends a liquid inlet
 * of a condensable fluid other than water through an isentropic pump calculation, and passes every
 * other case to buildLayout. buildLayout reads mass flow and efficiency from the form. It then
 * either solves the outlet from an imposed pressure or volume, or derives efficiency when both
 * states are already known. The solver helpers update the outlet point and the shared fields
 * thermalDelta, efficiency, power and entropyFlow, and createDefaults later packs power and exergy
 * from those fields.
 */
package app.valdatec;

import javax.swing.JOptionPane;

import app.util.NumericUtils;

/**
 * Frame for a compression step between the inlet and outlet points, both of which
 * must use the same corps.
 */
public class CompressionFrame extends TransfoFrame3

{

	/**
	 * Builds the bare window: a hidden 700 by 549 frame with absolute layout, closed through
	 * CompressionWindowCloseAdapter, with four ComponentWindow slots. The localized compression
	 * title replaces the placeholder title. The other constructors call this one first.
	 */
	public CompressionFrame() {

		setTitle("Transfo");

		getContentPane().setLayout(null);

		setSize(700, 549);

		setVisible(false);

		addWindowListener(new CompressionWindowCloseAdapter(this));

		setTitle(labels.getString("Transfo_Compression"));

		typeLabel = labels.getString("compression");

		typeField.setText(typeLabel);

		primaryType = "Compression";

		components = new ComponentWindow[4];

		for (int i = 0; i < 4; i++)

			components[i] = new ComponentWindow(this);

	}

	/**
	 * loadState runs only after the chained constructor has set the inlet and outlet.
	 */
	public CompressionFrame(String name, ProjetDemo projetdemo,
			PointWindow inletPoint, PointWindow outletPoint, String state) {

		this(name, projetdemo, inletPoint, outletPoint);

		loadState(state);

	}

	/**
	 * Order of setup: the base window, then name and project through initialize, then the two
	 * points.
	 */
	public CompressionFrame(String name, ProjetDemo projetdemo,
			PointWindow inletPoint, PointWindow outletPoint) {

		this();

		initialize(name, projetdemo);

		setInlet(inletPoint);

		setOutlet(outletPoint);

	}

	/**
	 * This form attaches no inlet or outlet and blanks both point fields.
	 */
	public CompressionFrame(ProjetDemo projetdemo) {

		this();

		project = projetdemo;

		outletField.setText("");

		inletField.setText("");

	}

	/**
	 * Guards addNotify so the inset shift is applied only once, even if addNotify runs again.
	 */
	private boolean layoutDone;


	/**
	 * The size is read before super.addNotify because insets are known only once the native peer
	 * exists. The frame then grows by the insets, and each content child shifts by the top-left
	 * inset. With insets top 30 and left, right and bottom 4, 700 by 549 becomes 708 by 583, and
	 * children move by (4, 30).
	 */
	public void addNotify() {

		java.awt.Dimension dimension = getSize();

		super.addNotify();



		if (layoutDone)

			return;

		java.awt.Insets insets = getInsets();

		setSize(insets.left + insets.right + dimension.width, insets.top+ insets.bottom + dimension.height);

		java.awt.Component acomponent[] = getContentPane().getComponents();

		for (int i = 0; i < acomponent.length; i++) {

			java.awt.Point point = acomponent[i].getLocation();

			point.translate(insets.left, insets.top);

			acomponent[i].setLocation(point);

		}



		layoutDone = true;

	}


	final void postCalculate()

	{

		setTitle((new StringBuffer(String.valueOf(labels.getString("Transfo_Compression")))).append(" - ").append(getName()).toString());

		// The corps are compared by reference; different corps objects end at the mess_59a
		// message.
		if (inlet.corps == outlet.corps) 
		
		{

		if (!inlet.corps.type_corps.equals("cond")) buildLayout();

		else

		{

			// The saturation band is widened by 0.01 percent on each side so that a point on the
			// saturation line counts as inside. With both saturation pressures at 100, the band is
			// 99.99 to 100.01.
			double pMin = inlet.corps.psat_T(inlet.temperature, 0.0D);

			double pMax = inlet.corps.psat_T(inlet.temperature, 1.0D) * 1.0001D;

			pMin *= 0.9999D;

			// Inside the band with a quality strictly between 0 and 1, the inlet is two-phase:
			// only mess_59 is shown and nothing is computed.
			if (inlet.pressure >= pMin && inlet.pressure <= pMax && inlet.quality > 0.0D && inlet.quality < 1.0D) 
			
			    {

			    JOptionPane.showMessageDialog(this, labels.getString("mess_59"));

			    }

			else

			if (inlet.pressure >= pMin && inlet.pressure <= pMax && inlet.quality == 0.0D || inlet.pressure > pMax && inlet.temperature < inlet.corps.TC) 
			{
				
		// Reached for saturated liquid, with quality exactly 0 inside the band, or, because &&
		// binds tighter than ||, for a pressure above the band at a temperature below TC. Water
		// still goes to buildLayout; any other fluid is pumped isentropically here.
		if (!inlet.corps.nom.equals(labels.getString("eau"))) 
		{

		// This path assumes isentropic compression, so any other efficiency is reset to 1 after
		// mess_60.
		if (isentropicEffField.parseValue() != 1.0D) 
		{
		JOptionPane.showMessageDialog(this, labels.getString("mess_60"));
		
		isentropicEffField.setValue(1.0D);
		
		}
		// The outlet temperature comes from the inlet entropy at the outlet pressure, which keeps
		// entropy unchanged; that is why entropyFlow is zero.
		outlet.setTemperature(outlet.tempFromEntropy(inlet.entropy, outlet.pressure));
		
		outlet.refreshState();
		
		entropyFlow = 0.0D;
		// Power here is getValue() times the enthalpy rise, whereas buildLayout uses the massFlow
		// field.
		power = getValue() * (outlet.enthalpy - inlet.enthalpy);
		deltaHChamp.setValueChecked(power, 2);
		
		// The ratio is written back only in pressureMode; otherwise the field holds the user's
		// imposed ratio.
		if (pressureMode) pressureRatioField.setValueChecked(outlet.pressure / inlet.pressure, 2);
		
		outletTempChamp.setValueChecked(outlet.temperature - NumericUtils.temperatureOffset, 5);
		outletPressureChamp.setValueChecked(outlet.pressure, 5);
		outletQualityChamp.setValueChecked(outlet.quality, 5);
		
		}
		else buildLayout();

		}

		else buildLayout();

		}

		}
		
		else JOptionPane.showMessageDialog(this, labels.getString("mess_59a"));

		}


	/**
	 * Returns seven values: power at 0, zeros at 1 to 3, exergy from netPower at 4, exergy over
	 * power at 5 and their difference at 6. It reads the power left by the last calculation, so a
	 * power of 0 makes the ratio infinite or NaN.
	 */
	public final double[] createDefaults(String as[]) {
		double ad[] = new double[7];
		CompressionFrame transfoframe = this;

		PointWindow outletPoint = outlet;
		getValue();
		outletPoint.getExergy();

		double exergy = netPower();
		
		double exergyRatio = exergy / power;
		double powerGap = power - exergy;
		// Ratios just above 1 are taken as exactly 1: power 100.5 over power 100 gives 1.005,
		// which becomes 1, and the remainder becomes 0.
		if (exergyRatio > 1.0D && exergyRatio < 1.01D) {
			exergyRatio = 1.0D;
			powerGap = 0.0D;
		}
		ad[0] = power;
		ad[1] = 0.0D;
		ad[2] = 0.0D;
		ad[3] = 0.0D;
		ad[4] = exergy;
		ad[5] = exergyRatio;
		ad[6] = powerGap;
		return ad;
	}




	/**
	 * initialized selects the pressure basis (otherwise volume). directProcess means the outlet is
	 * imposed and solved; otherwise both states are known and efficiency is derived.
	 */
	private void buildLayout() {

		// Dependents are notified before the form is read. massFlow and efficiency are then
		// reloaded from their fields so that every solver below uses the current input.
		notifyDependents(true);

		massFlow = massFlowChamp.parseValue();

		efficiency = isentropicEffField.parseValue();

		inletTempChamp.setValueChecked(inlet.temperature - NumericUtils.temperatureOffset, 5);

		inletPressureChamp.setValueChecked(inlet.pressure, 5);

		inletQualityChamp.setValueChecked(inlet.quality, 5);

		// calculated is cleared here and not set again in this method.
		calculated = false;

		if (initialized) 

		   {

		   if (directProcess) 

		   {

		double d;

		// With pressureMode off, the ratio field is an input: inlet pressure 1.5 with ratio 4 sets
		// the outlet to 6. Ratios below 1 are ignored, and the outlet keeps its own pressure.
		if (!pressureMode && (d = pressureRatioField.parseValue()) >= 1.0D)

	        outlet.setPressure(inlet.pressure * d);

		// A falling pressure only shows mess_227; the display steps below still run with the
		// unsolved outlet.
		if  (outlet.pressure >= inlet.pressure) {

		if  (!nonAdiabaticButton.isSelected()) {

		// Adiabatic runs use the form's efficiency against an isentropic or a polytropic
		// reference. The non-adiabatic run takes its exponent from polytropicCoeffField and sets
		// power and heat itself. The returned outlet temperature is kept in thermalDelta.
		if (isentropicRef.isSelected()) thermalDelta = solveForPressure(outlet.pressure);

		else thermalDelta = solvePolytropic(outlet.pressure);

		}

		else
		
		    thermalDelta = solveIterative(outlet.pressure);

		}

		else

		    JOptionPane.showMessageDialog(this, labels.getString("mess_227"));

		// Exponent n = ln(p2/p1) / ln(v1/v2): a pressure ratio of 4 with a volume ratio of 2.83
		// gives about 1.33. Equal volumes make the denominator zero.
		polytropicCoeffField.setValueChecked(Math.log(outlet.pressure / inlet.pressure) / Math.log(inlet.specificVolume / outlet.specificVolume), 5);

		refreshResults();

				if (pressureMode) 

					pressureRatioField.setValueChecked(outlet.pressure / inlet.pressure, 2);

				// The outlet's connections and dependents are notified only after its state is
				// final.
				outlet.notifyConnections();

				outlet.notifyDependents(true);

				outletTempChamp.setValueChecked(outlet.temperature - NumericUtils.temperatureOffset, 2);

				outletEnthalpyChamp.setValueChecked(outlet.enthalpy, 2);

				outletQualityChamp.setValueChecked(outlet.quality, 4);

				// entropyFlow is mass flow times the entropy rise.
				entropyFlow = massFlow * (outlet.entropy - inlet.entropy);

				// Power is recomputed only when adiabatic, because the non-adiabatic solver has
				// already set power and heat.
				if (!nonAdiabaticButton.isSelected()) 

				{

					power = massFlow

							* (outlet.enthalpy - inlet.enthalpy);
					
					deltaHChamp.setValueChecked(power, 2);
					
					qField.setValueChecked(0.0D, 0);
					
				
				
				}
			}

			else {
				// In the known-states branch both points are fixed, so only derived quantities are
				// computed.
				outletTempChamp.setValueChecked(outlet.temperature - NumericUtils.temperatureOffset, 5);
				outletPressureChamp.setValueChecked(outlet.pressure, 5);
				outletQualityChamp.setValueChecked(outlet.quality, 5);

				entropyFlow = massFlow * (outlet.entropy - inlet.entropy);

				pressureRatioField.setValueChecked(outlet.pressure / inlet.pressure, 2);

				if (outlet.pressure >= inlet.pressure) {
					if (!nonAdiabaticButton.isSelected()) {
						// computeTempRatioFactor returns the polytropic efficiency that reproduces
						// the measured entropy rise.
						if (isentropicRef.isSelected())
							efficiency = computeIsentropicEfficiency();
						else
							efficiency = computeTempRatioFactor();

					} else {

						// computeExponent also sets efficiency and power from the heat in qField.
						polytropicCoeffField.setValueChecked(computeExponent(), 4);

					}

				} else

					JOptionPane.showMessageDialog(this, labels
							.getString("mess_227"));

				// Values within 0.001 outside the range 0 to 1 are clamped: 1.0004 becomes 1 and
				// -0.0005 becomes 0. Larger excursions are shown unchanged.
				if ((efficiency > 1.0D) && (efficiency < 1.001D))
					efficiency = 1.0D;
				if ((efficiency < 0.0D) && (efficiency > -0.001D))
					efficiency = 0.0D;

				isentropicEffField.setValueChecked(efficiency, 4);
				if (!nonAdiabaticButton.isSelected()) {
					power = massFlow
							* (outlet.enthalpy - inlet.enthalpy);

					deltaHChamp.setValueChecked(power, 2);

					qField.setValueChecked(0.0D, 0);

				}
			}
		}

		else {// volume-based case

			if (directProcess) { // outlet volume imposed

				double d_volume;

				// Here the ratio field is the volume ratio v1/v2: an inlet volume of 0.8 with
				// ratio 8 sets the outlet to 0.1.
				if (!pressureMode && ((d_volume = pressureRatioField
						.parseValue()) >= 1.0D))

					outlet.setSpecificVolume(inlet.specificVolume
							/ d_volume);

				// The outlet volume must not exceed the inlet volume; otherwise mess_228 is shown
				// and the display steps still run.
				if (outlet.specificVolume <= inlet.specificVolume) {

					if (!nonAdiabaticButton.isSelected()) {

						if (isentropicRef.isSelected())

							thermalDelta = solveForVolume(outlet.specificVolume);

						else

							thermalDelta = solveVolumePolytropic(outlet.specificVolume);

					} else

						thermalDelta = solveAdiabaticVolume(outlet.specificVolume);

				} else

					JOptionPane.showMessageDialog(this, labels
							.getString("mess_228"));

				polytropicCoeffField.setValueChecked(Math
						.log(outlet.pressure / inlet.pressure)
						/ Math.log(inlet.specificVolume
								/ outlet.specificVolume), 5);

				refreshResults();

				if (pressureMode)
					pressureRatioField
							.setValueChecked((inlet.specificVolume / outlet.specificVolume),
									2);

				outlet.notifyConnections();

				outlet.notifyDependents(true);

				outletTempChamp.setValueChecked(outlet.temperature - NumericUtils.temperatureOffset, 2);

				outletEnthalpyChamp.setValueChecked(outlet.enthalpy, 2);

				outletQualityChamp.setValueChecked(outlet.quality, 4);

				if (!nonAdiabaticButton.isSelected()) {

					// Volume-based power uses internal energy rather than enthalpy: inlet u 200,
					// outlet u 350 and mass flow 2 give 300.
					power = massFlow
							* (outlet.internalEnergy - inlet.internalEnergy);

					deltaHChamp.setValueChecked(power, 2);

					qField.setValueChecked(0.0D, 0);

				}
			}


			else { // states known
				outletTempChamp.setValueChecked(outlet.temperature - NumericUtils.temperatureOffset, 5);

				outletPressureChamp.setValueChecked(outlet.pressure, 5);

				outletQualityChamp.setValueChecked(outlet.quality, 5);

				pressureRatioField
						.setValueChecked((inlet.specificVolume / outlet.specificVolume),
								2);

				if (outlet.specificVolume <= inlet.specificVolume) {

					if (!nonAdiabaticButton.isSelected()) {

						// Efficiencies here are ratios of internal energy changes, mirroring the
						// pressure branch.
						if (isentropicRef.isSelected())

							efficiency = computeIsentropicEfficiencyV();

						else

							efficiency = computeVolumeRatioFactor();

					} 
					else

						polytropicCoeffField.setValueChecked(computeExponentPlusOne(), 4);

				} 
				else

					JOptionPane.showMessageDialog(this, labels.getString("mess_228"));

				if ((efficiency > 1.0D) && (efficiency < 1.001D))
					efficiency = 1.0D;

				if ((efficiency < 0.0D) && (efficiency > -0.001D))
					efficiency = 0.0D;

				isentropicEffField.setValueChecked(efficiency, 4);

				if (!nonAdiabaticButton.isSelected())
					{
					 power = massFlow * (outlet.internalEnergy - inlet.internalEnergy);

					 deltaHChamp.setValueChecked(power, 2);

					 qField.setValueChecked(0.0D, 0);

					 }
			}
		}
	}

	/**
	 * Shows the solved outlet state in the outlet fields.
	 */
	private void refreshResults() {
		refreshOutletDisplay();
	}

	final void close() {

		dispose();

	}

	/**
	 * Works in two passes. The first sets the outlet to the isentropic state to get deltaHs; the
	 * second sets the real enthalpy h1 + deltaHs / efficiency. With h1 300, deltaHs 100 and
	 * efficiency 0.8, h2 is 425. An efficiency of zero divides by zero.
	 */
	private double solveForPressure(double p2) {

		// Inlet entropy and enthalpy are read only after this refresh.
		inlet.refreshState();

		double t2 = outlet.tempFromEntropy(inlet.entropy, p2);

		outlet.setState(p2, t2, outlet.quality);

		double deltaHs = outlet.enthalpy - inlet.enthalpy;

		double h2 = inlet.enthalpy + deltaHs / efficiency;

		t2 = outlet.tempFromEnthalpy(h2, p2);

		outlet.setState(p2, t2, outlet.quality);

		return t2;

	}

	/**
	 * Same two-pass scheme at a fixed specific volume, using internal energy. After each
	 * temperature, the outlet pressure is rebuilt from volume and temperature through inv_vT_p.
	 */
	private double solveForVolume(double v2) {

		inlet.refreshState();

		double t2 = outlet.tempFromEntropyV(inlet.entropy, v2);

		outlet.pressure = outlet.corps.inv_vT_p(v2, t2);

		outlet.setState(outlet.pressure, t2, outlet.quality);

		double deltaUs = outlet.internalEnergy - inlet.internalEnergy;

		double u2 = inlet.internalEnergy + deltaUs / efficiency;

		t2 = outlet.tempFromEnergy(u2, v2);

		outlet.pressure = outlet.corps.inv_vT_p(v2, t2);

		outlet.setState(outlet.pressure, t2, outlet.quality);

		return t2;

	}

	/**
	 * Polytropic reference: the entropy rise (1 - efficiency) / efficiency * 8.314 / molarMass *
	 * ln(p2/p1) is added to the inlet entropy. Efficiency 0.8, molar mass 29 and pressure ratio 4
	 * give about 0.0994. computeTempRatioFactor inverts this formula.
	 */
	private double solvePolytropic(double p2) {

		inlet.refreshState();

		double deltaS = (1.0D - efficiency) / efficiency * 8.3140000000000001D

		/ inlet.molarMass * Math.log(p2 / inlet.pressure);

		double t2 = outlet.tempFromEntropy(inlet.entropy + deltaS, p2);

		outlet.setState(p2, t2, outlet.quality);

		return t2;

	}

	/**
	 * Temperature comes from T2 = T1 (p2/p1)^((n-1)/n), with n from polytropicCoeffField: n 1.3,
	 * ratio 4 and T1 300 give about 413. The outlet quality is fixed at 1.
	 */
	private double solveIterative(double p2) {

		inlet.refreshState();

		double exponent = (polytropicCoeffField.parseValue() - 1.0D) / polytropicCoeffField.parseValue();

		double tempRatio = Math.pow(p2 / inlet.pressure, exponent);

		double t2 = inlet.temperature * tempRatio;

		outlet.setState(p2, t2, 1.0D);

		double z1 = 1.0D;

		double z2 = 1.0D;

		// For typeCorps up to 2, z = v p M 100 / (8.314 T) corrects T2 by z1 / z2. Twenty fixed
		// passes refine z2, with no convergence test.
		if (outlet.corps.typeCorps <= 2) {

			z1 = inlet.specificVolume * inlet.pressure / inlet.temperature

			/ 8.3140000000000001D * inlet.molarMass * 100D;

			z2 = outlet.specificVolume * outlet.pressure / outlet.temperature

			/ 8.3140000000000001D * outlet.molarMass * 100D;

			t2 = inlet.temperature * tempRatio * z1 / z2;

			outlet.setState(p2, t2, 1.0D);

			for (int i = 0; i < 20; i++) {

				z2 = outlet.specificVolume * outlet.pressure / outlet.temperature / 8.3140000000000001D * outlet.molarMass * 100D;

				t2 = inlet.temperature * tempRatio * z1 / z2;

				outlet.setState(p2, t2, 1.0D);

			}

		}

		double factor = computeTempRatioFactor();

		double deltaH = outlet.enthalpy - inlet.enthalpy;

		// Power is the enthalpy rise scaled by the temperature-ratio factor and divided by
		// efficiency. The heat is what remains of massFlow times the enthalpy rise.
		power = massFlow * factor * deltaH / efficiency;

		deltaHChamp.setValueChecked(power, 2);

		qField.setValueChecked(massFlow * deltaH - power, 2);

		// When the exponent is within 0.0025 of 1, power is replaced by a work integral. z is
		// extrapolated linearly to zero pressure as z0, and the mean of the inlet and outlet
		// temperatures is used.
		if (Math.abs(polytropicCoeffField.parseValue() - 1.0D) < 0.0025D)

		{

			double z0 = z1 - inlet.pressure * (z2 - z1) / (p2 - inlet.pressure);

			double work = (z0 * Math.log(p2 / inlet.pressure) + z2 - z1)

			* 8.3140000000000001D / outlet.molarMass * (inlet.temperature + outlet.temperature) / 2D;

			power = massFlow * work / efficiency;

			deltaHChamp.setValueChecked(power, 2);

			qField.setValueChecked(massFlow * deltaH - power, 2);

		}

		return t2;

	}

	/**
	 * Volume counterpart of solveIterative: T2 = T1 (v1/v2)^(n-1), so n 1.4, volume ratio 8 and T1
	 * 300 give about 689. Power and heat use internal energy.
	 */
	private double solveAdiabaticVolume(double v2) {

		inlet.refreshState();

		double exponent = polytropicCoeffField.parseValue() - 1.0D;

		double tempRatio = Math.pow(inlet.specificVolume / v2, exponent);

		double t2 = inlet.temperature * tempRatio;

		outlet.pressure = outlet.corps.inv_vT_p(v2, t2);

		outlet.setPressure(outlet.pressure);

		outlet.setState(outlet.pressure, t2, 1.0D);

		double factor = computeVolumeRatioFactor();

		double deltaU = outlet.internalEnergy - inlet.internalEnergy;

		power = massFlow * factor * deltaU / efficiency;

		deltaHChamp.setValueChecked(power, 2);

		qField.setValueChecked(massFlow * deltaU - power, 2);

		return t2;

	}

	/**
	 * Polytropic reference at fixed volume, with ln(v1/v2) in the entropy rise;
	 * computeVolumeRatioFactor inverts it.
	 */
	private double solveVolumePolytropic(double v2) {

		inlet.refreshState();

		double deltaS = (1.0D - efficiency) / efficiency * 8.3140000000000001D

		/ inlet.molarMass * Math.log(inlet.specificVolume / v2);

		double t2 = outlet.tempFromEntropyV(inlet.entropy + deltaS, v2);

		outlet.pressure = outlet.corps.inv_vT_p(v2, t2);

		outlet.setPressure(outlet.pressure);

		outlet.setState(outlet.pressure, t2, outlet.quality);

		return t2;

	}

	/**
	 * Efficiency is the isentropic enthalpy rise over the actual one: 100 over 125 gives 0.8. The
	 * isentropic state is computed into outlet.corps, whose H is then read, and its temperature is
	 * left in thermalDelta. Equal outlet and inlet enthalpies divide by zero.
	 */
	private double computeIsentropicEfficiency() {

		inlet.refreshState();

		outlet.refreshState();

		double deltaH = outlet.enthalpy - inlet.enthalpy;

		thermalDelta = outlet.tempFromEntropy(inlet.entropy, outlet.pressure);

		outlet.corps.etat_complet(thermalDelta, outlet.pressure, outlet.quality);

		double deltaHs = outlet.corps.H - inlet.enthalpy;

		return deltaHs / deltaH;

	}

	/**
	 * Internal energy version: the isentropic temperature comes from the volume, while
	 * etat_complet is given the outlet pressure.
	 */
	private double computeIsentropicEfficiencyV() {

		inlet.refreshState();

		outlet.refreshState();

		double deltaU = outlet.internalEnergy - inlet.internalEnergy;

		thermalDelta = outlet.tempFromEntropyV(inlet.entropy, outlet.specificVolume);

		outlet.corps.etat_complet(thermalDelta, outlet.pressure, outlet.quality);

		double deltaUs = outlet.corps.U - inlet.internalEnergy;

		return deltaUs / deltaU;

	}

	/**
	 * Returns 1 / (Δs M / 8.314 / ln(p2/p1) + 1), the efficiency solvePolytropic would need to
	 * produce the present entropy rise. A reduced entropy rise equal to a quarter of ln(p2/p1)
	 * gives 0.8, and zero entropy rise gives 1.
	 */
	private double computeTempRatioFactor() {

		inlet.refreshState();

		outlet.refreshState();





		return 1.0D / ((outlet.entropy - inlet.entropy) * outlet.molarMass

		/ 8.3140000000000001D

		/ Math.log(outlet.pressure / inlet.pressure) + 1.0D);

	}

	/**
	 * With zero heat in qField the efficiency equals the factor. The efficiency is clamped as in
	 * buildLayout and then used to set power.
	 */
	private double computeExponent() {

		inlet.refreshState();

		outlet.refreshState();



		double factor = computeTempRatioFactor();



		double deltaH = outlet.enthalpy - inlet.enthalpy;



		// Efficiency is derived from the imposed heat in qField. massFlow must be non-zero.
		efficiency = factor * deltaH / (deltaH - qField.parseValue() / massFlow);



		if ((efficiency > 1.0D) && (efficiency < 1.001D))

			efficiency = 1.0D;



		if ((efficiency < 0.0D) && (efficiency > -0.001D))

			efficiency = 0.0D;



		isentropicEffField.setValueChecked(efficiency, 5);



		power = massFlow * factor * deltaH / efficiency;



		deltaHChamp.setValueChecked(power, 2);

		// Equal to ln(p2/p1) / ln(v1/v2), the same exponent that buildLayout shows.
		double n = -Math.log(outlet.pressure / inlet.pressure)

		/ Math.log(outlet.specificVolume / inlet.specificVolume);



		return n;

	}

	/**
	 * n - 1 comes from ln(T2/T1) / ln(v1/v2): a temperature ratio of 2.297 at volume ratio 8 gives
	 * 0.4, returned as 1.4. Efficiency and power are set as in computeExponent, using internal
	 * energy.
	 */
	private double computeExponentPlusOne() {

		inlet.refreshState();

		outlet.refreshState();

		double nMinusOne = Math.log(outlet.temperature / inlet.temperature)

		/ Math.log(inlet.specificVolume / outlet.specificVolume);

		double factor = computeVolumeRatioFactor();

		double deltaU = outlet.internalEnergy - inlet.internalEnergy;

		efficiency = factor * deltaU / (deltaU - qField.parseValue() / massFlow);

		if ((efficiency > 1.0D) && (efficiency < 1.001D))

			efficiency = 1.0D;

		if ((efficiency < 0.0D) && (efficiency > -0.001D))

			efficiency = 0.0D;

		isentropicEffField.setValueChecked(efficiency, 5);

		power = massFlow * factor * deltaU / efficiency;

		deltaHChamp.setValueChecked(power, 2);

		return nMinusOne + 1.0D;

	}

	/**
	 * Volume form of computeTempRatioFactor, with ln(v1/v2) in place of ln(p2/p1).
	 */
	private double computeVolumeRatioFactor() {

		inlet.refreshState();

		outlet.refreshState();
		
		return 1.0D / ((outlet.entropy - inlet.entropy) * outlet.molarMass / 8.3140000000000001D / Math.log(inlet.specificVolume / outlet.specificVolume)
		+ 1.0D);

	}



	/**
	 * Showing the frame always moves it to the top-left corner first.
	 */
	public void setVisible(boolean flag) {
		
		if (flag) 

			setLocation(0, 0);

		super.setVisible(flag);

	}



}
