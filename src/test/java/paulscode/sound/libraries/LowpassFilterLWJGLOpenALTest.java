/*
 * Checks on a live OpenAL context that the filter writes both gains into its OpenAL filter object,
 * that reset puts both back to 1, and that calling cleanup a second time still leaves the filter
 * deleted and efxSlot at 0.
 */
package paulscode.sound.libraries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.LWJGLException;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.EFX10;

public class LowpassFilterLWJGLOpenALTest {
	/**
	 * The class opens its own OpenAL context, since no SoundSystem is made here.
	 */
	@BeforeClass
	public static void openAL() throws LWJGLException {
		AL.create();
	}

	@AfterClass
	public static void closeAL() {
		AL.destroy();
	}

	@Test
	public void openALFilterHoldsTheGainsUntilResetAndCleanupTwiceIsHarmless() {
		LowpassFilterLWJGLOpenAL filter = new LowpassFilterLWJGLOpenAL();
		int name = filter.efxSlot();

		filter.setLowpassGain(0.25F);
		filter.setLowpassHigh(0.5F);
		assertEquals(0.25F, EFX10.alGetFilterf(name, EFX10.AL_LOWPASS_GAIN), 0.0F);
		assertEquals(0.5F, EFX10.alGetFilterf(name, EFX10.AL_LOWPASS_GAINHF), 0.0F);

		filter.reset();
		assertEquals(1.0F, EFX10.alGetFilterf(name, EFX10.AL_LOWPASS_GAIN), 0.0F);
		assertEquals(1.0F, EFX10.alGetFilterf(name, EFX10.AL_LOWPASS_GAINHF), 0.0F);

		filter.cleanup();
		filter.cleanup();
		assertFalse(EFX10.alIsFilter(name));
		assertEquals(0, filter.efxSlot());
	}
}
