package cyveVia;

/**
 * What the program asks of an external component (process, mixer, divider, technological design)
 * that it holds in a frame: init() once the project that holds the component is loaded, and the
 * type shown in the frame. An interface, so that the program's sorting of the plug-in classes by
 * their superclasses (ExtProcess, ExtSubstance, ExtPilot) meets no common ancestor.
 */
public interface External {

	void init();

	String getCompType();
}
