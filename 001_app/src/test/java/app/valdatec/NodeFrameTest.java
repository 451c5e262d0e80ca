/*
 * Tests MixerFrame and DividerNode on processes that ProjectFixture builds between fixed points,
 * each process with its own mass flow. In the mixer test, streams of 1 and 3 leave at 300 K and
 * 400 K and are mixed into node process n. In the divider test, n carries 8 and is split between a
 * and b by factors 1 and 3. Dialog messages are collected per test and must stay empty.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.corps.ModifiableGasCorps;
import app.corps.Water;

/**
 * Mixer and divider nodes on a project's processes.
 */
class NodeFrameTest {

	@AfterEach
	void stopClosingMessages() {
		ProjectFixture.stopClosingMessages();
	}

	private static ModifiableGasCorps air() throws Exception {
		// Each call builds a new substance object, so no two points share one.
		return new ModifiableGasCorps(AbstractUnit.labels.getString("air_parfait"), true);
	}

	@Test
	void mixerOfTwoAirStreamsBalancesMassAndEnthalpy() throws Exception {
		List<String> messages = ProjectFixture.closeMessages();
		ProjetDemo p = ProjectFixture.project();
		ComponentDialog a = ProjectFixture.process(p, "a",
				ProjectFixture.point(p, "a1", air(), 1.0, 290.0, 1.0),
				ProjectFixture.point(p, "a2", air(), 1.0, 300.0, 1.0), 1.0);
		ComponentDialog b = ProjectFixture.process(p, "b",
				ProjectFixture.point(p, "b1", air(), 1.0, 390.0, 1.0),
				ProjectFixture.point(p, "b2", air(), 1.0, 400.0, 1.0), 3.0);
		ComponentDialog n = ProjectFixture.process(p, "n",
				ProjectFixture.point(p, "n1", air(), 1.0, 300.0, 1.0),
				ProjectFixture.point(p, "n2", air(), 1.0, 300.0, 1.0), 1.0);
		MixerFrame mixer = new MixerFrame(p);
		mixer.nameField.setText("mix");
		// The node is chosen before the rows are added, and the rows name the feeding processes a
		// and b.
		mixer.selectNode(n);
		mixer.addRow(a);
		mixer.addRow(b);

		mixer.Calculate();

		// The node's flow is the sum of the inflows: 1 + 3 = 4.
		assertEquals(4.0, n.massFlow, 1e-12);
		assertEquals(1.0 * a.outlet.enthalpy + 3.0 * b.outlet.enthalpy, 4.0 * n.inlet.enthalpy,
				1e-6 * Math.abs(4.0 * n.inlet.enthalpy) + 1e-6);
		// constant heat capacity: the mixed temperature is the flow-weighted mean
		assertEquals(375.0, n.inlet.temperature, 0.01);
		assertTrue(messages.isEmpty(), messages.toString());
	}

	@Test
	void dividerSplitsTheNodeFlowByTheBranchFactors() throws Exception {
		List<String> messages = ProjectFixture.closeMessages();
		ProjetDemo p = ProjectFixture.project();
		// One Water object is shared by n's outlet and the inlets of both branches; the other
		// points get their own.
		Water water = new Water();
		ComponentDialog n = ProjectFixture.process(p, "n",
				ProjectFixture.point(p, "n1", new Water(), 3.0, 350.0, 0.0),
				ProjectFixture.point(p, "n2", water, 3.0, 340.0, 0.0), 8.0);
		ComponentDialog a = ProjectFixture.process(p, "a",
				ProjectFixture.point(p, "a1", water, 1.0, 300.0, 0.0),
				ProjectFixture.point(p, "a2", new Water(), 1.0, 300.0, 0.0), 1.0);
		ComponentDialog b = ProjectFixture.process(p, "b",
				ProjectFixture.point(p, "b1", water, 1.0, 300.0, 0.0),
				ProjectFixture.point(p, "b2", new Water(), 1.0, 300.0, 0.0), 1.0);
		DividerNode divider = new DividerNode("div", p, "n");
		// Each row is a process name, a tab, then its split factor.
		divider.addRowFromText("a\t1");
		divider.addRowFromText("b\t3");

		divider.Calculate();

		// Factors 1 and 3 split the node's 8 into 8 × 1/4 = 2 and 8 × 3/4 = 6.
		assertEquals(2.0, a.massFlow, 1e-12);
		assertEquals(6.0, b.massFlow, 1e-12);
		assertEquals(n.massFlow, a.massFlow + b.massFlow, 1e-12);
		// the branches start from the node state
		assertEquals(340.0, a.inlet.temperature, 1e-9);
		assertEquals(3.0, b.inlet.pressure, 1e-9);
		assertEquals(n.outlet.enthalpy, b.inlet.enthalpy, 1e-6);
		assertTrue(messages.isEmpty(), messages.toString());
	}
}
