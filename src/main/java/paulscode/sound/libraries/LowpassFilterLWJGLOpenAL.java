package paulscode.sound.libraries;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.EFX10;

import paulscode.sound.LowpassFilter;

public class LowpassFilterLWJGLOpenAL extends LowpassFilter {
	/**
	 * Class type of the library that will use this filter.
	 */
	protected Class libraryType = LibraryLWJGLOpenAL.class;
	private int efxFilter = 0;

	/**
	 * Allocates the EFX filter and makes it a lowpass. Errors are logged, but construction
	 * continues.
	 */
	public LowpassFilterLWJGLOpenAL() {
		efxFilter = EFX10.alGenFilters();
		checkALError();
		EFX10.alFilteri(efxFilter, EFX10.AL_FILTER_TYPE, EFX10.AL_FILTER_LOWPASS);
		checkALError();
	}

	public int efxSlot() {
		return efxFilter;
	}

	private float lowpassGain = 1.0f;

	/**
	 * Sets the gain of the filter.
	 * 
	 * @param lowpassGain
	 *            Gain to set for the filter.
	 */
	@Override
	public void setLowpassGain(float lowpassGain) {
		// The value is cached so the getter does not need to query OpenAL.
		this.lowpassGain = lowpassGain;
		EFX10.alFilterf(efxFilter, EFX10.AL_LOWPASS_GAIN, lowpassGain);
		checkALError();
	}

	/**
	 * Gets the gain of the filter.
	 * 
	 * @return Current gain setting of the filter.
	 */
	@Override
	public float getLowpassGain() {
		return lowpassGain;
	}

	private float lowpassHigh = 1.0f;

	/**
	 * Sets the high-frequency gain of the filter.
	 * 
	 * @param lowpassGainHF
	 *            High-frequency gain to set for the filter.
	 */
	@Override
	public void setLowpassHigh(float lowpassGainHF) {
		this.lowpassHigh = lowpassGainHF;
		EFX10.alFilterf(efxFilter, EFX10.AL_LOWPASS_GAINHF, lowpassGainHF);
		checkALError();
	}

	/**
	 * Gets the high-frequency gain of the filter.
	 * 
	 * @return Current high-frequency gain setting of the filter.
	 */
	@Override
	public float getLowpassGainHF() {
		return lowpassHigh;
	}

	/**
	 * Resets the filter to have no effect.
	 */
	@Override
	public void reset() {
		setLowpassGain(1.0f);
		setLowpassHigh(1.0f);
	}

	/**
	 * Performs any cleanup necessary before deletion.
	 */
	@Override
	public void cleanup() {
		// The filter type is cleared before deletion. The handle is zeroed so a second cleanup
		// does nothing.
		if (efxFilter != 0) {
			EFX10.alFilteri(efxFilter, EFX10.AL_FILTER_TYPE, EFX10.AL_FILTER_NULL);
			checkALError();
			EFX10.alDeleteFilters(efxFilter);
			checkALError();
			efxFilter = 0;
		}
	}

	/**
	 * Reading the error also clears OpenAL's error state. Returns true after logging any error.
	 */
	private boolean checkALError() {
		switch (AL10.alGetError()) {
		case AL10.AL_NO_ERROR:
			return false;
		case AL10.AL_INVALID_NAME:
			errorMessage("Invalid name parameter.");
			return true;
		case AL10.AL_INVALID_ENUM:
			errorMessage("Invalid parameter.");
			return true;
		case AL10.AL_INVALID_VALUE:
			errorMessage("Invalid enumerated parameter value.");
			return true;
		case AL10.AL_INVALID_OPERATION:
			errorMessage("Illegal call.");
			return true;
		case AL10.AL_OUT_OF_MEMORY:
			errorMessage("Unable to allocate memory.");
			return true;
		default:
			errorMessage("An unrecognized error occurred.");
			return true;
		}
	}
}
