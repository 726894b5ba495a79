/*
 * Plays the shield sound and closes the supply popup on click, with no network or ad check before
 * closing. The button is tinted gray from press to release.
 */
package app.game2;

import app.flow.SoundManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// 事件类 - 护盾监听器
public final class ShieldClickListener extends ClickListener
{
    public final Button button;

    public ShieldClickListener(Button button)
    {
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        SoundManager.playSound("shield.ogg");
        PopupManager.closeSupply();
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        // touchDown and touchUp set the tint around the super calls, so the button shows pressed
        // feedback even when the press ends outside it and no click fires.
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
