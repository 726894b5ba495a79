package app.game2;

import app.flow.Assets;

import com.badlogic.gdx.files.FileHandle;

public final class BossLoader implements Assets.AssetLoader {

	/**
	 * Returns whatever ScriptEntry.parseFile gives for the file; dialogName is not used.
	 */
	@Override
	public Object load(String dialogName, FileHandle reader) {
		return ScriptEntry.parseFile(reader);
	}
}
