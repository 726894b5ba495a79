/*
 * Lets the asset queue read a decoration layer file through LevelScene, so the layer loads
 * alongside the other queued assets.
 */
package app.scene;

import app.flow.Assets;

import com.badlogic.gdx.files.FileHandle;

/**
 * Asset loader for a scene decoration layer data file. Simply forwards the
 * file to {@link LevelScene#loadLayer}.
 */
public final class DecorLayerLoader implements Assets.AssetLoader {

    @Override
    public Object load(String path, FileHandle file) {
        // The loader's result is only a Boolean.TRUE marker. The parsed layer itself is stored in
        // LevelScene.decorLayer.
        LevelScene.loadLayer(file);
        return Boolean.TRUE;
    }
}
