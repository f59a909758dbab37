package unnamed;

/**
 * Stand-in for the game's axis-aligned box (a host, not rebuilt). ajn.a() gives the factory whose
 * a(minX, minY, minZ, maxX, maxY, maxZ) makes one.
 */
public class ajn {
	private static final ajn FACTORY = new ajn(new double[3], new double[3]);

	private final double[] min, max;

	private ajn(double[] min, double[] max) {
		this.min = min;
		this.max = max;
	}

	public static ajn a() {
		return FACTORY;
	}

	public ajn a(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		return new ajn(new double[] { minX, minY, minZ }, new double[] { maxX, maxY, maxZ });
	}

	/**
	 * The point where the segment from 'from' to 'to' first reaches the box's surface, or null
	 * where it does not reach it.
	 */
	public ajq a(ajs from, ajs to) {
		double[] start = { from.x, from.y, from.z };
		double[] end = { to.x, to.y, to.z };
		double[] hit = null;
		double hitT = 0.0D;

		for (int axis = 0; axis < 3; axis++) {
			for (double bound : new double[] { min[axis], max[axis] }) {
				double delta = end[axis] - start[axis];
				double t = (bound - start[axis]) / delta;

				if (delta == 0.0D || t < 0.0D || t > 1.0D || (hit != null && t >= hitT))
					continue;

				double[] point = new double[3];
				boolean onFace = true;

				for (int i = 0; i < 3; i++) {
					point[i] = i == axis ? bound : start[i] + (end[i] - start[i]) * t;
					onFace &= point[i] >= min[i] && point[i] <= max[i];
				}
				if (onFace) {
					hit = point;
					hitT = t;
				}
			}
		}
		return hit != null ? new ajq(ajs.a().a(hit[0], hit[1], hit[2])) : null;
	}
}
