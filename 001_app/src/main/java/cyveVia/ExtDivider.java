package cyveVia;

/**
 * Base of the external dividers, hosted in a DivExterne panel of a DividerExterne frame.
 */
public class ExtDivider extends ExtProcess {
	public DivExterne de;

	public ExtDivider() {
	}

	public String getClassType() {
		return "divider";
	}
}
