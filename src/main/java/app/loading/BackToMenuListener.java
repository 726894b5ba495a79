/*
 * Handles a MissionScreen back button: a click plays the back sound and switches screens over a
 * 0.5s transition, choosing the target from GameState, and a press tints the button gray until
 * release.
 */
package app.loading;

import app.flow.SoundManager;
import app.game.GameApp;
import app.game2.GameState;
import app.tween.TweenConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BackToMenuListener extends ClickListener
{
    public final MissionScreen owner;
    public final Button button;

    public BackToMenuListener(MissionScreen owner, Button button)
    {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        SoundManager.playSound("back.ogg");
        TweenConfig tweenConfig = TweenConfig.create(0.5f, 0);
        // When getAnimFrame() is 2, 7 or 11, PlaneSelectScreen2 is flagged for its first show and
        // it opens. Otherwise, current stage 12 together with stage 1 leads to the credits
        // (CgScreen), and every other case goes to SelectRankScreen. All branches share the same
        // 0.5s transition.
        if (GameState.getAnimFrame() == 2 || GameState.getAnimFrame() == 7 || GameState.getAnimFrame() == 11)
        {
            PlaneSelectScreen2.firstShow = true;
            // The flag is set before the screen is created, so it is already in place when the new
            // PlaneSelectScreen2 is built.
            owner.switchTo(GameApp.createPlaneSelectScreen2(), tweenConfig);
        } else
        {
            if (GameState.getCurrentStage() == 12)
            {
                if (GameState.getStage() == 1)
                {
                    owner.switchTo(GameApp.createCgScreen(), tweenConfig);
                } else
                {
                    owner.switchTo(GameApp.createSelectRankScreen(), tweenConfig);
                }
            } else
            {
                owner.switchTo(GameApp.createSelectRankScreen(), tweenConfig);
            }
        }
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        // Gray while pressed; touchUp restores white on every release, including one that lands
        // off the button and so does not count as a click.
        this.button.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        this.button.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
    }
}
