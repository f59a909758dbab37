/*
 * Drives one OpenAL EFX reverb effect through one auxiliary effect slot for the paulscode library.
 * The constructor creates both, sets the effect type and applies preset 1 at gain 0, so the slot
 * starts silent. Each parameter change first mutes the slot, then writes the effect parameters. It
 * then reattaches the effect, because a slot takes a copy of the effect's parameters when attached
 * and later edits are not heard. Last, it restores the gain. cleanup releases the slot, then the
 * effect, and a second call does nothing.
 */
package paulscode.sound.libraries;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.EFX10;

import paulscode.sound.ReverbFilter;

public class ReverbFilterLWJGLOpenAL extends ReverbFilter {
	/**
	 * Class type of the library that will use this filter.
	 */
	protected Class libraryType = LibraryLWJGLOpenAL.class;

	/**
	 * Zero marks a released handle; cleanup tests for it.
	 */
	private int efxEffect = 0;
	protected int efxSlot = 0;

	public ReverbFilterLWJGLOpenAL() {
		this.efxEffect = EFX10.alGenEffects();
		checkALError();
		this.efxSlot = EFX10.alGenAuxiliaryEffectSlots();
		checkALError();
		// The type is set once here: setting it again would reset every reverb parameter, and an
		// unknown preset keeps the current ones.
		EFX10.alEffecti(efxEffect, EFX10.AL_EFFECT_TYPE,
				EFX10.AL_EFFECT_REVERB);
		checkALError();

		// Gain 0 leaves the new slot muted until a caller picks a preset and gain.
		usePreset(1, 0.0f);
	}

	/**
	 * Sets the filter to a custom reverb.
	 * 
	 * @param RT60
	 *            The time, in seconds, that it would take a sound to decay by
	 *            60dB in a large, reverberant hall. Currently not used; the
	 *            parameters are fixed.
	 */
	@Override
	public void setReverbByRT60(float RT60) {
		// Muting first keeps the slot silent while the parameters below change.
		EFX10.alAuxiliaryEffectSlotf(efxSlot, EFX10.AL_EFFECTSLOT_GAIN, 0.0f);
		checkALError();
		EFX10.alEffecti(efxEffect, EFX10.AL_EFFECT_TYPE,
				EFX10.AL_EFFECT_REVERB);
		checkALError();

		// These fixed values match preset 3, except REVERB_GAINHF, which is 1.0 here instead of
		// 0.89.
		EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DENSITY, 0.7f);
		EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DIFFUSION, 0.9f);
		EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_GAIN, 0.23f);
		EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_GAINHF, 1.0f);
		EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_HFRATIO, 0.91f);
		EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_REFLECTIONS_GAIN,
				0.723f);
		EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_REFLECTIONS_DELAY,
				0.03f);
		EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_LATE_REVERB_GAIN, 1.26f);
		EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_LATE_REVERB_DELAY,
				0.011f);

		float decayTime = 3.0f;

		// Decay is clamped to 0.1..20 seconds; the fixed 3.0 passes through unchanged.
		if (decayTime < 0.1f)
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_TIME, 0.1f);
		else if (decayTime > 20f)
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_TIME, 20f);
		else
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_TIME, decayTime);

		// Reattaching copies the new parameters into the slot; only then is the gain raised to 1.
		EFX10.alAuxiliaryEffectSloti(efxSlot, EFX10.AL_EFFECTSLOT_EFFECT,
				efxEffect);
		checkALError();
		EFX10.alAuxiliaryEffectSlotf(efxSlot, EFX10.AL_EFFECTSLOT_GAIN, 1.0f);
		checkALError();
	}

	/**
	 * Sets the filter to a preset reverb setting, keeping the current gain.
	 * 
	 * @param preset
	 *            Index of the preset to use.
	 */
	@Override
	public void usePreset(int preset) {
		// filterGain holds the last gain given to usePreset or setFilterGain, so changing preset
		// keeps the current loudness.
		usePreset(preset, filterGain);
	}

	/**
	 * Sets the filter to a preset reverb setting. Supported presets are -1,
	 * 0, 1, 2, 3, 4 and 5; 0 and 1 both select the default reverb. Any other
	 * value keeps the current reverb parameters.
	 * 
	 * @param preset
	 *            Index of the preset to use.
	 * @param gain
	 *            The desired gain of the filter.
	 */
	@Override
	public void usePreset(int preset, float gain) {
		EFX10.alAuxiliaryEffectSlotf(efxSlot, EFX10.AL_EFFECTSLOT_GAIN, 0.0f);
		checkALError();
		// Stored at once, so usePreset(int) reuses it, even though the slot stays at 0 until the
		// end of this method.
		this.filterGain = gain;

		// An index with no branch writes no parameters here, yet the slot is still reattached and
		// set to the new gain.
		if (preset == 0 || preset == 1) {
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DENSITY, 1.0f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DIFFUSION, 1.0f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_GAIN, 0.32f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_GAINHF, 0.89f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_TIME, 1.49f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_HFRATIO, 0.83f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_REFLECTIONS_GAIN,
					0.05f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_REFLECTIONS_DELAY,
					0.007f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_LATE_REVERB_GAIN,
					1.26f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_LATE_REVERB_DELAY,
					0.011f);
		} else if (preset == 2) {
			// SoundMap picks preset 2 for a listener in liquid: short decay and low gains.
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DENSITY, 0.7f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DIFFUSION, 0.9f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_GAIN, 0.16f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_GAINHF, 0.45f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_TIME, 0.75f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_HFRATIO, 0.91f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_REFLECTIONS_GAIN,
					0.025f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_REFLECTIONS_DELAY,
					0.03f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_LATE_REVERB_GAIN,
					0.35f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_LATE_REVERB_DELAY,
					0.005f);
		} else if (preset == 3) {
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DENSITY, 0.7f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DIFFUSION, 0.9f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_GAIN, 0.23f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_GAINHF, 0.89f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_TIME, 3.0f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_HFRATIO, 0.91f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_REFLECTIONS_GAIN,
					0.723f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_REFLECTIONS_DELAY,
					0.03f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_LATE_REVERB_GAIN,
					1.26f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_LATE_REVERB_DELAY,
					0.011f);
		} else if (preset == 4) {
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DENSITY, 0.7f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DIFFUSION, 0.9f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_GAIN, 0.23f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_GAINHF, 0.89f);
			// This decay time, 8.0 against 3.0, is the only value that sets preset 4 apart from
			// preset 3.
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_TIME, 8.0f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_HFRATIO, 0.91f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_REFLECTIONS_GAIN,
					0.723f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_REFLECTIONS_DELAY,
					0.03f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_LATE_REVERB_GAIN,
					1.26f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_LATE_REVERB_DELAY,
					0.011f);
		} else if (preset == 5) {
			// SoundMap picks preset 5 for a listener above y 100 when height echoes are on.
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DENSITY, 0.94f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DIFFUSION, 0.63f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_GAIN, 0.23f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_GAINHF, 0.12f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_TIME, 3.19f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_HFRATIO, 0.98f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_REFLECTIONS_GAIN,
					0.25f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_REFLECTIONS_DELAY,
					0.122f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_LATE_REVERB_GAIN,
					0.32f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_LATE_REVERB_DELAY,
					0.043f);
		} else if (preset == -1) {
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DENSITY, 0.7f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DIFFUSION, 0.28f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_GAIN, 0.16f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_GAINHF, 0.89f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_TIME, 1.49f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_DECAY_HFRATIO, 0.26f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_REFLECTIONS_GAIN,
					1.26f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_REFLECTIONS_DELAY,
					0.007f);
			// Late reverb gain 0 leaves only the early reflections in this preset.
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_LATE_REVERB_GAIN,
					0.0f);
			EFX10.alEffectf(efxEffect, EFX10.AL_REVERB_LATE_REVERB_DELAY,
					0.011f);
		}

		EFX10.alAuxiliaryEffectSloti(efxSlot, EFX10.AL_EFFECTSLOT_EFFECT,
				efxEffect);
		checkALError();
		// Gain goes back up only after the slot holds the new copy.
		EFX10.alAuxiliaryEffectSlotf(efxSlot, EFX10.AL_EFFECTSLOT_GAIN, gain);
		checkALError();
	}

	/** Gain of the filter. */
	protected float filterGain = 1.0f;

	/**
	 * Sets the gain of the filter.
	 * 
	 * @param gain
	 *            Gain to set for the filter.
	 */
	@Override
	public void setFilterGain(float gain) {
		// Changes only the slot's output level; the effect parameters stay as they are.
		this.filterGain = gain;
		EFX10.alAuxiliaryEffectSlotf(efxSlot, EFX10.AL_EFFECTSLOT_GAIN, gain);
	}

	/**
	 * Performs any cleanup necessary before deletion.
	 */
	@Override
	public void cleanup() {
		// The slot is emptied and deleted before the effect it refers to; zeroed handles make a
		// repeat call do nothing.
		if (efxSlot != 0) {
			EFX10.alAuxiliaryEffectSloti(efxSlot,
					EFX10.AL_EFFECTSLOT_EFFECT, 0);
			EFX10.alDeleteAuxiliaryEffectSlots(efxSlot);
			efxSlot = 0;
		}
		if (efxEffect != 0) {
			EFX10.alEffecti(efxEffect, EFX10.AL_EFFECT_TYPE,
					EFX10.AL_EFFECT_NULL);
			EFX10.alDeleteEffects(efxEffect);
			efxEffect = 0;
		}
	}

	/**
	 * alGetError returns and clears the error pending since the last query. Faults from the
	 * unchecked alEffectf calls therefore surface at the next check. A true result means an error
	 * was reported through errorMessage.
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
