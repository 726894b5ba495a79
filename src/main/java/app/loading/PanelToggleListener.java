package app.loading;

import app.tween.TweenConfig;
import app.game.GameApp;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class PanelToggleListener extends ClickListener
{
    public final StoryScreen owner;
    public final Button button;

    public PanelToggleListener(StoryScreen owner, Button button)
    {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        // First click, while the second page is hidden: the first page fades out over 0.5s and,
        // after 0.1s, the second page becomes visible and fades in. StoryScreen starts that page
        // hidden at alpha 0. A click once it is visible switches to PlaneSelectScreen2.
        if (!owner.secondPage.isVisible())
        {
            AlphaAction fadeOut = Actions.fadeOut(0.5f);
            owner.firstPage.addAction(fadeOut);
            owner.secondPage.setFocusable(false);
            AlphaAction fadeIn = Actions.fadeIn(0.5f);
            Action fadeSequence = Actions.sequence(Actions.delay(0.1f),
                    Actions.visible(true), fadeIn);
            owner.secondPage.addAction(fadeSequence);
        }
        else
        {
            TweenConfig tweenConfig = TweenConfig.create(0.2f, 0);
            owner.switchTo(GameApp.createPlaneSelectScreen2(),
                    tweenConfig);
        }
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        // Gray tint while pressed, set back to white on release.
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
