/*
 * Sends the RankSelectScreen exit button back to MainMenu and tints the button gray while it is
 * held.
 */
package app.loading;

import app.flow.SoundManager;
import app.game.GameApp;
import app.tween.TweenConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class StoryExitListener extends ClickListener
{
    public final RankSelectScreen owner;
    public final Button button;

    public StoryExitListener(RankSelectScreen owner, Button button)
    {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        // Back sound, then a 0.3s circleOut transition to MainMenu.
        SoundManager.playSound("back.ogg");
        TweenConfig tweenConfig = TweenConfig.create(0.3f,
                2, 240, Interpolation.circleOut);
        // A new MainMenu is created on each click rather than reused; the two whole-number
        // arguments above pass straight to TweenConfig.create.
        owner.switchTo(GameApp.createMainMenu(), tweenConfig);
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        // Gray on press; touchUp sets white on every release, including a drag off the button that
        // does not count as a click, so the tint never sticks.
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
