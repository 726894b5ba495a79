/*
 * Adapts parsePatternFile to the Assets loader interface, ignoring the asset name.
 */
package app.game2;

import app.flow.Assets;

import com.badlogic.gdx.files.FileHandle;

public final class PatternLoader
        implements Assets.AssetLoader {

    @Override
    public Object load(String name, FileHandle file) {
        return BulletPattern.parsePatternFile(file);
    }
}
