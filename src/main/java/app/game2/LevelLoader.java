/*
 * Lets the asset system load the level file by filling LevelData's shared array and returning true
 * as the asset value.
 */
package app.game2;

import app.flow.Assets;

import com.badlogic.gdx.files.FileHandle;

public final class LevelLoader implements Assets.AssetLoader {

	@Override
	public Object load(String key, FileHandle file) {
		LevelData.load(file);
		return true;
	}

}
