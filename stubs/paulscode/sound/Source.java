package paulscode.sound;

import paulscode.sound.libraries.LowpassFilterLWJGLOpenAL;

/**
 * Part of the sound library's replacement in stubs/ (no registry serves the library): one sound
 * source, with the OpenAL source and the lowpass filter the library made for it.
 */
public class Source {
	public final Vector3D position;
	public boolean useFiltering = false;
	public final int channel;
	public final LowpassFilterLWJGLOpenAL lowpassFilter;

	/** Set by SoundSystem.play: an OpenAL source with no buffer reports stopped at once. */
	boolean played = false;

	public Source(Vector3D position, int channel, LowpassFilterLWJGLOpenAL lowpassFilter) {
		this.position = position;
		this.channel = channel;
		this.lowpassFilter = lowpassFilter;
	}

	public boolean playing() {
		return played;
	}
}
