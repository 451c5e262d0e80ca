package cyveVia;

/**
 * Base of the external mixers, hosted in a MixExterne panel of a MixerExterne frame.
 */
public class ExtMixer extends ExtProcess {
	public MixExterne me;

	public ExtMixer() {
	}

	public String getClassType() {
		return "mixer";
	}
}
