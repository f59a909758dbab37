package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's world (a host, not rebuilt): block ids placed by setBlock, and the
 * listeners told of each placement.
 */
public class up {
	public WorldProvider w = new WorldProvider();

	private final Map<List<Integer>, Integer> blocks = new HashMap<List<Integer>, Integer>();
	private final List<WorldListener> listeners = new ArrayList<WorldListener>();

	/** Places a block, or removes it with id 0, and tells every listener. */
	public void setBlock(int x, int y, int z, int id) {
		if (id == 0)
			blocks.remove(Arrays.asList(x, y, z));
		else
			blocks.put(Arrays.asList(x, y, z), id);

		for (WorldListener listener : listeners)
			listener.a(x, y, z);
	}

	/** The block id at a position, 0 for air. */
	public int a(int x, int y, int z) {
		Integer id = blocks.get(Arrays.asList(x, y, z));
		return id != null ? id : 0;
	}

	public void a(WorldListener listener) {
		listeners.add(listener);
	}

	public void b(WorldListener listener) {
		listeners.remove(listener);
	}

	/** True when no block stands at or above y in the column. */
	public boolean j(int x, int y, int z) {
		for (List<Integer> position : blocks.keySet()) {
			if (position.get(0) == x && position.get(2) == z && position.get(1) >= y)
				return false;
		}
		return true;
	}
}
