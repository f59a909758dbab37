package bsm.example;

import java.io.File;

import org.lwjgl.openal.EFX10;

import bsm.BSModDB;
import bsm.BSModHooks;
import paulscode.sound.SoundSystem;
import paulscode.sound.Source;
import unnamed.Material;
import unnamed.aig;
import unnamed.jw;
import unnamed.up;

/**
 * Does the game's part: loads the mod's files from target/game, plays a sound behind a stone wall,
 * then breaks the wall and steps into water, ticking after each change and printing what OpenAL's
 * filter and the reverb hold.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		File gameDir = new File("target/game");
		gameDir.mkdirs();
		// Minecraft.b() takes the game folder from this property, so it has to be set before
		// loadDefaults reads or writes any file.
		System.setProperty("minecraft.dir", gameDir.getPath());
		// Writes bsm_options.xml and bsm_default_imports.xml into the folder when they are
		// missing.
		BSModDB.getInstance().loadDefaults();

		SoundSystem sndSystem = new SoundSystem();
		// Constructing a block puts it into aig.m at its id, so there is no need to keep the
		// object.
		new aig(1, new Material(false)); // stone
		new aig(9, new Material(true)); // water
		up world = new up();
		// A 3-by-3 stone wall at x = 5 (y 63 to 65, z -1 to 1), squarely between the sound at x
		// 2.5 and the listener at x 8.5.
		for (int y = 63; y <= 65; y++)
			for (int z = -1; z <= 1; z++)
				world.setBlock(5, y, z, 1);
		jw viewer = new jw(world);

		// The listener has to be in place before playSound filters the new source against the
		// blocks in between.
		tick(sndSystem, viewer, 8.5, 64.5, 0.5);
		// The source must exist first: SoundSystem ignores names it does not know.
		sndSystem.newSource("step", 2.5F, 64.5F, 0.5F);
		BSModHooks.playSound(sndSystem, "step", 2.5F, 64.5F, 0.5F);
		// Only sources that are playing get refiltered on later ticks.
		sndSystem.play("step");
		print(sndSystem, "behind the wall");

		// Opens the one block on the line at y 64.5, z 0.5, so the next tick refilters to no loss.
		world.setBlock(5, 64, 0, 0);
		tick(sndSystem, viewer, 8.5, 64.5, 0.5);
		print(sndSystem, "wall broken");

		// Water in the cell the listener moves into; the reverb looks at liquid before anything
		// else.
		world.setBlock(10, 64, 0, 9);
		tick(sndSystem, viewer, 10.5, 64.5, 0.5);
		print(sndSystem, "in water");

		// Deletes the sources and filters, then destroys the OpenAL context.
		sndSystem.cleanup();
	}

	/** One frame: the game moves the viewer and the listener, then calls the hook. */
	private static void tick(SoundSystem sndSystem, jw viewer, double x, double y, double z) {
		viewer.q = viewer.t = x;
		viewer.r = viewer.u = y;
		viewer.s = viewer.v = z;
		sndSystem.setListenerPosition((float) x, (float) y, (float) z);
		BSModHooks.setListener(sndSystem, viewer, 1.0F);
	}

	private static void print(SoundSystem sndSystem, String step) {
		Source source = sndSystem.getSources().get("step");
		int filter = source.lowpassFilter.efxSlot();
		System.out.printf("%-16s lowpass gain %.4f, high-frequency gain %.4f; reverb preset %d at gain %.1f%n", step, EFX10.alGetFilterf(filter, EFX10.AL_LOWPASS_GAIN), EFX10.alGetFilterf(filter, EFX10.AL_LOWPASS_GAINHF), sndSystem.getReverbPreset(), sndSystem.getReverbGain());
	}
}
