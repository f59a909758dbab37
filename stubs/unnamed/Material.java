package unnamed;

/**
 * Stand-in for the game's block material (a host, not rebuilt).
 */
public class Material {
	private final boolean liquid;

	public Material(boolean liquid) {
		this.liquid = liquid;
	}

	/** Whether it is a liquid. */
	public boolean d() {
		return liquid;
	}
}
