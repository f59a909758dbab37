package bsm;

import unnamed.WorldListener;

/**
 * A world listener that does nothing, for subclasses to override only what they need. Registered
 * with a world through its a(listener).
 */
public class EmptyWorldAccess implements WorldListener {
	@Override
	public void a(int bx, int by, int bz) {
	}

	@Override
	public void b(int bx, int by, int bz) {
	}

	@Override
	public void a(int lbx, int lby, int lbz, int ubx, int uby, int ubz) {
	}
}
