/*
 * Hands loading to AnimationManager by key and gives Assets the boxed Boolean true as the stored
 * object, not the animation itself.
 */
package app.game2;

import animation.AnimationManager;
import app.flow.Assets;

import com.badlogic.gdx.files.FileHandle;

public final class AnimationLoader implements Assets.AssetLoader {

	/**
	 * Loads the animation named by key; the file handle is not used, and the method returns true.
	 */
	@Override
	public Object load(String key, FileHandle file) {
		AnimationManager.load(key);
		return true;
	}
}
