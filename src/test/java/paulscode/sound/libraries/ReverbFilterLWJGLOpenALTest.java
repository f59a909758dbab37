/*
 * Checks the reverb filter on a live OpenAL context by reading the effect's parameters and the
 * slot's gain back from OpenAL. efxEffect is private, so each new filter's effect name is read by
 * reflection, and cleanup runs after every test.
 */
package paulscode.sound.libraries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.LWJGLException;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.EFX10;

public class ReverbFilterLWJGLOpenALTest {
	private ReverbFilterLWJGLOpenAL filter;
	private int effect;

	@BeforeClass
	public static void openAL() throws LWJGLException {
		AL.create();
	}

	@AfterClass
	public static void closeAL() {
		AL.destroy();
	}

	@Before
	public void createFilter() throws Exception {
		filter = new ReverbFilterLWJGLOpenAL();
		Field field = ReverbFilterLWJGLOpenAL.class.getDeclaredField("efxEffect");
		field.setAccessible(true);
		effect = field.getInt(filter);
	}

	@After
	public void cleanupFilter() {
		filter.cleanup();
	}

	private float effect(int param) {
		return EFX10.alGetEffectf(effect, param);
	}

	private float slotGain() {
		return EFX10.alGetAuxiliaryEffectSlotf(filter.efxSlot, EFX10.AL_EFFECTSLOT_GAIN);
	}

	/**
	 * Each row holds a preset number, its expected decay time and its expected diffusion; the
	 * presets from -1 to 5 are all checked.
	 */
	@Test
	public void eachPresetSetsItsOwnReverb() {
		// preset, decay time, diffusion
		float[][] presets = { { -1, 1.49F, 0.28F }, { 0, 1.49F, 1.0F }, { 1, 1.49F, 1.0F }, { 2, 0.75F, 0.9F }, { 3, 3.0F, 0.9F }, { 4, 8.0F, 0.9F }, { 5, 3.19F, 0.63F } };

		for (float[] preset : presets) {
			filter.usePreset((int) preset[0], 1.0F);
			assertEquals("decay of preset " + preset[0], preset[1], effect(EFX10.AL_REVERB_DECAY_TIME), 1e-6F);
			assertEquals("diffusion of preset " + preset[0], preset[2], effect(EFX10.AL_REVERB_DIFFUSION), 1e-6F);
		}

		// Preset 7 is not in the table: the decay time of preset 4 stays, but the gain of 0.5
		// still reaches the slot.
		filter.usePreset(4, 1.0F);
		filter.usePreset(7, 0.5F);
		assertEquals(8.0F, effect(EFX10.AL_REVERB_DECAY_TIME), 1e-6F);
		assertEquals(0.5F, slotGain(), 0.0F);
	}

	/**
	 * usePreset without a gain keeps the slot gain already set, and setFilterGain changes that
	 * gain for later presets.
	 */
	@Test
	public void slotGainFollowsPresetGainAndFilterGain() {
		filter.usePreset(2, 0.3F);
		assertEquals(0.3F, slotGain(), 0.0F);
		filter.usePreset(5);
		assertEquals(0.3F, slotGain(), 0.0F);
		assertEquals(3.19F, effect(EFX10.AL_REVERB_DECAY_TIME), 1e-6F);

		filter.setFilterGain(0.6F);
		assertEquals(0.6F, slotGain(), 0.0F);
		filter.usePreset(3);
		assertEquals(0.6F, slotGain(), 0.0F);
	}

	/**
	 * setReverbByRT60 is expected to set the slot gain to 1, overriding the earlier 0.2, with
	 * decay time 3.0 and high-frequency gain 1.
	 */
	@Test
	public void rt60SetsTheFixedReverbAtFullGain() {
		filter.setFilterGain(0.2F);
		filter.setReverbByRT60(10.0F);
		assertEquals(3.0F, effect(EFX10.AL_REVERB_DECAY_TIME), 1e-6F);
		assertEquals(1.0F, effect(EFX10.AL_REVERB_GAINHF), 1e-6F);
		assertEquals(1.0F, slotGain(), 0.0F);
	}

	/**
	 * The slot name is saved first, and after two cleanups neither the slot nor the effect may
	 * still exist.
	 */
	@Test
	public void cleanupTwiceIsHarmless() {
		int slot = filter.efxSlot;
		filter.cleanup();
		filter.cleanup();
		assertFalse(EFX10.alIsAuxiliaryEffectSlot(slot));
		assertFalse(EFX10.alIsEffect(effect));
	}
}
