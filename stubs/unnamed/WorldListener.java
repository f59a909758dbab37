package unnamed;

/**
 * Stand-in for the game's world-listener interface (a host, not rebuilt).
 */
public interface WorldListener {
	/** A block changed at this position. */
	void a(int bx, int by, int bz);

	void b(int bx, int by, int bz);

	void a(int lbx, int lby, int lbz, int ubx, int uby, int ubz);
}
