/*
 * Works out lowpass filtering and occlusion for each playing source, plus one listener reverb
 * preset, for the paulscode sound system. It does this from the blocks of the current world.
 * onTick recomputes only when the interpolated view position changes or when a(int, int, int) has
 * set doUpdateOnTick. It then walks every playing, filtering source under
 * SoundSystemConfig.THREAD_SYNC. For each source, getSegmentDensity steps a BoundRayTrace from
 * source to listener and sums length times block density; that sum becomes the lowpass gain and
 * high-frequency gain. The reverb preset comes from isInLiquid, isNether, isTheEnd and listener
 * height. Until setWorld supplies a world, density stays 0 and reverb is preset 1 at gain 0.
 */
package bsm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import paulscode.sound.ListenerData;
import paulscode.sound.SoundSystem;
import paulscode.sound.SoundSystemConfig;
import paulscode.sound.Source;
import paulscode.sound.Vector3D;

import unnamed.aig;
import unnamed.ih;
import unnamed.jn;
import unnamed.jw;
import unnamed.up;

public class SoundMap extends EmptyWorldAccess {
	/**
	 * Single shared instance built at class load; the private constructor keeps it the only one.
	 */
	private static final SoundMap INSTANCE = new SoundMap();

	public static final SoundMap getInstance() {
		return INSTANCE;
	}

	private static int CHUNK_LENGTH = 3;

	private SoundMapChunk[] mapChunks;
	private List mapChunksToUpdate = new ArrayList();

	private int renderChunksWide;
	private int renderChunksTall;
	private int renderChunksDeep;
	private up world;

	private int posX = 0;
	private int posY = 0;
	private int posZ = 0;

	/**
	 * One tracer reused by every getSegmentDensity call, so calls must not overlap; both paths
	 * that reach it, onTick and setFiltersFromCoord, hold SoundSystemConfig.THREAD_SYNC while
	 * doing so.
	 */
	private final BoundRayTrace boundRay = new BoundRayTrace();

	private SoundMap() {

	}

	void setWorld(up world) {
		// Same world: nothing to do, so the world's a is not handed this map a second time.
		if (this.world == world)
			return;

		// The old world's b receives this map before the swap; a null new world leaves the field
		// null and nothing is handed on.
		if (this.world != null)
			this.world.b(this);

		this.world = world;

		if (world != null)
			this.world.a(this);
	}

	private void loadRenderers() {
	}

	public boolean canSeeTheSky(Vector3D listener) {
		return (world != null) ? world.j(ih.d(listener.x), ih.d(listener.y), ih.d(listener.z)) : false;
	}

	private boolean isNether() {
		return (world != null && world.w != null) ? (world.w.g == -1) : false;
	}

	private boolean isTheEnd() {
		return (world != null && world.w != null) ? (world.w.g == 1) : false;
	}

	private boolean isBlockOccluded(int lbx, int lby, int lbz, int ubx, int uby, int ubz) {
		if (isNether() || isTheEnd()) {
			return false;
		} else {
			return true;
		}
	}

	private void setListenerAndMapSize(int bx, int by, int bz, int length) {
	}

	private void markRenderersForNewPosition(int posX, int posY, int posZ) {
	}

	private void markBlocksForUpdate(int lbx, int lby, int lbz, int ubx, int uby, int ubz) {
	}

	@Override
	public void a(int bx, int by, int bz) {
		// Defers the work: the next onTick re-filters all playing sources even if the view has not
		// moved.
		doUpdateOnTick = true;
	}

	@Override
	public void b(int bx, int by, int bz) {
	}

	@Override
	public void a(int lbx, int lby, int lbz, int ubx, int uby, int ubz) {
	}

	/**
	 * Returns a mask in SoundMapChunk's layout. It is MASK_ACCESS_OPENED when there is no block or
	 * no bound lies on a cube edge, and MASK_ACCESS_CLOSED for full unit bounds. Otherwise it is
	 * MASK_ACCESS_SIDE plus one side bit for each case where all bounds but one lie on the cube
	 * edges.
	 */
	private int getSideMask(int bx, int by, int bz) {
		aig blockObject = BlockHelper.getBlock(world, bx, by, bz);

		if (blockObject == null) {
			return SoundMapChunk.MASK_ACCESS_OPENED;
		} else {
			blockObject.a(world, bx, by, bz);

			// Full unit cube: the first three values 0 and the last three 1.
			if (blockObject.ch == 0.0D && blockObject.ci == 0.0D && blockObject.cj == 0.0D && blockObject.ck == 1.0D && blockObject.cl == 1.0D && blockObject.cm == 1.0D) {
				return SoundMapChunk.MASK_ACCESS_CLOSED;
			} else if (blockObject.ch != 0.0D && blockObject.ci != 0.0D && blockObject.cj != 0.0D && blockObject.ck != 1.0D && blockObject.cl != 1.0D && blockObject.cm != 1.0D) {
				return SoundMapChunk.MASK_ACCESS_OPENED;
			} else {
				// MASK_ACCESS_SIDE sets both access bits (3), so isClosed and isOpened are both
				// false for it; a result of exactly 3 means no side test below matched.
				int sideMask = SoundMapChunk.MASK_ACCESS_SIDE;

				// Each side bit needs five of the six values on their edge and leaves the sixth
				// free. Example: 0, 0, 0, 1, 0.5, 1 fails every test but SIDE_N_Y, whose free
				// value is cl, giving 3 | 32 = 35.
				if (blockObject.ck == 1.0D && blockObject.ci == 0.0D && blockObject.cj == 0.0D && blockObject.cl == 1.0D && blockObject.cm == 1.0D)
					sideMask |= SoundMapChunk.SIDE_P_X;

				if (blockObject.ch == 0.0D && blockObject.ci == 0.0D && blockObject.cj == 0.0D && blockObject.cl == 1.0D && blockObject.cm == 1.0D)
					sideMask |= SoundMapChunk.SIDE_N_X;

				if (blockObject.cl == 1.0D && blockObject.ch == 0.0D && blockObject.cj == 0.0D && blockObject.ck == 1.0D && blockObject.cm == 1.0D)
					sideMask |= SoundMapChunk.SIDE_P_Y;

				if (blockObject.ci == 0.0D && blockObject.ch == 0.0D && blockObject.cj == 0.0D && blockObject.ck == 1.0D && blockObject.cm == 1.0D)
					sideMask |= SoundMapChunk.SIDE_N_Y;

				if (blockObject.cm == 1.0D && blockObject.ch == 0.0D && blockObject.ci == 0.0D && blockObject.ck == 1.0D && blockObject.cl == 1.0D)
					sideMask |= SoundMapChunk.SIDE_P_Z;

				if (blockObject.cj == 0.0D && blockObject.ch == 0.0D && blockObject.ci == 0.0D && blockObject.ck == 1.0D && blockObject.cl == 1.0D) {
					sideMask |= SoundMapChunk.SIDE_N_Z;
				}
				return sideMask;
			}
		}
	}

	private float getSegmentDensity(Vector3D source, Vector3D listener) {
		// With no world nothing is sampled, and 0 gives full gain in both lowpass helpers.
		if (world == null) {
			return 0.0F;
		}
		float value = 0.0F;

		boundRay.set(source, listener);
		// This step is discarded, so only cells reached from the second next() on are summed.
		boundRay.next();

		// Stop once the density reaches ln(1000), where the gain is already cut off
		while ((boundRay.next()) && (value < BlockEntry.DENSITY_MAX_VALUE)) {
			int x = ih.d(boundRay.getTx());
			int y = ih.d(boundRay.getTy());
			int z = ih.d(boundRay.getTz());

			aig blockObject = BlockHelper.getBlock(world, x, y, z);

			if (BlockHelper.hasBlockEntry(blockObject)) {
				blockObject.a(world, x, y, z);
				float length;
				// Full unit bounds take the whole segment in the cell; other shapes pass their six
				// values, offset by x, y and z, to length(...).
				if (blockObject.ch == 0.0D && blockObject.ci == 0.0D && blockObject.cj == 0.0D && blockObject.ck == 1.0D && blockObject.cl == 1.0D && blockObject.cm == 1.0D) {
					length = boundRay.length();
				} else {
					length = boundRay.length(x + (float) blockObject.ch, y + (float) blockObject.ci, z + (float) blockObject.cj, x + (float) blockObject.ck, y + (float) blockObject.cl, z + (float) blockObject.cm);
				}
				// Each cell adds traversed length times density; for example 0.5 through density 2
				// adds 1.0. Cells without a block entry add nothing.
				value += length * BlockHelper.getBlockDensity(world, x, y, z);
			}
		}

		return value;
	}

	private Vector3D getRenderedEntityPosition(jn entity, float elapsed) {
		// Linear blend per axis: elapsed 0 gives q, r, s, 1 gives t, u, v, and 0.5 the midpoint.
		return new Vector3D((float) (entity.q + (entity.t - entity.q) * elapsed), (float) (entity.r + (entity.u - entity.r) * elapsed), (float) (entity.s + (entity.v - entity.s) * elapsed));
	}

	private Vector3D getRenderedEntityRotation(jn entity, float elapsed) {
		float angle = entity.B + (entity.z - entity.B) * elapsed;
		// Degrees to radians (0.017453292 is pi/180), negated and shifted by pi; 90 gives -3pi/2.
		// The y component is always 0.
		float radians = -angle * 0.017453292F - 3.1415927F;

		return new Vector3D(-ih.a(radians), 0.0F, -ih.b(radians));
	}

	/**
	 * Set by a(int, int, int) or by a view move; cleared by onTick when it runs the update.
	 */
	private boolean doUpdateOnTick = false;
	/**
	 * Compared with equals, so any change in position triggers a refresh.
	 */
	private Vector3D lastPosition = null;

	void onTick(SoundSystem sndSystem, jw viewEntity, float partialTicks) {
		// If either is missing, every filter keeps its last values.
		if ((sndSystem == null) || (viewEntity == null)) {
			return;
		}
		Vector3D viewPosition = getRenderedEntityPosition(viewEntity, partialTicks);

		int x = ih.d(viewPosition.x);
		int y = ih.d(viewPosition.y);
		int z = ih.d(viewPosition.z);
		int radius = 0;
		int length = 2 * radius + 1;

		// A still listener with no pending flag costs one comparison per tick.
		if ((lastPosition == null) || (!lastPosition.equals(viewPosition))) {
			doUpdateOnTick = true;
			lastPosition = viewPosition;
		}

		if (doUpdateOnTick) {
			doUpdateOnTick = false;
			HashMap sourceMap = sndSystem.getSources();

			if (sourceMap != null) {
				// The source map belongs to the sound system; iterating under THREAD_SYNC matches
				// the lock that setFiltersFromCoord takes.
				synchronized (SoundSystemConfig.THREAD_SYNC) {
					Iterator iter = sourceMap.keySet().iterator();
					while (iter.hasNext()) {
						String sourceName = (String) iter.next();
						Source source = (Source) sourceMap.get(sourceName);
						// Sources with filtering off, or not playing, keep their previous filter
						// values.
						if ((source != null) && (source.useFiltering) && (source.playing()))
							setFiltersFromSegment(sndSystem, sourceName, source.position, viewPosition);
					}
				}
			}
			// Reverb depends on the listener alone, so it is set once per update rather than once
			// per source.
			setReverbFromListener(sndSystem, viewPosition);
		}
	}

	private boolean isInLiquid(Vector3D listener) {
		if (world != null) {
			int x = ih.d(listener.x);
			int y = ih.d(listener.y);
			int z = ih.d(listener.z);
			return BlockHelper.isLiquid(world, x, y, z);
		}
		return false;
	}

	/**
	 * Gain is exp(-density): density 1 gives about 0.37 and 3 about 0.05. At DENSITY_MAX_VALUE or
	 * above it is exactly 0.
	 */
	private float getLowpassGainFromDensity(Vector3D source, Vector3D listener, float density) {
		if (density >= BlockEntry.DENSITY_MAX_VALUE)
			return 0.0F;
		if (density <= 0.0F) {
			return 1.0F;
		}
		return (float) Math.exp(-density);
	}

	/**
	 * High-frequency gain falls linearly from 1 to 0 as density reaches DENSITY_VERY_LOW. It is
	 * always 0 while the listener is in liquid. For example, half that density gives 0.5.
	 */
	private float getLowpassHighFromDensity(Vector3D source, Vector3D listener, float density) {
		if ((density >= BlockEntry.DENSITY_VERY_LOW) || (isInLiquid(listener)))
			return 0.0F;
		if (density <= 0.0F)
			return 1.0F;
		return 1.0F - density / BlockEntry.DENSITY_VERY_LOW;
	}

	/**
	 * Uses the listener position stored in the sound system, not the interpolated view position
	 * that onTick uses.
	 */
	void setFiltersFromCoord(SoundSystem sndSystem, String sourceName, float x, float y, float z) {
		Vector3D source = new Vector3D(x, y, z);
		ListenerData listData = sndSystem.getListenerData();

		synchronized (SoundSystemConfig.THREAD_SYNC) {
			setFiltersFromSegment(sndSystem, sourceName, source, listData.position);
		}
	}

	private void setFiltersFromSegment(SoundSystem sndSystem, String sourceName, Vector3D source, Vector3D listener) {
		// With attenuation off, the lowpass is reset to 1, 1, so turning the option off undoes
		// earlier filtering.
		if (BSModDB.getInstance().getUseBlockAttenuation()) {
			float density = getSegmentDensity(source, listener);

			sndSystem.setLowpass(sourceName, getLowpassGainFromDensity(source, listener, density), getLowpassHighFromDensity(source, listener, density));
		} else {
			sndSystem.setLowpass(sourceName, 1.0F, 1.0F);
		}

		// Occlusion is set whether or not attenuation is on.
		sndSystem.setOccluded(sourceName, isSourceOccluded(source, listener));
	}

	private boolean isSourceOccluded(Vector3D source, Vector3D listener) {
		// With height echoes on, a listener below 45 or above 100 is never occluded, whatever
		// isNether says; for example y = 30 returns false.
		if ((BSModDB.getInstance().getUseHeightEchoes()) && ((listener.y < 45.0F) || (listener.y > 100.0F))) {
			return false;
		}
		if (isNether() || isTheEnd()) {
			return false;
		} else {
			return true;
		}
	}

	private int getReverbFilterPreset(Vector3D listener) {
		// Order matters: liquid wins over isNether and isTheEnd, which win over height. A listener
		// in liquid below 45 gets 2, not 3.
		if (isInLiquid(listener))
			return 2;
		if (isNether())
			return 3;
		if (isTheEnd())
			return 4;
		if (BSModDB.getInstance().getUseHeightEchoes()) {
			if (listener.y < 45.0F)
				return 3;
			if (listener.y > 100.0F) {
				return 5;
			}
		}
		return 0;
	}

	private void setReverbFromListener(SoundSystem sndSystem, Vector3D listener) {
		// No world: preset 1 at gain 0 keeps the reverb slot silent.
		if (world == null) {
			sndSystem.setReverbPreset(1, 0.0F);
			return;
		}
		int preset = getReverbFilterPreset(listener);
		// Preset 0 goes in at gain 0, so the default reverb is silent; every other preset plays at
		// gain 1.
		if (preset == 0)
			sndSystem.setReverbPreset(preset, 0.0F);
		else
			sndSystem.setReverbPreset(preset, 1.0F);
	}
}
