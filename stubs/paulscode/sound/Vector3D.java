package paulscode.sound;

/**
 * Part of the sound library's replacement in stubs/ (no registry serves the library): a point in
 * space.
 */
public class Vector3D {
	public float x, y, z;

	public Vector3D() {
		this(0.0F, 0.0F, 0.0F);
	}

	public Vector3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vector3D other) {
		x = other.x;
		y = other.y;
		z = other.z;
	}

	/** The distance between two points. */
	public static float length(Vector3D a, Vector3D b) {
		float dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** Equal when all three coordinates are. */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Vector3D))
			return false;
		Vector3D vector = (Vector3D) other;
		return x == vector.x && y == vector.y && z == vector.z;
	}

	/** Adding 0 folds -0 into 0, as equals does. */
	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(new float[] { x + 0.0F, y + 0.0F, z + 0.0F });
	}
}
