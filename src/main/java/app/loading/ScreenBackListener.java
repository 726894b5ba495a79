package app.loading;

import app.flow.SoundManager;
import app.tween.TweenConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.game.GameApp;

public class ScreenBackListener extends ClickListener {
    public final PlaneStrengthen screen;
    public final Button button;

    public ScreenBackListener(PlaneStrengthen screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("back.ogg");
        TweenConfig tween = TweenConfig.create(0.3f, 2, 240, Interpolation.circleOut);
        // strengthenReady picks where "back" leads. LockedNavListener clears it before opening the
        // PlaneStrengthen, so that route returns to MainMenu.
        if (PlaneStrengthen.strengthenReady) {
            // autoRestartFlag is cleared only on the MissionScreen path; the MainMenu path leaves
            // it as it was.
            MissionScreen.autoRestartFlag = false;
            screen.switchTo(GameApp.createMissionScreen(), tween);
        } else {
            screen.switchTo(GameApp.createMainMenu(), tween);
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
        this.button.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button1);
    }
}
