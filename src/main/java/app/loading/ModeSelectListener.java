/*
 * Main-menu button that sets LevelScene mode 0 and switches, with a 0.2-second tween, to either
 * StoryScreen or PlaneSelectScreen2. It plays the confirm sound first. The button is gray while
 * pressed and white on release.
 */
package app.loading;

import app.flow.SoundManager;
import app.game.GameApp;
import app.scene.LevelScene;
import app.tween.TweenConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ModeSelectListener extends ClickListener {
    public final MainMenu screen;
    public final Button button;

    public ModeSelectListener(MainMenu screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("sure.ogg");
        // Mode 0 is set before either target screen is created, which is the opposite of
        // LevelSelectListener's mode 1.
        LevelScene.setMode((byte) 0);
        TweenConfig tween = TweenConfig.create(0.2f, 0);
        // MainMenu.active decides the target: StoryScreen when set, otherwise PlaneSelectScreen2.
        if (MainMenu.active) {
            screen.switchTo(GameApp.createStoryScreen(), tween);
        } else {
            screen.switchTo(GameApp.createPlaneSelectScreen2(), tween);
        }
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
        this.button.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button1);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button1) {
        // setColor(1, 1, 1, 1) is opaque white, the same color the other listeners restore with
        // Color.WHITE.
        this.button.setColor(1f, 1f, 1f, 1f);
        super.touchUp(event, x, y, pointer, button1);
    }
}
