package app.loading;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ScaleOutListener extends ClickListener {
    private final RankSelectScreen screen;

    public ScaleOutListener(RankSelectScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Group panel = screen.popupGroup;
        // Scales the popup group to zero over 0.3 seconds. Nothing here removes the group from the
        // stage.
        ScaleToAction scaleAction = Actions.scaleTo(0.0f, 0.0f, 0.3f);
        panel.addAction(scaleAction);
        super.clicked(event, x, y);
    }
}
