/*
 * Holds a 16-cube of packed cell values at origin x, y, z. Each value keeps access in its low two
 * bits (0 empty, 1 closed, 2 opened, 3 side) and one flag per side in bits 2 to 7 (MASK_ALL_SIDE =
 * 252). setPosition raises needsUpdate only when the origin moves.
 */
package bsm;

import unnamed.up;

public class SoundMapChunk {
	public static final int MASK_ACCESS_CLOSED = 1;
	public static final int MASK_ACCESS_OPENED = 2;
	public static final int MASK_ACCESS_SIDE = 3;
	public static final int SIDE_P_X = 4;
	public static final int SIDE_N_X = 8;
	public static final int SIDE_P_Y = 16;
	public static final int SIDE_N_Y = 32;
	public static final int SIDE_P_Z = 64;
	public static final int SIDE_N_Z = 128;
	public static final int MASK_ALL_ACCESS = 3;
	public static final int MASK_ALL_SIDE = 252;
	public static final int[] SIDE_ARRAY = { SIDE_P_X, SIDE_N_X, SIDE_P_Y, SIDE_N_Y, SIDE_P_Z, SIDE_N_Z };
	public int x;
	public int y;
	public int z;

	public static final boolean isNull(int value) {
		return (value & MASK_ALL_ACCESS) == 0;
	}

	public static final boolean isClosed(int value) {
		return (value & MASK_ALL_ACCESS) == MASK_ACCESS_CLOSED;
	}

	public static final boolean isOpened(int value) {
		return (value & MASK_ALL_ACCESS) == MASK_ACCESS_OPENED;
	}

	/**
	 * Keeps the low four bits of each axis, giving 0 to 4095 for the 4096-entry arrays. For
	 * example (1, 2, 3) gives 512 + 48 + 1 = 561, and -1 wraps to 15.
	 */
	public static final int hash16(int x, int y, int z) {
		return (y & 0xF) << 8 | (z & 0xF) << 4 | x & 0xF;
	}

	public boolean needsUpdate = true;
	public final int[] data = new int[4096];
	public final byte[] side = new byte[4096];

	public SoundMapChunk(int bx, int by, int bz) {
		this.x = bx;
		this.y = by;
		this.z = bz;
	}

	public SoundMapChunk(up world, int i, int j, int k) {
	}

	public void setPosition(int bx, int by, int bz) {
		if ((this.x == bx) && (this.y == by) && (this.z == bz)) {
			return;
		}

		this.x = bx;
		this.y = by;
		this.z = bz;
		this.needsUpdate = true;
	}
}
