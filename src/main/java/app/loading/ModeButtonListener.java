/*
 * Handles the mode button of RankUpScreen. A click picks the next screen from LevelScene.getMode()
 * and switches the owner to it through one short tween, with no sound, and touch down and up tint
 * the button gray and back to white.
 */
package app.loading;

import app.game.GameApp;
import app.scene.LevelScene;
import app.tween.TweenConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Leaves RankUpScreen for RankSelectScreen when LevelScene mode is 1, and for MissionScreen for
 * any other mode.
 */
public class ModeButtonListener extends ClickListener {
    public final RankUpScreen owner;
    public final Button button;

    public ModeButtonListener(RankUpScreen rankUpScreen, Button modeButton) {
        this.owner = rankUpScreen;
        this.button = modeButton;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        TweenConfig screenTransition = TweenConfig.create(0.2f, 0);
        // The mode is read at click time, not when the listener is built, so a mode change made
        // while the screen is open decides the target.
        if (LevelScene.getMode() == 1) {
            owner.switchTo(GameApp.createRankSelectScreen(), screenTransition);
        } else {
            owner.switchTo(GameApp.createMissionScreen(), screenTransition);
        }
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Gray stays until touchUp resets the color to white.
        this.button.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.button.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
    }
}
