package unnamed;

/**
 * Stand-in for the game's living entity (a host, not rebuilt): an entity in a world.
 */
public class jw extends jn {
	public up p;

	public jw(up world) {
		this.p = world;
	}
}
