package cyveVia;

import java.util.Vector;

/**
 * Implemented by an external substance that is a library of mixtures, such as a property
 * software: the program lists its mixtures, named "software / mixture", among the substances.
 */
public interface ExternalMixture {

	/** One entry per mixture: an Object[] whose element 0 is the mixture's name. */
	Vector getMixtures();

	/** The name of the library. */
	String getSoftware();
}
