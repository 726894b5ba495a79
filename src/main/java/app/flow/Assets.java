/*
 * Wraps one lazily created AssetManager. The queue methods only enqueue. The load and get methods
 * enqueue when needed and then block in finishLoading, which also completes every other queued
 * file. update, getProgress and isDone instead step a loading screen through the queue. Data files
 * go through DataLoader, which boxes the caller's AssetLoader result in Data. dispose drops the
 * manager, and the next call builds an empty one.
 */
package app.flow;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader.ParticleEffectParameter;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader.TextureAtlasParameter;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * All of the game's files go through one AssetManager. Atlases and fonts are loaded flipped for
 * the y-down camera. Every load or queue call adds a reference to its file and unload drops one;
 * a file is freed when none is left. Sounds and music are in sound/, fonts in font/, the rest at
 * the paths given. Data files are made by an AssetLoader and kept by path.
 */
public class Assets {
	public static final String SOUND_DIR = "sound/";
	public static final String FONT_DIR = "font/";

	/**
	 * Null until getManager runs; methods that call getManager first may then use the field
	 * directly.
	 */
	public static AssetManager manager;

	/** Reads a data file with the AssetLoader given when it was queued. */
	public interface AssetLoader {
		Object load(String name, FileHandle file);
	}

	/** A loaded data file; the loader may give null. */
	public static class Data {
		public final Object value;

		public Data(Object value) {
			this.value = value;
		}
	}

	public static class DataParameter extends AssetLoaderParameters<Data> {
		public final AssetLoader loader;

		public DataParameter(AssetLoader loader) {
			this.loader = loader;
		}
	}

	/** Runs on the game thread, so loaders may build actors and pooled objects. */
	public static class DataLoader extends SynchronousAssetLoader<Data, DataParameter> {
		public DataLoader(FileHandleResolver resolver) {
			super(resolver);
		}

		@Override
		public Data load(AssetManager assetManager, String fileName, FileHandle file, DataParameter parameter) {
			// Every Data load needs a DataParameter with a loader; queue always supplies one.
			return new Data(parameter.loader.load(fileName, file));
		}

		@Override
		public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, DataParameter parameter) {
			// Null means the file has no dependencies.
			return null;
		}
	}

	public static AssetManager getManager() {
		if (manager == null) {
			InternalFileHandleResolver resolver = new InternalFileHandleResolver();
			manager = new AssetManager(resolver);
			// Uses the same resolver, so data paths are read as internal files like every other
			// asset.
			manager.setLoader(Data.class, new DataLoader(resolver));
		}
		return manager;
	}

	/**
	 * Returns the atlas, loading it now if it is not loaded yet.
	 */
	public static TextureAtlas getAtlas(String path) {
		// getManager is called before the bare manager reference on the next lines, so the manager
		// exists by then.
		if (!getManager().isLoaded(path, TextureAtlas.class)) {
			queueAtlas(path);
			manager.finishLoading();
		}
		return manager.get(path, TextureAtlas.class);
	}

	public static void queueAtlas(String path) {
		// The true argument flips the atlas regions for the y-down camera.
		getManager().load(path, TextureAtlas.class, new TextureAtlasParameter(true));
	}

	/**
	 * Drops one reference to a file; names that are not loaded are ignored.
	 */
	public static void unload(String path) {
		if (getManager().isLoaded(path))
			manager.unload(path);
	}

	/**
	 * Frees the data files and every file whose references are all gone.
	 */
	public static void releaseAll() {
		AssetManager assets = getManager();
		for (String name : assets.getAssetNames()) {
			// Drops one reference per data file, so a file loaded twice survives a single call.
			if (assets.isLoaded(name, Data.class))
				assets.unload(name);
		}
	}

	/**
	 * Drops the reference of a particle effect loaded here; copies of it are not tracked.
	 */
	public static void unloadEffect(ParticleEffect effect) {
		// This is null for an object the manager did not load, such as a copied effect, and then
		// nothing is unloaded.
		String name = getManager().getAssetFileName(effect);
		if (name != null)
			manager.unload(name);
	}

	public static Sound loadSound(String name) {
		String path = SOUND_DIR + name;
		if (!getManager().isLoaded(path, Sound.class)) {
			queueSound(name);
			manager.finishLoading();
		}
		return manager.get(path, Sound.class);
	}

	public static void queueSound(String name) {
		getManager().load(SOUND_DIR + name, Sound.class);
	}

	public static Music loadMusic(String name) {
		String path = SOUND_DIR + name;
		if (!getManager().isLoaded(path, Music.class)) {
			queueMusic(name);
			manager.finishLoading();
		}
		return manager.get(path, Music.class);
	}

	public static void queueMusic(String name) {
		getManager().load(SOUND_DIR + name, Music.class);
	}

	public static BitmapFont loadFont(String name) {
		String path = FONT_DIR + name;
		if (!getManager().isLoaded(path, BitmapFont.class)) {
			BitmapFontParameter parameter = new BitmapFontParameter();
			parameter.flip = true;
			manager.load(path, BitmapFont.class, parameter);
			manager.finishLoading();
		}
		return manager.get(path, BitmapFont.class);
	}

	/**
	 * The effect's images come from atlasPath, or from the effect's own folder when it is null.
	 */
	public static void queueParticle(String particlePath, String atlasPath) {
		ParticleEffectParameter parameter = new ParticleEffectParameter();
		if (atlasPath != null) {
			// The atlas goes first, so that the effect's dependency is the flipped atlas.
			queueAtlas(atlasPath);
			parameter.atlasFile = atlasPath;
		} else {
			// Without an atlas, images are looked up in the folder that holds the effect file.
			parameter.imagesDir = FileUtil.getFileHandle(particlePath).parent();
		}
		getManager().load(particlePath, ParticleEffect.class, parameter);
	}

	public static ParticleEffect getParticle(String particlePath, String atlasPath) {
		if (!getManager().isLoaded(particlePath, ParticleEffect.class)) {
			queueParticle(particlePath, atlasPath);
			manager.finishLoading();
		}
		return manager.get(particlePath, ParticleEffect.class);
	}

	/**
	 * The data file's loader result, read now unless it was loaded before. A null loader only
	 * fetches a result queued earlier.
	 */
	public static Object load(String path, AssetLoader loader) {
		// With a null loader and nothing queued for path, the get below throws, because the file
		// was never loaded.
		if (!getManager().isLoaded(path, Data.class)) {
			if (loader != null)
				queue(path, loader);
			manager.finishLoading();
		}
		return manager.get(path, Data.class).value;
	}

	public static void queue(String path, AssetLoader loader) {
		getManager().load(path, Data.class, new DataParameter(loader));
	}

	public static boolean update() {
		// Returns true once every queued file is loaded; each call advances the loading.
		return getManager().update();
	}

	/**
	 * Share of the queued files loaded, 0 to 100.
	 */
	public static float getProgress() {
		// AssetManager reports 0 to 1, so 0.5 becomes 50.
		return getManager().getProgress() * 100;
	}

	public static boolean isDone() {
		// Counts files still waiting or in progress, so true means nothing is left to load.
		return getManager().getQueuedAssets() == 0;
	}

	public static void finishLoading() {
		getManager().finishLoading();
	}

	public static void dispose() {
		// Disposing frees every loaded file; clearing the field lets getManager build a new
		// manager later.
		if (manager != null)
			manager.dispose();
		manager = null;
	}
}
