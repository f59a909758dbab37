package unnamed;

/**
 * Stand-in for the game's block (a host, not rebuilt): its id, material and bounds.
 */
public class aig {
	/** Every block at its id. */
	public static final aig[] m = new aig[4096];

	public final int ca;
	public final Material cp;
	/** Bounds within the cell: min x, y, z and max x, y, z; a full cube unless set otherwise. */
	public double ch = 0.0D, ci = 0.0D, cj = 0.0D, ck = 1.0D, cl = 1.0D, cm = 1.0D;

	public aig(int id, Material material) {
		this.ca = id;
		this.cp = material;
		m[id] = this;
	}

	/** Refreshes the bounds for a block placed at this position; the stand-in keeps its own. */
	public void a(up world, int x, int y, int z) {
	}
}
