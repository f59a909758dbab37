package paulscode.sound;

/**
 * Base of the library-specific lowpass filters: a gain and a high-frequency gain per source.
 */
public abstract class LowpassFilter {
	public abstract void setLowpassGain(float lowpassGain);

	public abstract float getLowpassGain();

	public abstract void setLowpassHigh(float lowpassGainHF);

	public abstract float getLowpassGainHF();

	/**
	 * Puts both gains back to 1, which is no filtering.
	 */
	public abstract void reset();

	/**
	 * Frees the OpenAL filter; a second call must do no harm.
	 */
	public abstract void cleanup();

	/**
	 * Reports an error on System.err, naming the filter's class.
	 */
	protected void errorMessage(String message) {
		System.err.println("Error in class '" + getClass().getSimpleName() + "': " + message);
	}
}
