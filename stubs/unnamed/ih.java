package unnamed;

/**
 * Stand-in for the game's math helper (a host, not rebuilt).
 */
public class ih {
	/** Floor as int. */
	public static int d(double value) {
		return (int) Math.floor(value);
	}

	/** Sine. */
	public static float a(float value) {
		return (float) Math.sin(value);
	}

	/** Cosine. */
	public static float b(float value) {
		return (float) Math.cos(value);
	}
}
