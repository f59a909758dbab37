package paulscode.sound;

/**
 * Part of the sound library's replacement in stubs/ (no registry serves the library): where the
 * listener is.
 */
public class ListenerData {
	public final Vector3D position = new Vector3D();
}
