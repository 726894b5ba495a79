/*
 * Pools particle groups for one effect file and keeps a static map from each file path to its
 * pool. init or initPooled registers the builder. build takes a group from the pool and tracks it
 * in live. A group's release hands it back through free, which detaches it and drops it from live.
 * The static update releases finished groups, and clear, dispose and clearCache empty live before
 * the pool itself.
 */
package ui.particle;

import app.flow.Assets;
import app.flow.StageManager;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

/** A pool of ParticleGroups for one effect file, registered by the file's path. */
public class EffectBuilder extends Pool<ParticleGroup> {
	/**
	 * Filled only by init; a path maps to the builder registered last for it.
	 */
	public static ObjectMap<String, EffectBuilder> builders = new ObjectMap<String, EffectBuilder>();

	static {
		// Runs once when the class is first loaded, so the updater is registered before any
		// builder exists.
		StageManager.setEffect("particleUpdate", new ParticlePoolUpdater());
	}

	public final String path;
	public final ParticleEffect effect;
	/** Whether the groups it builds loop. */
	public boolean loop;
	/** Groups built and not yet freed. */
	public Array<ParticleGroup> live = new Array<ParticleGroup>();

	public EffectBuilder(String particlePath, String atlasPath, int initialCapacity, int max) {
		super(initialCapacity, max);
		this.path = particlePath;
		// The effect is fetched once and shared by every group this builder makes; the
		// three-argument constructor passes a null atlasPath.
		this.effect = Assets.getParticle(particlePath, atlasPath);
	}

	/** The effect's images are in its own folder. */
	public EffectBuilder(String particlePath, int initialCapacity, int max) {
		this(particlePath, null, initialCapacity, max);
	}

	public static EffectBuilder get(String path) {
		// Null when no builder was registered under that path by init.
		return builders.get(path);
	}

	public static ObjectMap<String, EffectBuilder> getBuilders() {
		return builders;
	}

	/** Frees the builder's groups whose effect has finished. */
	public static void update(EffectBuilder builder) {
		// Walks backwards because release ends in free, which removes the group from live; going
		// forward would skip the entry after each removal.
		for (int i = builder.live.size - 1; i >= 0; i--) {
			ParticleGroup group = builder.live.get(i);
			if (group.isComplete())
				group.release();
		}
	}

	/** Forgets every builder and its pooled groups; the effect files stay loaded. */
	public static void clearCache() {
		for (EffectBuilder builder : builders.values()) {
			builder.clear();
			builder.live.clear();
		}
		// The map is emptied only after the loop, so iterating its values is not disturbed.
		builders.clear();
	}

	public static void disposeAll() {
		clearCache();
	}

	public void init(boolean continuous) {
		loop = continuous;
		// A second builder for the same path replaces the first in the map, and the first is not
		// cleared.
		builders.put(path, this);
	}

	/** Registers the builder with its pool filled. */
	public void initPooled(boolean continuous) {
		init(continuous);
		Array<ParticleGroup> groups = new Array<ParticleGroup>();
		// Makes max groups, the pool's limit, and frees them together, so the pool starts full and
		// the first builds allocate nothing.
		for (int i = 0; i < max; i++)
			groups.add(newObject());
		freeAll(groups);
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public boolean shouldReposition() {
		return false;
	}

	@Override
	protected ParticleGroup newObject() {
		ParticleGroup group = new ParticleGroup(effect);
		// Links the group to this builder, the pool its release goes back to.
		group.setPool(this);
		return group;
	}

	/** A started group at x, y; the caller adds it to a parent. */
	public ParticleGroup build(float x, float y) {
		ParticleGroup group = obtain();
		// Reset on every obtain, since a pooled group may have run before.
		group.reset();
		group.setPosition(x, y);
		group.setContinuous(loop);
		// Tracked so update can find the group once it is finished and clear can release it.
		live.add(group);
		return group;
	}

	/** A started group at x, y in parent. */
	public ParticleGroup build(Group parent, float x, float y) {
		ParticleGroup group = build(x, y);
		parent.addActor(group);
		return group;
	}

	/** Frees the groups it built that are still shown. */
	@Override
	public void clear() {
		while (live.size > 0)
			live.peek().release();
		// After every live group is back, super.clear drops the free groups held by the pool.
		super.clear();
	}

	/** Frees its groups and the effect file. */
	public void dispose() {
		clear();
		// Removed from the map before the asset is unloaded, so get stops returning a builder
		// whose effect is gone.
		builders.remove(path);
		Assets.unload(path);
	}

	@Override
	public void free(ParticleGroup group) {
		// Detached from its parent and removed from live by identity before returning to the pool;
		// libGDX Pool.free drops the object when the pool already holds max.
		group.remove();
		live.removeValue(group, true);
		super.free(group);
	}
}
