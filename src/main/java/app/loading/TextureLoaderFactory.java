/*
 * Each load call returns a new EventScriptLoader built from the file handle. assetName and the
 * stored stage play no part, so the result depends only on the file.
 */
package app.loading;

import com.badlogic.gdx.files.FileHandle;

import app.flow.Assets;
import app.script.actions.EventScriptLoader;

/** Loader that creates an EventScriptLoader from the asset file. */
public class TextureLoaderFactory implements Assets.AssetLoader {
    private final LoadingStage stage;

    public TextureLoaderFactory(LoadingStage stage) {
        this.stage = stage;
    }


    @Override
    public Object load(String assetName, FileHandle handle) {
        return new EventScriptLoader(handle);
    }
}
