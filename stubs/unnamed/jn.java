package unnamed;

/**
 * Stand-in for the game's entity (a host, not rebuilt): previous and current position and yaw.
 */
public class jn {
	public double q, r, s;
	public double t, u, v;
	public float B, z;
}
