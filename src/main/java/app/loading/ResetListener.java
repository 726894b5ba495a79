/*
 * Clicking clears RankScreen.altNav, switches to the screen from GameApp.createRankScreen(), and
 * only then plays the button sound. The button is tinted gray while held and white on release, and
 * that happens before clicked fires.
 */
package app.loading;

import app.flow.SoundManager;
import app.game.GameApp;
import app.tween.TweenConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Main-menu button that opens RankScreen with a 0.2-second tween.
 */
public class ResetListener extends ClickListener {
    public final MainMenu screen;
    public final Button button;

    public ResetListener(MainMenu screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // TweenConfig.create(0.2f, 0) is the same two-argument form used by ModeSelectListener and
        // SureButtonListener.
        TweenConfig tween = TweenConfig.create(0.2f, 0);
        // altNav is cleared before RankScreen is created and shown.
        RankScreen.altNav = false;
        screen.switchTo(GameApp.createRankScreen(), tween);
        SoundManager.playSound("button.ogg");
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
