/*
 * Lets the player leave CgScreen early: a click switches the owning screen to a new
 * PlaneSelectScreen through a short tween, and touch down and up tint the skip button gray and
 * back to white.
 */
package app.loading;

import app.game.GameApp;
import app.tween.TweenConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Skip button of CgScreen. It goes to PlaneSelectScreen at once instead of waiting for the timeout
 * in CgScreen.update.
 */
public class CgButtonListener extends ClickListener {
    public final CgScreen owner;
    public final Button button;

    public CgButtonListener(CgScreen cgScreen, Button button) {
        this.owner = cgScreen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Uses the same TweenConfig arguments as the menu and mode transitions, while the timeout
        // path in CgScreen.update switches with no tween at all.
        TweenConfig screenTransition = TweenConfig.create(0.2f, 0);
        owner.switchTo(GameApp.createPlaneSelectScreen(), screenTransition);
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.button.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // touchUp restores white, so the gray lasts only while the pointer is held.
        this.button.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
    }
}
