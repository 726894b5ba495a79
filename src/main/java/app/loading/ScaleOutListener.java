/*
 * On a click, shrinks RankSelectScreen.popupGroup to scale 0 over 0.3 s. The group is only scaled,
 * not removed or hidden, and default click handling follows.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ScaleOutListener extends ClickListener {
    private final RankSelectScreen screen;

    public ScaleOutListener(RankSelectScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.popupGroup.addAction(Actions.scaleTo(0.0f, 0.0f, 0.3f));
        super.clicked(event, x, y);
    }
}
