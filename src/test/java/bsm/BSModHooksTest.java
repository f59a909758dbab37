/*
 * Drives BSModHooks against a real OpenAL context, a fresh world and a viewer in each test. The
 * SoundSystem is subclassed to record every setOccluded value before passing it on. tick writes
 * the viewer's positions, moves the listener and calls setListener; play creates the source and
 * calls playSound before play. Results are read back from each source's OpenAL filter and from the
 * reverb preset and gain that SoundSystem records.
 */
package bsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.openal.EFX10;

import paulscode.sound.SoundSystem;
import paulscode.sound.Source;
import paulscode.sound.Vector3D;
import unnamed.Material;
import unnamed.aig;
import unnamed.jw;
import unnamed.up;

/**
 * Calls the hooks as the game does, with the stand-ins, and reads the lowpass back from OpenAL.
 * Stone is id 1, water id 9 (no entry) and a wooden door id 64, a quarter block thick along x.
 */
public class BSModHooksTest {
	/**
	 * The gain through one full stone block is expected to be exp(-STONE), with the high-frequency
	 * gain at 0.
	 */
	private static final float STONE = BlockEntry.DENSITY_HIGH;
	/**
	 * It is scaled by the door's quarter-block thickness, giving an expected gain of exp(-0.25 *
	 * DOOR).
	 */
	private static final float DOOR = 4.298159F;

	/**
	 * Keyed by source name, it holds the last value that setOccluded received.
	 */
	private final Map<String, Boolean> occluded = new HashMap<String, Boolean>();
	private SoundSystem sndSystem;
	private up world;
	private jw viewer;

	/**
	 * aig registers itself in the static array aig.m, so the registrations hold for the whole
	 * class.
	 */
	@BeforeClass
	public static void blocks() {
		new aig(1, new Material(false));
		new aig(9, new Material(true));
		// Setting ck to 0.25 sets the maximum x to 0.25, so a ray along x crosses only a quarter
		// of the door's cell.
		new aig(64, new Material(false)).ck = 0.25D;
	}

	@Before
	public void start() throws Exception {
		sndSystem = new SoundSystem() {
			@Override
			public void setOccluded(String sourcename, boolean value) {
				occluded.put(sourcename, value);
				super.setOccluded(sourcename, value);
			}
		};
		world = new up();
		viewer = new jw(world);
		// a position no test uses, so that each test's first tick sees the viewer move
		tick(0.5, -100.5, 0.5);
	}

	/**
	 * cleanup deletes the sources, filters and OpenAL context, which the next test's SoundSystem
	 * creates again.
	 */
	@After
	public void stop() {
		sndSystem.cleanup();
		BSModDB.getInstance().setUseHeightEchoes(false);
		BSModDB.getInstance().setUseBlockAttenuation(true);
	}

	/**
	 * Both position triples of the viewer get the same point, then the listener is moved there
	 * before setListener reads it.
	 */
	private void tick(double x, double y, double z) {
		viewer.q = viewer.t = x;
		viewer.r = viewer.u = y;
		viewer.s = viewer.v = z;
		sndSystem.setListenerPosition((float) x, (float) y, (float) z);
		BSModHooks.setListener(sndSystem, viewer, 1.0F);
	}

	/**
	 * newSource must come first because SoundSystem ignores unknown names, and play sets played,
	 * without which the source does not count as playing.
	 */
	private void play(String name, float x, float y, float z) {
		sndSystem.newSource(name, x, y, z);
		BSModHooks.playSound(sndSystem, name, x, y, z);
		sndSystem.play(name);
	}

	private Source source(String name) {
		return sndSystem.getSources().get(name);
	}

	private void assertLowpass(String name, double gain, float gainHF) {
		int filter = source(name).lowpassFilter.efxSlot();
		assertEquals(name + " gain", (float) gain, EFX10.alGetFilterf(filter, EFX10.AL_LOWPASS_GAIN), 1e-5F);
		assertEquals(name + " high-frequency gain", gainHF, EFX10.alGetFilterf(filter, EFX10.AL_LOWPASS_GAINHF), 1e-5F);
	}

	/**
	 * SoundSystem records these in setReverbPreset; before any call they are preset 1 at gain 0.
	 */
	private void assertReverb(int preset, float gain) {
		assertEquals(preset, sndSystem.getReverbPreset());
		assertEquals(gain, sndSystem.getReverbGain(), 0.0F);
	}

	@Test
	public void playSoundFiltersByTheBlocksBetweenSoundAndListener() {
		// The stone at x 5 lies on the straight line between the sound at x 2.5 and the listener
		// at x 8.5, all at y 64.5 and z 0.5.
		world.setBlock(5, 64, 0, 1);
		tick(8.5, 64.5, 0.5);
		play("behind", 2.5F, 64.5F, 0.5F);

		assertTrue(source("behind").useFiltering);
		assertLowpass("behind", Math.exp(-STONE), 0.0F);
		assertEquals(true, occluded.get("behind"));

		// With block attenuation off, calling playSound again must return the filter to gains 1
		// and 1.
		BSModDB.getInstance().setUseBlockAttenuation(false);
		BSModHooks.playSound(sndSystem, "behind", 2.5F, 64.5F, 0.5F);
		assertLowpass("behind", 1.0F, 1.0F);
	}

	@Test
	public void playSoundFXTurnsFilteringOff() {
		play("click", 2.5F, 64.5F, 0.5F);
		BSModHooks.playSoundFX(sndSystem, "click");
		assertFalse(source("click").useFiltering);
	}

	@Test
	public void setListenerRefiltersPlayingSourcesWhenTheViewerMoves() {
		world.setBlock(5, 64, 0, 1);
		tick(8.5, 64.5, 0.5);
		play("step", 2.5F, 64.5F, 0.5F);
		assertLowpass("step", Math.exp(-STONE), 0.0F);

		// over the wall
		tick(8.5, 70.5, 0.5);
		assertLowpass("step", 1.0F, 1.0F);
		assertReverb(0, 0.0F);
	}

	@Test
	public void canSeeTheSkyWhereNoBlockStandsAbove() {
		// The stone at (3, 70, 3) hides the sky from the point below it but not from the point
		// above it, nor from the neighbouring column at x 4.
		world.setBlock(3, 70, 3, 1);
		assertFalse(SoundMap.getInstance().canSeeTheSky(new Vector3D(3.5F, 64.5F, 3.5F)));
		assertTrue(SoundMap.getInstance().canSeeTheSky(new Vector3D(3.5F, 71.5F, 3.5F)));
		assertTrue(SoundMap.getInstance().canSeeTheSky(new Vector3D(4.5F, 64.5F, 3.5F)));
	}

	@Test
	public void densityCountsOnlyTheLengthInsideEachBlockOutsideTheSoundsCell() {
		world.setBlock(5, 64, 0, 64);
		world.setBlock(2, 64, 2, 1);
		world.setBlock(5, 64, 2, 1);
		tick(8.5, 64.5, 0.5);

		sndSystem.newSource("door", 2.5F, 64.5F, 0.5F);
		BSModHooks.playStreaming(sndSystem, "door", 2.5F, 64.5F, 0.5F);
		assertLowpass("door", Math.exp(-0.25F * DOOR), 0.0F);

		// the stone in the sound's own cell is not counted, the wall is
		tick(8.5, 64.5, 2.5);
		play("inside", 2.5F, 64.5F, 2.5F);
		assertLowpass("inside", Math.exp(-STONE), 0.0F);
	}

	@Test
	public void tickRefiltersAfterABlockChangeButNotWithoutOne() {
		world.setBlock(5, 64, 0, 1);
		tick(8.5, 64.5, 0.5);
		play("step", 2.5F, 64.5F, 0.5F);
		// This marker shows whether a tick refilters: a repeated position with no block change
		// leaves 0.5, while removing the wall resets the filter to 1 and 1.
		sndSystem.setLowpass("step", 0.5F, 0.5F);

		tick(8.5, 64.5, 0.5);
		assertLowpass("step", 0.5F, 0.5F);

		world.setBlock(5, 64, 0, 0);
		tick(8.5, 64.5, 0.5);
		assertLowpass("step", 1.0F, 1.0F);
	}

	@Test
	public void tickLeavesSourcesNotPlayingOrNotFilteredAlone() {
		tick(8.5, 64.5, 0.5);
		sndSystem.newSource("waiting", 2.5F, 64.5F, 0.5F);
		BSModHooks.playSound(sndSystem, "waiting", 2.5F, 64.5F, 0.5F);
		sndSystem.newSource("plain", 2.5F, 64.5F, 0.5F);
		sndSystem.play("plain");
		play("step", 2.5F, 64.5F, 0.5F);
		for (String name : new String[] { "waiting", "plain", "step" })
			sndSystem.setLowpass(name, 0.5F, 0.5F);

		world.setBlock(5, 64, 0, 1);
		tick(8.5, 64.5, 0.5);
		assertLowpass("waiting", 0.5F, 0.5F);
		assertLowpass("plain", 0.5F, 0.5F);
		assertLowpass("step", Math.exp(-STONE), 0.0F);
	}

	@Test
	public void reverbTakesLiquidThenDimensionThenHeight() {
		BSModDB.getInstance().setUseHeightEchoes(true);
		// With g at 1, water in the listener's block gives preset 2, and without the water preset
		// 4; at g -1 the listener gets 3, and at g 0 it gets 5 at y 110.25 and 3 at y 30.5.
		world.w.g = 1;
		world.setBlock(0, 30, 0, 9);
		play("splash", 0.5F, 33.5F, 0.5F);
		tick(0.5, 30.5, 0.5);
		assertReverb(2, 1.0F);
		assertLowpass("splash", 1.0F, 0.0F);

		world.setBlock(0, 30, 0, 0);
		tick(0.5, 30.5, 0.5);
		assertReverb(4, 1.0F);

		world.w.g = -1;
		tick(0.5, 110.5, 0.5);
		assertReverb(3, 1.0F);

		world.w.g = 0;
		tick(0.5, 110.25, 0.5);
		assertReverb(5, 1.0F);
		tick(0.5, 30.5, 0.5);
		assertReverb(3, 1.0F);

		BSModDB.getInstance().setUseHeightEchoes(false);
		// Here 30.25 differs from the previous tick's 30.5, so the viewer has moved; with height
		// echoes off the reverb must be preset 0 at gain 0.
		tick(0.5, 30.25, 0.5);
		assertReverb(0, 0.0F);

		// With viewer.p null, the reverb is expected to be preset 1 at gain 0.
		viewer.p = null;
		tick(0.5, 30.5, 0.5);
		assertReverb(1, 0.0F);
	}
}
