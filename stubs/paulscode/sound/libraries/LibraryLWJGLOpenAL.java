package paulscode.sound.libraries;

import java.util.Collection;

import org.lwjgl.LWJGLException;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.AL11;
import org.lwjgl.openal.EFX10;

import paulscode.sound.Source;
import paulscode.sound.Vector3D;

/**
 * Part of the sound library's replacement in stubs/ (no registry serves the library): the OpenAL
 * context, the one reverb filter, and an OpenAL source with its lowpass filter per sound.
 */
public class LibraryLWJGLOpenAL {
	private final ReverbFilterLWJGLOpenAL reverbFilter;

	public LibraryLWJGLOpenAL() throws LWJGLException {
		AL.create();
		reverbFilter = new ReverbFilterLWJGLOpenAL();
	}

	public Source newSource(float x, float y, float z) {
		int channel = AL10.alGenSources();
		AL10.alSource3f(channel, AL10.AL_POSITION, x, y, z);
		return new Source(new Vector3D(x, y, z), channel, new LowpassFilterLWJGLOpenAL());
	}

	public void play(Source source) {
		AL10.alSourcePlay(source.channel);
	}

	public void setListenerPosition(float x, float y, float z) {
		AL10.alListener3f(AL10.AL_POSITION, x, y, z);
	}

	/** Attaches the source's lowpass filter when it is filtered, and detaches it otherwise. */
	public void applyFilter(Source source) {
		AL10.alSourcei(source.channel, EFX10.AL_DIRECT_FILTER, source.useFiltering ? source.lowpassFilter.efxSlot() : EFX10.AL_FILTER_NULL);
	}

	/** Cuts the source's send to the reverb slot, or connects it. */
	public void setOccluded(Source source, boolean occluded) {
		AL11.alSource3i(source.channel, EFX10.AL_AUXILIARY_SEND_FILTER, occluded ? EFX10.AL_EFFECTSLOT_NULL : reverbFilter.efxSlot, 0, EFX10.AL_FILTER_NULL);
	}

	public void setReverbPreset(int preset, float gain) {
		reverbFilter.usePreset(preset, gain);
	}

	/** Sources go first, since a slot that a source still sends to cannot be deleted. */
	public void cleanup(Collection<Source> sources) {
		for (Source source : sources) {
			AL10.alDeleteSources(source.channel);
			source.lowpassFilter.cleanup();
		}
		reverbFilter.cleanup();
		AL.destroy();
	}
}
