package cyveVia;

/**
 * Common base of the external components (processes, mixers, dividers, technological designs)
 * that the program loads by name from the plug-in archives. The program holds them under this
 * type, calls init() once a project is loaded and shows getCompType() in their frames.
 */
public class External {

	/** What a plug-in's getClassType() answers: "process", "mixer" or "divider". */
	public String getClassType() {
		return "process";
	}

	public String getCompType() {
		return getType();
	}

	public String getType() {
		return "";
	}

	public String getClassDescription() {
		return "";
	}

	/** Called once the project that holds the component is loaded. */
	public void init() {
	}
}
