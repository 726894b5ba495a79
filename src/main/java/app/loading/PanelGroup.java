/*
 * A scene2d Group subclass that declares one extra method, refresh.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.Group;

public class PanelGroup extends Group {
    public void refresh() {
        throw null;
    }
}
