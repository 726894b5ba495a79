/*
 * Handles the home button of RankUpScreen: a click switches the owner to a new MainMenu and then
 * plays the button sound, and touch down and up tint the stored button gray and white.
 */
package app.loading;

import app.flow.SoundManager;
import app.game.GameApp;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Goes straight to MainMenu with no transition, unlike ModeButtonListener.
 */
public class HomeButtonListener extends ClickListener {
    public final RankUpScreen owner;
    public final Button button;

    public HomeButtonListener(RankUpScreen rankUpScreen, Button button) {
        this.owner = rankUpScreen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The switch is requested before the sound plays, and GameApp.createMainMenu builds a
        // fresh screen on each click.
        owner.switchTo(GameApp.createMainMenu());
        SoundManager.playSound("button.ogg");
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.button.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.button.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
    }
}
