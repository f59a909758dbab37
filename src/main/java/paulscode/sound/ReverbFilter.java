package paulscode.sound;

/**
 * Base of the library-specific reverb filters: one reverb setting with a gain.
 */
public abstract class ReverbFilter {
	/**
	 * Sets a fixed reverb at full slot gain, overriding any earlier setFilterGain.
	 */
	public abstract void setReverbByRT60(float RT60);

	public abstract void usePreset(int preset);

	/**
	 * The single-argument form keeps the current gain; this one replaces it.
	 */
	public abstract void usePreset(int preset, float gain);

	public abstract void setFilterGain(float gain);

	public abstract void cleanup();

	/**
	 * Reports an error on System.err, naming the filter's class.
	 */
	protected void errorMessage(String message) {
		System.err.println("Error in class '" + getClass().getSimpleName() + "': " + message);
	}
}
