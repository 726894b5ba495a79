/*
 * Parses a script file through ScriptEntry and stores whatever that returns as the loaded asset.
 */
package app.game2;

import app.flow.Assets;

import com.badlogic.gdx.files.FileHandle;

public final class MapScriptLoader implements Assets.AssetLoader {

	/**
	 * Returns whatever ScriptEntry.parseFile gives for the file; key is not used.
	 */
	@Override
	public Object load(String key, FileHandle file) {
		return ScriptEntry.parseFile(file);
	}
}
