/*
 * Asset loader whose load ignores its name and file, loads the ResourceManager database, and
 * returns Boolean.TRUE as the loaded object.
 */
package app.loading;

import com.badlogic.gdx.files.FileHandle;

import app.flow.Assets;
import app.game2.ResourceManager;

public class InitLoaderFactory implements Assets.AssetLoader {
    private final LoadingStage stage;

    public InitLoaderFactory(LoadingStage stage) {
        this.stage = stage;
    }


    @Override
    public Object load(String assetName, FileHandle handle) {
        ResourceManager.loadDatabase();
        return Boolean.TRUE;
    }
}
