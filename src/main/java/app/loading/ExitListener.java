/*
 * Click handler for a MissionScreen button that leaves for the PlaneStrengthen screen; it keeps no
 * button reference and changes no tint.
 */
package app.loading;

import app.flow.SoundManager;
import app.game.GameApp;
import app.tween.TweenConfig;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ExitListener extends ClickListener
{
    public final MissionScreen owner;

    public ExitListener(MissionScreen owner)
    {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        // Confirm sound, then a 0.5s transition to PlaneStrengthen.
        SoundManager.playSound("sure.ogg");
        TweenConfig tweenConfig = TweenConfig.create(0.5f, 0);
        // A new PlaneStrengthen screen is created by GameApp on each click.
        owner.switchTo(GameApp.createPlaneStrengthen(), tweenConfig);
        super.clicked(event, x, y);
    }

}
