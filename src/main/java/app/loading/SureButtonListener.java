/*
 * Main-menu button that plays the confirm sound and switches to the screen from
 * GameApp.createAchievementScreen() with a 0.2-second tween. touchDown grays the button and
 * touchUp restores white. ClickListener calls clicked from inside touchUp, so the color is already
 * white when the switch begins.
 */
package app.loading;

import app.flow.SoundManager;
import app.game.GameApp;
import app.tween.TweenConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SureButtonListener extends ClickListener {
    public final MainMenu screen;
    public final Button button;

    public SureButtonListener(MainMenu screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("sure.ogg");
        TweenConfig tween = TweenConfig.create(0.2f, 0);
        screen.switchTo(GameApp.createAchievementScreen(), tween);
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
        this.button.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button1);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button1) {
        this.button.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button1);
    }
}
