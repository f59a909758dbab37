package paulscode.sound;

import java.util.HashMap;

import org.lwjgl.LWJGLException;

import paulscode.sound.libraries.LibraryLWJGLOpenAL;

/**
 * Part of the sound library's replacement in stubs/ (no registry serves the library): named
 * sources, the listener and the reverb, driving OpenAL through LibraryLWJGLOpenAL. Calls naming an
 * unknown source are ignored.
 */
public class SoundSystem {
	private final LibraryLWJGLOpenAL library;
	private final ListenerData listenerData = new ListenerData();
	private final HashMap<String, Source> sources = new HashMap<String, Source>();

	/* the reverb in effect: the reverb filter starts on preset 1 at gain 0 */
	private int reverbPreset = 1;
	private float reverbGain = 0.0F;

	/** Starts the library. */
	public SoundSystem() throws LWJGLException {
		library = new LibraryLWJGLOpenAL();
	}

	public void newSource(String sourcename, float x, float y, float z) {
		sources.put(sourcename, library.newSource(x, y, z));
	}

	public void play(String sourcename) {
		Source source = sources.get(sourcename);
		if (source != null) {
			source.played = true;
			library.play(source);
		}
	}

	public void setListenerPosition(float x, float y, float z) {
		listenerData.position.set(new Vector3D(x, y, z));
		library.setListenerPosition(x, y, z);
	}

	public ListenerData getListenerData() {
		return listenerData;
	}

	public HashMap<String, Source> getSources() {
		return sources;
	}

	/** Attaches the source's lowpass filter to it, or detaches it. */
	public void setFiltered(String sourcename, boolean filtered) {
		Source source = sources.get(sourcename);
		if (source != null) {
			source.useFiltering = filtered;
			library.applyFilter(source);
		}
	}

	/** OpenAL copies a filter when it is attached, so a filtered source gets it again. */
	public void setLowpass(String sourcename, float gain, float gainHF) {
		Source source = sources.get(sourcename);
		if (source != null) {
			source.lowpassFilter.setLowpassGain(gain);
			source.lowpassFilter.setLowpassHigh(gainHF);
			library.applyFilter(source);
		}
	}

	/** An occluded source sends nothing to the reverb. */
	public void setOccluded(String sourcename, boolean occluded) {
		Source source = sources.get(sourcename);
		if (source != null)
			library.setOccluded(source, occluded);
	}

	public void setReverbPreset(int preset, float gain) {
		library.setReverbPreset(preset, gain);
		reverbPreset = preset;
		reverbGain = gain;
	}

	public int getReverbPreset() {
		return reverbPreset;
	}

	public float getReverbGain() {
		return reverbGain;
	}

	public void cleanup() {
		library.cleanup(sources.values());
		sources.clear();
	}
}
