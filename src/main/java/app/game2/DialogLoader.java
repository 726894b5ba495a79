package app.game2;

import animation.AnimationManager;
import app.flow.Assets;

import com.badlogic.gdx.files.FileHandle;

public final class DialogLoader implements Assets.AssetLoader {

	/**
	 * Loads the animation named by key; the file handle is not used, and the method returns true.
	 */
	@Override
	public Object load(String key, FileHandle reader) {
		AnimationManager.load(key);
		return true;
	}
}
