package unnamed;

/**
 * Stand-in for the game's vector (a host, not rebuilt). ajs.a() gives the factory whose a(x, y, z)
 * makes one.
 */
public class ajs {
	private static final ajs FACTORY = new ajs(0.0D, 0.0D, 0.0D);

	public final double x, y, z;

	private ajs(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static ajs a() {
		return FACTORY;
	}

	public ajs a(double x, double y, double z) {
		return new ajs(x, y, z);
	}

	/** The distance to the other vector. */
	public double d(ajs other) {
		double dx = other.x - x, dy = other.y - y, dz = other.z - z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
