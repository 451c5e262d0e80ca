/*
 * Tests HumidHeatingFrame and HumidCoolingFrame, each placed between two humid-air PointWindows
 * and given a tab-separated record like the one loadState reads. humidAir makes a point at 1.01325
 * bar with a set humidity ratio and computes its humid state. n formats numbers in
 * NumericUtils.locale so the frames parse them back. ProjectFixture.closeMessages collects any
 * dialog text, and the AfterEach stops that collecting.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.NumberFormat;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.corps.ModifiableGasCorps;
import app.util.NumericUtils;

/**
 * Moist-air heating and cooling processes between humid-air points, their settings read from a
 * project record as a loaded project gives them.
 */
class MoistProcessTest {

	@AfterEach
	void stopClosingMessages() {
		ProjectFixture.stopClosingMessages();
	}

	private static PointWindow humidAir(ProjetDemo p, String name, double kelvin, double w) throws Exception {
		PointWindow pw = ProjectFixture.point(p, name,
				new ModifiableGasCorps(AbstractUnit.labels.getString("air"), false), 1.01325, kelvin, 1.0);
		pw.setHumidity(w);
		pw.computeHumidState(true);
		return pw;
	}

	private static String n(double v) {
		NumberFormat f = NumberFormat.getInstance(NumericUtils.locale);
		// Grouping is turned off so that a value such as 1000 carries no separator that the
		// record's parser would misread; up to 8 fraction digits are kept.
		f.setGroupingUsed(false);
		f.setMaximumFractionDigits(8);
		return f.format(v);
	}

	/** The record read by MoistProcessFrame.loadState, then the frame's own values. */
	private static String record(double power, double flow, String kind, boolean direct, String rest) {
		// Fields in order: three names, a placeholder, power, a placeholder, flow, then kind and
		// flags; rest adds the frame's own key=value settings.
		return "p\tin\tout\tx\t" + n(power) + "\tx\t" + n(flow) + "\t" + kind + "\topen=true\tflow=true\tdirect="
				+ direct + "\t" + rest;
	}

	@Test
	void heatingWithWaterGivesTheOutletOfTheHumidityAndEnthalpyBalances() throws Exception {
		List<String> messages = ProjectFixture.closeMessages();
		ProjetDemo p = ProjectFixture.project();
		PointWindow in = humidAir(p, "in", 293.15, 0.008);
		PointWindow out = humidAir(p, "out", 293.15, 0.008);
		HumidHeatingFrame heating = new HumidHeatingFrame("heating", p, in, out,
				record(40.0, 2.0, "Heating", false, "water=" + n(0.01)));

		// With 40 of power, a flow of 2 and 0.01 of water, the outlet humidity becomes 0.008 +
		// 0.01/2 = 0.013 and q' rises by 40/2 = 20.
		heating.Calculate();

		// water: 0.008 + 0.01 / 2
		assertEquals(0.013, out.humidity, 1e-7);
		// enthalpy per kg of dry air rises by 40 / 2
		assertEquals(40.0, heating.power, 1e-3);
		assertEquals(in.qPrimeField.parseValue() + 20.0, out.qPrimeEquation(out.temperature, 0.013), 1e-3);
		assertTrue(out.temperature > in.temperature);
		assertTrue(messages.isEmpty(), messages.toString());
	}

	@Test
	void coolingOnAColdSurfaceCondensesWater() throws Exception {
		List<String> messages = ProjectFixture.closeMessages();
		ProjetDemo p = ProjectFixture.project();
		PointWindow in = humidAir(p, "in", 303.15, 0.015);
		PointWindow out = humidAir(p, "out", 303.15, 0.015);
		HumidCoolingFrame cooling = new HumidCoolingFrame("cooling", p, in, out,
				record(0.0, 2.0, "Cooling", true, "water=0\teff=" + n(0.6) + "\tTs=10"));
		// Ts=10 in the record is 283.15 K; the surface is saturated air at that temperature, with
		// psatRatio giving its humidity ratio.
		double wSurface = out.psatRatio(283.15);
		double qSurface = out.qPrimeEquation(283.15, wSurface);
		double qIn = in.qPrimeField.parseValue();

		cooling.Calculate();

		// the outlet lies between the inlet and the saturated surface state, by the efficiency
		double w = 0.6 * wSurface + 0.4 * 0.015;
		assertEquals(w, out.humidity, 1e-7);
		assertTrue(w < 0.015);
		assertEquals(2.0 * 0.6 * (qSurface - qIn), cooling.power, 1e-3);
		assertEquals(0.6 * qSurface + 0.4 * qIn, out.qPrimeField.parseValue(), 1e-3);
		assertTrue(messages.isEmpty(), messages.toString());
	}
}
