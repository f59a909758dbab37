package unnamed;

/**
 * Stand-in for the game's hit result (a host, not rebuilt): the point that was hit.
 */
public class ajq {
	public final ajs f;

	public ajq(ajs point) {
		this.f = point;
	}
}
