package paulscode.sound;

/**
 * Part of the sound library's replacement in stubs/ (no registry serves the library).
 */
public class SoundSystemConfig {
	/** Held by whoever reads or changes the sources from another thread. */
	public static final Object THREAD_SYNC = new Object();
}
