package unnamed;

/**
 * Stand-in for the game's world provider (a host, not rebuilt).
 */
public class WorldProvider {
	/** The dimension: 0 overworld, -1 nether, 1 end. */
	public int g = 0;
}
