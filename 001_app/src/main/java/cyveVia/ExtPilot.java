package cyveVia;

import java.util.StringTokenizer;
import java.util.Vector;

import app.util.NumericUtils;
import app.valdatec.PilotFrame;
import app.valdatec.Projet;

/**
 * Base of the external pilots: a PilotFrame that drives the project's points, processes and
 * exchangers through the project's update methods, and holds the technological designs it uses.
 */
public class ExtPilot extends PilotFrame {
	public static final boolean RECALCULATE = true, IS_SET_FLOW = true, OFF_DESIGN_MODE = true;
	public static final boolean UPDATE_T = true, UPDATE_P = true, UPDATE_X = true,
			UPDATE_FLOW = true, UPDATE_ETA = true, UPDATE_UA = true, UPDATE_EPSI = true,
			UPDATE_DTMIN = true, UPDATE_DTSAT = true, UPDATE_CALC_MODE = true;

	public Projet proj;
	public String type = "";
	/** One entry per design: {component name, design, class name, type}. */
	public Vector vTechno = new Vector();
	/** The designs' settings as the project file gave them (see setupTechnoDesigns). */
	public String technoDesignData = "";

	public ExtPilot() {
	}

	public String getCompType() {
		return type;
	}

	public String getClassDescription() {
		return "";
	}

	public String getNom() {
		return type;
	}

	public String getClassType() {
		return "pilot";
	}

	/** Builds the pilot's points and designs once the project is loaded. */
	public void init() {
	}

	/** Keeps the project's Components section for setupTechnoDesigns, then hands it on as PilotFrame does. */
	public void transferTechnoData(String data) {
		technoDesignData = data;
		super.transferTechnoData(data);
	}

	public void addTechnoVector(ExtTechnoDesign techno) {
		vTechno.addElement(new Object[] {techno.componentName, techno, techno.getClassName(),
				techno.getType()});
	}

	/**
	 * Reads each design's settings from technoDesignData, where a component's line
	 * (compType=...\tcomponent=...) is followed by one more line for a thermocoupler and two for a
	 * heat exchanger, and binds the designs to their components in the project.
	 */
	public void setupTechnoDesigns(Vector technos) {
		Vector specs = new Vector();
		for (int i = 0; i < technos.size(); i++) {
			ExtTechnoDesign techno = (ExtTechnoDesign) ((Object[]) technos.elementAt(i))[1];
			String compType = techno.getClassCode();
			StringTokenizer st = new StringTokenizer(technoDesignData, "\n");
			while (st.hasMoreTokens()) {
				String line = st.nextToken();
				String type = NumericUtils.findValueForKey(line, "compType");
				int more = "HeatEx".equals(type) ? 2 : "ThermoCoupler".equals(type) ? 1 : 0;
				String text = line;
				for (int j = 0; j < more && st.hasMoreTokens(); j++)
					text += "\n" + st.nextToken();
				if (techno.componentName.equals(NumericUtils.findValueForKey(line, "component")))
					techno.readCompParameters(text);
			}
			specs.addElement(new Object[] {techno.componentName, compType, techno});
		}
		proj.bindTechnoDesigns(specs);
	}

	/** Sets the flow and the efficiency of a process of the project, then recalculates it. */
	public void updateprocess(String name, String processType, boolean recalculate,
			boolean setFlow, boolean updateFlow, double flow, boolean updateEta, double eta) {
		Vector v = new Vector();
		v.addElement(name);
		v.addElement(processType);
		v.addElement(NumericUtils.booleanToString(updateFlow));
		v.addElement(new Double(flow));
		v.addElement(NumericUtils.booleanToString(recalculate));
		v.addElement(NumericUtils.booleanToString(setFlow));
		v.addElement(NumericUtils.booleanToString(updateEta));
		v.addElement(new Double(eta));
		proj.updateProcess(v);
	}

	/** Sets UA, the effectiveness and the pinch of a heat exchanger, then recalculates it. */
	public void updateHx(String name, boolean recalculate, boolean updateUA, double ua,
			boolean updateEpsi, double epsi, boolean updateDTmin, double dtmin) {
		updateHx(name, recalculate, updateUA, ua, updateEpsi, epsi, updateDTmin, dtmin, false, false);
	}

	/** As above, and the calculation mode: off design (UA given) or design. */
	public void updateHx(String name, boolean recalculate, boolean updateUA, double ua,
			boolean updateEpsi, double epsi, boolean updateDTmin, double dtmin,
			boolean updateCalcMode, boolean offDesign) {
		Vector v = new Vector();
		v.addElement(name);
		v.addElement(NumericUtils.booleanToString(recalculate));
		v.addElement(NumericUtils.booleanToString(updateUA));
		v.addElement(new Double(ua));
		v.addElement(NumericUtils.booleanToString(updateEpsi));
		v.addElement(new Double(epsi));
		v.addElement(NumericUtils.booleanToString(updateDTmin));
		v.addElement(new Double(dtmin));
		v.addElement(NumericUtils.booleanToString(updateCalcMode));
		v.addElement(NumericUtils.booleanToString(offDesign));
		proj.updateHX(v);
	}
}
