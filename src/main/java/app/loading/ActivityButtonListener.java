/*
 * Main-menu button listener: a click calls WJYActivity.showMoreAds and then plays the button
 * sound. touchDown tints the button gray and touchUp sets it back to white. ClickListener.touchUp
 * is what fires clicked, so the button is already white when the click action runs.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.flow.SoundManager;
import com.mm.activity.WJYActivity;

public class ActivityButtonListener extends ClickListener {
    public final MainMenu screen;
    public final Button button;

    public ActivityButtonListener(MainMenu screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        WJYActivity.showMoreAds();
        SoundManager.playSound("button.ogg");
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
        this.button.setColor(Color.GRAY);
        // The result of super.touchDown is returned unchanged, because it decides whether this
        // listener receives the matching touchUp that restores the color.
        return super.touchDown(event, x, y, pointer, button1);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button1) {
        this.button.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button1);
    }
}
